/*
 * Checks two behaviours that the three list screens share, opening one screen after another. A
 * lost connection starts No_Internet and a regained one starts nothing. Both the screen's banner
 * and the banner in the ad row at position 3 start loading. screens and lists are parallel, so
 * entry i of lists is the list id of screen i.
 */
package solnoria.tiwariacademy.class12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solnoria.tiwariacademy.class12.Screens.loaded;
import static solnoria.tiwariacademy.class12.Screens.nextStarted;
import static solnoria.tiwariacademy.class12.Screens.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnoria.tiwariacademy.class12.activity.ChapterList;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;
import solnoria.tiwariacademy.class12.activity.No_Internet;
import solnoria.tiwariacademy.class12.activity.VideoExcersice;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;

/** What the three first-commit screens share: the connection watch and the banner ads. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityAndAdsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Class<? extends Activity>> screens = List.of(ChapterList.class, ExcersiceActivity.class, VideoExcersice.class);
    /**
     * ExcersiceActivity and VideoExcersice use the same list id, mEcxcersiceList, so it appears
     * twice.
     */
    private final int[] lists = {R.id.mChapterList, R.id.mEcxcersiceList, R.id.mEcxcersiceList};

    @Before
    public void chooseAChapter() {
        UtilMethods.savePreference(app, "ChapterId", "1");
        UtilMethods.savePreference(app, "ChapterICon", "https://www.edu-app.example/files/icon.png");
        UtilMethods.savePreference(app, "ExcerisceId", "11");
    }

    @Test
    public void aLostConnectionOpensNoInternetAndARegainedOneNothing() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Saved before any change, so that the same network can be restored later in the loop.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : screens) {
            open(screen);
            // With no active network the receiver computes false and passes it to the registered
            // listener.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            broadcastConnectivityChange();
            Intent opened = nextStarted();
            // The screen's name is the failure message, so a failure tells which of the three
            // screens broke.
            assertEquals(screen.getSimpleName(), No_Internet.class.getName(), opened.getComponent().getClassName());
            shadowOf(connectivity).setActiveNetworkInfo(network);
            broadcastConnectivityChange();
            // A regained connection starts no activity, so the queue of started activities is
            // empty here.
            assertNull(screen.getSimpleName(), nextStarted());
        }
    }

    @Test
    public void eachScreenAndItsAdRowsAskForABanner() throws Exception {
        for (int i = 0; i < screens.size(); i++) {
            Activity screen = open(screens.get(i));
            assertTrue(screens.get(i).getSimpleName(), ((AdView) screen.findViewById(R.id.adView)).isLoading());
            RecyclerView list = screen.findViewById(lists[i]);
            loaded(list);
            // Position 3 is the ad row on all three lists.
            AdView row = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ad_view);
            assertTrue(screens.get(i).getSimpleName(), row.isLoading());
        }
    }

    private void broadcastConnectivityChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // sendBroadcast only queues the delivery on the main looper, and idling the looper runs
        // onReceive before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
