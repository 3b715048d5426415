/*
 * Helpers that every screen test calls in the same order. open starts an activity and waits for
 * its progress view to go, and loaded waits for a list's adapter and lays the list out. text and
 * nextStarted then read the rows and the started activities. All waiting goes through idleUntil.
 */
package solnoria.tiwariacademy.class12;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the screens' background work against the stand-in API server. */
public final class Screens {

    /** Runs the main looper until done holds: AsyncTasks run on real threads, Picasso and ads on the looper's clock. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Thirty seconds of wall time bound each wait, because the background threads follow the
        // real clock rather than the looper's.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The short sleep gives the AsyncTask threads time between looper steps instead of
            // spinning.
            Thread.sleep(20);
        }
    }

    /** Starts the screen and waits until its load has finished. */
    public static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen).setup().get();
        View progress = activity.findViewById(R.id.mProgress);
        // Every screen passed to open must have an mProgress view; otherwise progress is null and
        // the wait throws.
        idleUntil(() -> progress.getVisibility() == View.GONE);
        return activity;
    }

    /** Waits until the list has an adapter, then lays its rows out. */
    public static RecyclerView.Adapter<?> loaded(RecyclerView list) throws InterruptedException {
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        // A tall fixed layout makes the list bind the rows that the tests look up by position;
        // without a layout no view holders exist.
        list.layout(0, 0, 1000, 4000);
        return list.getAdapter();
    }

    /** The text that a row of the list shows in the view with this id. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted() {
        // Each call takes one intent off the queue, so a later call returns the next one, or null
        // once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Screens() {
    }
}
