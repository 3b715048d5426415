/*
 * Robolectric tests of the home screen. All three lists show the same three subjects from the
 * server, and a click on each kind of row writes its subject into preferences and starts the next
 * screen. A row leads to ChapterList. A card or a popular item leads to ExcersiceActivity and sets
 * From to Main, so that screen's back button leads home.
 */
package solnoria.tiwariacademy.class12;

import static org.junit.Assert.assertEquals;
import static solnoria.tiwariacademy.class12.Screens.loaded;
import static solnoria.tiwariacademy.class12.Screens.nextStarted;
import static solnoria.tiwariacademy.class12.Screens.open;
import static solnoria.tiwariacademy.class12.Screens.text;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solnoria.tiwariacademy.class12.activity.ChapterList;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;
import solnoria.tiwariacademy.class12.activity.MainActivity;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheServersSubjectsInAllThreeLists() throws Exception {
        MainActivity home = open(MainActivity.class);
        RecyclerView rows = home.findViewById(R.id.mMainSubjectList);
        RecyclerView cards = home.findViewById(R.id.mSubjectList);
        RecyclerView popular = home.findViewById(R.id.mPopularList);
        for (RecyclerView list : new RecyclerView[]{rows, cards, popular}) {
            // All three adapters share one list, so each of them reports the same count of three.
            assertEquals(3, loaded(list).getItemCount());
        }
        assertEquals("Mathematics", text(rows, 0, R.id.mName));
        assertEquals("Physics", text(cards, 1, R.id.mTitle));
        // The 8 comes from total_pdf, which MainActivity stores in the User's email field.
        assertEquals("8 PDF", text(cards, 0, R.id.mPdf));
        assertEquals("1 PDF", text(popular, 2, R.id.mPdf));
    }

    @Test
    public void eachKindOfRowOpensItsScreen() throws Exception {
        MainActivity home = open(MainActivity.class);
        RecyclerView rows = home.findViewById(R.id.mMainSubjectList);
        RecyclerView cards = home.findViewById(R.id.mSubjectList);
        RecyclerView popular = home.findViewById(R.id.mPopularList);
        // Each list must be laid out before its rows are looked up by position, since
        // findViewHolderForAdapterPosition finds only bound rows.
        loaded(rows);
        loaded(cards);
        loaded(popular);

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mMain).performClick();
        assertEquals(ChapterList.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", pref("ChapterId"));
        assertEquals("Physics", pref("ChapterName"));
        // The row click passes the subject's icon on under ChapterICon, the key that ChapterList
        // reads.
        assertEquals("https://www.edu-app.example/files/icon.png", pref("ChapterICon"));

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ExcersiceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1", pref("ExcerisceId"));
        assertEquals("Mathematics", pref("ExcerciseName"));
        // A card clears ChapterName, which makes ExcersiceActivity show its Class 12 fallback
        // caption.
        assertEquals("", pref("ChapterName"));
        assertEquals("Main", pref("From"));

        // Position 2 of the popular strip is the third subject, Chemistry.
        popular.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(ExcersiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Chemistry", pref("ExcerciseName"));
    }

    private String pref(String key) {
        return UtilMethods.getPreferenceString(app, key);
    }
}
