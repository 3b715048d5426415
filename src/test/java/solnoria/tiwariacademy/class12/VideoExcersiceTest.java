/*
 * Robolectric tests of the video list screen, each starting from the chapter chosen in
 * chooseAChapter. They cover the list with its ad row, the empty message, a failed fetch, playing
 * a video in PlayVideo, the PDF button and back navigation. Unlike the other list screens, this
 * one attaches no adapter when there is nothing to show.
 */
package solnoria.tiwariacademy.class12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static solnoria.tiwariacademy.class12.Screens.loaded;
import static solnoria.tiwariacademy.class12.Screens.nextStarted;
import static solnoria.tiwariacademy.class12.Screens.open;
import static solnoria.tiwariacademy.class12.Screens.text;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import solnoria.tiwariacademy.class12.activity.ChapterList;
import solnoria.tiwariacademy.class12.activity.ExcersiceActivity;
import solnoria.tiwariacademy.class12.activity.MainActivity;
import solnoria.tiwariacademy.class12.activity.PlayVideo;
import solnoria.tiwariacademy.class12.activity.VideoExcersice;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;

@RunWith(RobolectricTestRunner.class)
public class VideoExcersiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void chooseAChapter() {
        UtilMethods.savePreference(app, "ExcerisceId", "11");
        UtilMethods.savePreference(app, "ExcerciseName", "Relations and Functions");
        UtilMethods.savePreference(app, "ChapterName", "Mathematics");
    }

    @Test
    public void videosShowWithAnAdRowBeforeEveryThird() throws Exception {
        VideoExcersice screen = open(VideoExcersice.class);
        RecyclerView list = screen.findViewById(R.id.mEcxcersiceList);
        // Four videos and an ad row at position 3.
        assertEquals(5, loaded(list).getItemCount());
        assertEquals("Mathematics", ((TextView) screen.findViewById(R.id.mSubName)).getText().toString());
        assertEquals("Exercise 1.1 explained", text(list, 0, R.id.mTitle));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mAdLay).getVisibility());
        // mEmpty stays hidden while the list has videos.
        assertEquals(View.GONE, screen.findViewById(R.id.mEmpty).getVisibility());
    }

    @Test
    public void anIdWithoutVideosShowsTheEmptyMessage() throws Exception {
        // Id 1 has no videos on the server, so the screen shows mEmpty and leaves the list without
        // an adapter.
        UtilMethods.savePreference(app, "ExcerisceId", "1");
        VideoExcersice screen = open(VideoExcersice.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mEmpty).getVisibility());
        // loaded is not called here, because it would wait for an adapter that never comes and
        // time out.
        assertNull(((RecyclerView) screen.findViewById(R.id.mEcxcersiceList)).getAdapter());
    }

    @Test
    public void aFailedFetchHidesTheProgressAndAttachesNoList() throws Exception {
        // the server answers 404 to an id with a slash in it
        UtilMethods.savePreference(app, "ExcerisceId", "1/2");
        VideoExcersice screen = open(VideoExcersice.class);
        // A failed fetch also leaves the list without an adapter, and open has already shown that
        // mProgress is hidden.
        assertNull(((RecyclerView) screen.findViewById(R.id.mEcxcersiceList)).getAdapter());
    }

    @Test
    public void aVideoPlaysItsYouTubeIdAndOneWithoutANameShowsAToast() throws Exception {
        VideoExcersice screen = open(VideoExcersice.class);
        RecyclerView list = screen.findViewById(R.id.mEcxcersiceList);
        loaded(list);
        // The item at position 4 has no name, so its click shows a toast and starts nothing.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.mMain).performClick();
        assertEquals("No Video Added..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Position 1's click saves the item's video id and name in preferences and starts
        // PlayVideo, which reads them back.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mMain).performClick();
        Intent play = nextStarted();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        // The started intent is turned into a real activity, so that the loaded URL can be read
        // from the WebView's shadow.
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        WebView web = player.findViewById(R.id.mWebView);
        // The loaded URL is the embed prefix followed by the saved id.
        assertEquals("https://www.youtube.com/embed/vE0x1102bbb", shadowOf(web).getLastLoadedUrl());
        assertEquals("Exercise 1.2 explained", ((TextView) player.findViewById(R.id.mExcersiceName)).getText().toString());
    }

    @Test
    public void thePdfButtonGoesBackToTheExercises() throws Exception {
        VideoExcersice screen = open(VideoExcersice.class);
        // mPDF starts ExcersiceActivity as a new screen.
        screen.findViewById(R.id.mPDF).performClick();
        assertEquals(ExcersiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeOnceAfterASubjectCardElseToTheChapters() throws Exception {
        UtilMethods.savePreference(app, "From", "Main");
        // With From set to Main, the first back goes home and clears From, and the second back
        // then goes to ChapterList, as on the exercise screen.
        VideoExcersice screen = open(VideoExcersice.class);
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", UtilMethods.getPreferenceString(app, "From"));
        screen.onBackPressed();
        assertEquals(ChapterList.class.getName(), nextStarted().getComponent().getClassName());
    }
}
