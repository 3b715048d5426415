// Stand-in for the Android host, which this machine lacks: it starts the manifest's launcher screen
// (MainActivity) under Robolectric against the stand-in API server, lets its load finish, prints
// each list's rows as the user sees them, and stops. Not part of the test run; the README's start
// command runs it.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.Screens;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Screens.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class));
        System.out.println("Started " + home.getClass().getSimpleName());
        print("Subject cards", home.findViewById(R.id.mSubjectList), R.id.mTitle, R.id.mPdf);
        print("Popular cards", home.findViewById(R.id.mPopularList), R.id.mTitle, R.id.mPdf);
        print("Subjects", home.findViewById(R.id.mMainSubjectList), R.id.mName);
    }

    private static void print(String heading, RecyclerView list, int... texts) throws InterruptedException {
        System.out.println(heading + ":");
        for (int position = 0; position < Screens.loaded(list).getItemCount(); position++) {
            StringBuilder row = new StringBuilder("  ");
            for (int id : texts) {
                row.append(Screens.text(list, position, id)).append("  ");
            }
            System.out.println(row.toString().stripTrailing());
        }
    }
}
