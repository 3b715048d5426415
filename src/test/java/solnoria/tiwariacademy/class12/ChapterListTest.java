/*
 * Robolectric tests of the chapter screen against the server's catalogue. chooseMathematics saves
 * the chosen subject in preferences before each test. Each test then opens the screen with
 * Screens.open, which waits for the load to finish, and checks the rows, the clicks and back
 * navigation through preferences and the next started activity.
 */
package solnoria.tiwariacademy.class12;

import static org.junit.Assert.assertEquals;
import static solnoria.tiwariacademy.class12.Screens.idleUntil;
import static solnoria.tiwariacademy.class12.Screens.loaded;
import static solnoria.tiwariacademy.class12.Screens.nextStarted;
import static solnoria.tiwariacademy.class12.Screens.open;
import static solnoria.tiwariacademy.class12.Screens.text;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnoria.tiwariacademy.class12.activity.ChapterList;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;
import solnoria.tiwariacademy.class12.activity.MainActivity;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * ChapterList reads ChapterId, ChapterName and ChapterICon from preferences, so they must be
     * saved before open starts the screen.
     */
    @Before
    public void chooseMathematics() {
        UtilMethods.savePreference(app, "ChapterId", "1");
        UtilMethods.savePreference(app, "ChapterName", "Mathematics");
        UtilMethods.savePreference(app, "ChapterICon", "https://www.edu-app.example/files/icon.png");
    }

    @Test
    public void chaptersShowTheirTotalsWithAnAdRowBeforeEveryThird() throws Exception {
        ChapterList screen = open(ChapterList.class);
        RecyclerView list = screen.findViewById(R.id.mChapterList);
        // Five positions: four chapter rows and the ad row at position 3, which pushes the fourth
        // chapter, Determinants, to position 4.
        assertEquals(5, loaded(list).getItemCount());
        assertEquals("Mathematics", ((TextView) screen.findViewById(R.id.mExcersiceName)).getText().toString());
        assertEquals("Relations and Functions", text(list, 0, R.id.mTitle));
        // The totals text joins the chapter's PDF count and video count in one string.
        assertEquals("Total PDF : 4 Total Videos : 4", text(list, 0, R.id.mTOtal));
        assertEquals("Determinants", text(list, 4, R.id.mTitle));
        View adRow = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.mAdLay).getVisibility());
        // An ad row shows mAdLay and hides mMain, and a chapter row hides mAdLay, so one row
        // layout serves both kinds.
        assertEquals(View.GONE, adRow.findViewById(R.id.mMain).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mAdLay).getVisibility());
        ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIcon);
        // The row icon loads asynchronously, so the test waits until the ImageView has a drawable
        // instead of checking it at once.
        idleUntil(() -> icon.getDrawable() != null);
    }

    @Test
    public void aChapterOpensItsExercises() throws Exception {
        ChapterList screen = open(ChapterList.class);
        RecyclerView list = screen.findViewById(R.id.mChapterList);
        loaded(list);
        // Clicking a chapter writes its id, name and video count into preferences and then starts
        // ExcersiceActivity, which reads them from there.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mMain).performClick();
        assertEquals(ExcersiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("12", UtilMethods.getPreferenceString(app, "ExcerisceId"));
        assertEquals("Inverse Trigonometric Functions", UtilMethods.getPreferenceString(app, "ExcerciseName"));
        assertEquals("0", UtilMethods.getPreferenceString(app, "total_vid"));
    }

    @Test
    public void backGoesHome() throws Exception {
        ChapterList screen = open(ChapterList.class);
        // Back starts MainActivity, so the test reads it from the queue of started activities.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedFetchLeavesTheListEmpty() throws Exception {
        // the server answers 404 to an id with a slash in it
        UtilMethods.savePreference(app, "ChapterId", "1/2");
        // A failed fetch still ends with mProgress hidden and an adapter attached over an empty
        // list, so neither open nor loaded times out.
        ChapterList screen = open(ChapterList.class);
        assertEquals(0, loaded(screen.findViewById(R.id.mChapterList)).getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.mProgress).getVisibility());
    }
}
