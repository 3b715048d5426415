/*
 * Keeps a static reference to itself and, at startup, registers one connectivity receiver for the
 * life of the process. setConnectivityListener replaces the single listener that the receiver
 * notifies, so the screen that set it last gets the callbacks.
 */
package solnoria.tiwariacademy.class12.admob;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import solnoria.tiwariacademy.class12.adapter.InternetConnector_Receiver;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A receiver declared in the manifest gets no connectivity broadcast on current Android.
        registerReceiver(new InternetConnector_Receiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(InternetConnector_Receiver.ConnectivityReceiverListener listener) {
        InternetConnector_Receiver.connectivityReceiverListener = listener;
    }
}
