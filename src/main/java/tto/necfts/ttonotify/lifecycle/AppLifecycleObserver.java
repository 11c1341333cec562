/*
 * Observes lifecycle events and acts only on ON_DESTROY, where it ends the session; the start and
 * stop handlers are empty.
 */
package tto.necfts.ttonotify.lifecycle;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import tto.necfts.ttonotify.MainActivity;
import tto.necfts.ttonotify.session.SessionManager;

public class AppLifecycleObserver implements LifecycleObserver {
    public static final String TAG = "tto.necfts.ttonotify.lifecycle.AppLifecycleObserver";

    //当应用程序在前台时
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
    }

    //当应用程序切到后台时
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
    }

    //当应用程序销毁时
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyApp() {
        //程序关闭的时候清除session
        SessionManager sessionManager = new SessionManager(MainActivity.getInstance());
        // A fresh SessionManager wraps whatever MainActivity.getInstance() returns when the
        // destroy event arrives, and the session is logged out through it.
        sessionManager.logoutSession();
        Log.i(TAG,"onDestroyApp");
    }
}
