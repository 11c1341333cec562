package tto.necfts.ttonotify;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import tto.necfts.ttonotify.lifecycle.AppLifecycleObserver;

/**
 * The app's process: its lifecycle is watched by AppLifecycleObserver from the start.
 */
public class NotifyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }
}
