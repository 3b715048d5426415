/*
 * Static helpers: a string store in the private shared-preferences file class12, which the screens
 * use to pass the chosen chapter, exercise and video to each other, and a one-shot interstitial
 * ad.
 */
package solnoria.tiwariacademy.class12.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class UtilMethods {

    private static final String PREFERENCES = "class12";

    public static void savePreference(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read straight after it sees the new value.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * A key that was never saved reads as "", so callers can compare the result with equals.
     */
    public static String getPreferenceString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Loads a full-screen ad and shows it as soon as it has loaded.
     */
    public static void ShowFullscreenAd(Activity activity) {
        // final so that the anonymous listener can call show on this same ad once it has loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        // Google's public sample interstitial unit
        interstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
