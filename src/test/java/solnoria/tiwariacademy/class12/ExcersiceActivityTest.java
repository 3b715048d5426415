/*
 * Robolectric tests of the exercise screen, each starting from the chapter chosen in
 * chooseAChapter. They cover the list with its ad row, the subject caption and its fallback, the
 * PDF download dialog and its failure, the video button and back navigation. Preferences carry
 * both the screen's input and its output, so a test that changes a key saves it before open, or
 * before the click that reads it.
 */
package solnoria.tiwariacademy.class12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static solnoria.tiwariacademy.class12.Screens.idleUntil;
import static solnoria.tiwariacademy.class12.Screens.loaded;
import static solnoria.tiwariacademy.class12.Screens.nextStarted;
import static solnoria.tiwariacademy.class12.Screens.open;
import static solnoria.tiwariacademy.class12.Screens.text;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import solnoria.tiwariacademy.class12.activity.ChapterList;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;
import solnoria.tiwariacademy.class12.activity.MainActivity;
import solnoria.tiwariacademy.class12.activity.VideoExcersice;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;

@RunWith(RobolectricTestRunner.class)
public class ExcersiceActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The screen takes the list's id, its caption and the subject name from these keys when it is
     * created.
     */
    @Before
    public void chooseAChapter() {
        UtilMethods.savePreference(app, "ExcerisceId", "11");
        UtilMethods.savePreference(app, "ExcerciseName", "Relations and Functions");
        UtilMethods.savePreference(app, "ChapterName", "Mathematics");
    }

    @Test
    public void exercisesShowWithAnAdRowBeforeEveryThird() throws Exception {
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEcxcersiceList);
        // Four exercises and an ad row at position 3, so Exercise 1.3 sits at position 2 and
        // Exercise 1.4 moves to position 4.
        assertEquals(5, loaded(list).getItemCount());
        assertEquals("Relations and Functions", ((TextView) screen.findViewById(R.id.mExcersiceName)).getText().toString());
        assertEquals("Mathematics", ((TextView) screen.findViewById(R.id.mSubName)).getText().toString());
        assertEquals("Exercise 1.3", text(list, 2, R.id.mTitle));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mAdLay).getVisibility());
        assertEquals("Exercise 1.4", text(list, 4, R.id.mTitle));
    }

    @Test
    public void anEmptyChapterNameShowsClass12() throws Exception {
        // An empty saved name makes the screen fall back to the Class 12 caption.
        UtilMethods.savePreference(app, "ChapterName", "");
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        assertEquals("Class 12", ((TextView) screen.findViewById(R.id.mSubName)).getText().toString());
    }

    @Test
    public void anExerciseDownloadsItsPdfAndOpensTheDialog() throws Exception {
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEcxcersiceList);
        loaded(list);
        // Position 1 is the second exercise; its click opens a dialog and starts downloading that
        // exercise's PDF at once.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mMain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exercise 1.2", ((TextView) dialog.findViewById(R.id.cla)).getText().toString());
        // The dialog's progress bar is hidden when the download ends, which is the signal the test
        // waits for.
        idleUntil(() -> dialog.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        File pdf = new File(Environment.getExternalStorageDirectory(), "StudyNotes/pdf_file.pdf");
        // ISO-8859-1 maps each byte to one char, so the file's first bytes can be compared with
        // the PDF header text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The dialog stays open after the download until can_img is clicked.
        dialog.findViewById(R.id.can_img).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedPdfDownloadShowsAToastAndLeavesNoFile() throws Exception {
        // the catalogue's Exercise 1.2 of chapter 21 names a PDF that the server doesn't have
        UtilMethods.savePreference(app, "ExcerisceId", "21");
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        RecyclerView list = screen.findViewById(R.id.mEcxcersiceList);
        loaded(list);
        // The same position as in the passing test, but under chapter 21 that exercise names a PDF
        // the server lacks.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mMain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleUntil(() -> dialog.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Download failed..", ShadowToast.getTextOfLatestToast());
        // On failure no file is left at the fixed path, so a partial download can't pass for a
        // finished one.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "StudyNotes/pdf_file.pdf").exists());
    }

    @Test
    public void theVideoButtonOpensTheVideosUnlessThereAreNone() throws Exception {
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        // total_vid is saved after open because the button reads it at click time, as the second
        // click with 4 shows.
        UtilMethods.savePreference(app, "total_vid", "0");
        screen.findViewById(R.id.mVideo).performClick();
        assertEquals("No Video Added..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        UtilMethods.savePreference(app, "total_vid", "4");
        screen.findViewById(R.id.mVideo).performClick();
        assertEquals(VideoExcersice.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeOnceAfterASubjectCardElseToTheChapters() throws Exception {
        UtilMethods.savePreference(app, "From", "Main");
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        // With From set to Main, the first back goes home and clears From, so the second back goes
        // to ChapterList.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", UtilMethods.getPreferenceString(app, "From"));
        screen.onBackPressed();
        assertEquals(ChapterList.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedFetchLeavesTheListEmpty() throws Exception {
        // the server answers 404 to an id with a slash in it
        UtilMethods.savePreference(app, "ExcerisceId", "1/2");
        ExcersiceActivity screen = open(ExcersiceActivity.class);
        // A failed fetch still attaches an adapter over an empty list and hides mProgress, so both
        // open and loaded return.
        assertEquals(0, loaded(screen.findViewById(R.id.mEcxcersiceList)).getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.mProgress).getVisibility());
    }
}
