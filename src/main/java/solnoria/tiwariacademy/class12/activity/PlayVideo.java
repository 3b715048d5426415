/*
 * Reads an exercise name and a video id from shared preferences, shows the name and loads the
 * video's embed page into a WebView with JavaScript on. Nothing comes through the Intent, so the
 * keys must be saved before this activity starts.
 */
package solnoria.tiwariacademy.class12.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import solnoria.tiwariacademy.class12.R;
import solnoria.tiwariacademy.class12.adapter.UtilMethods;

/**
 * Plays the video whose YouTube id VideoExcersice stored under "YouTUbeId".
 */
public class PlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        TextView mExcersiceName = findViewById(R.id.mExcersiceName);
        WebView mWebView = findViewById(R.id.mWebView);
        mExcersiceName.setText(UtilMethods.getPreferenceString(getApplicationContext(), "ExcerciseName"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // An unsaved id reads as an empty string, so the embed path then ends with no id.
        mWebView.loadUrl("https://www.youtube.com/embed/" + UtilMethods.getPreferenceString(getApplicationContext(), "YouTUbeId"));
    }
}
