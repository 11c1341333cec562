package tto.necfts.ttonotify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import storeserver.StoreServer;
import tto.necfts.ttonotify.adapter.model.Staff;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.entity.Host;
import tto.necfts.ttonotify.entity.Store;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.repository.HostRepository;
import tto.necfts.ttonotify.repository.StoreRepository;
import tto.necfts.ttonotify.repository.TableRepository;
import tto.necfts.ttonotify.session.SessionManager;

/**
 * The Android host's part for the tests: fresh static state, the manifest's content providers, the
 * store server stand-in on 127.0.0.1, and waiting for the app's background work.
 */
public final class AppHost {
    public final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    public HttpServer server;

    /** Resets the statics that outlive a test and starts the content providers. */
    public AppHost() {
        AppDatabase old = (AppDatabase) get(AppDatabase.class, null, "INSTANCE");
        if (old != null) old.close();
        set(AppDatabase.class, null, "INSTANCE", null);
        set(Retrofit3Service.class, null, "rfs_instance", null);
        set(MainActivity.class, null, "instance", null);
        FirebaseApp.clearInstancesForTest();
        // The process lifecycle owner is static too: it starts as in a new process, no activity started.
        Object process = ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, process, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, process, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, process, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, process, "mStopSent", true);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Reads a declared field of type (owner null for a static one). */
    public static Object get(Class<?> type, Object owner, String name) {
        try {
            return field(type, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a declared field of type (owner null for a static one). */
    public static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            field(type, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Starts the store server stand-in on a free port and returns its URL. */
    public String startServer() throws Exception {
        server = StoreServer.start(0, Paths.get("stubs/store-data.json"));
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Stores host and store as the setup screen does, and optionally tables and a logged-in staff. */
    public void saveSetup(String host, String storeId, String storeName, String tencd, Staff staff, Table... tables) throws Exception {
        new HostRepository(app).insert(new Host(host));
        Store store = new Store();
        store.setStoreid(storeId);
        store.setStorename(storeName);
        store.setTencd(tencd);
        new StoreRepository(app).insert(store);
        if (tables.length > 0) new TableRepository(app).insert(tables);
        SessionManager session = new SessionManager(app);
        session.setHostName(host);
        session.setStore(store);
        if (staff != null) session.createLoginSession(staff);
        flushWrites();
    }

    /** The default setup: store Ginza on the stand-in, tables 1 and 2, staff Sato logged in. */
    public void saveGinza(boolean loggedIn) throws Exception {
        saveSetup(url(), "S01", "Ginza", "T001", loggedIn ? new Staff("ST01", "Sato", "SATO", "1", "Ginza") : null,
                new Table("01", "Table 1"), new Table("02", "Table 2"));
    }

    /** Waits until every write queued on the database write executor has run. */
    public static void flushWrites() throws Exception {
        CyclicBarrier barrier = new CyclicBarrier(4);
        for (int i = 0; i < 4; i++) {
            AppDatabase.databaseWriteExecutor.execute(() -> {
                try {
                    barrier.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
            });
        }
        AppDatabase.databaseWriteExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds (background threads post their results there). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.call()) return;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity with the given intent extras (none when null). */
    public ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Asserts that the app's last started activity is of the given type, and starts it. */
    public <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Assert.assertNotNull("no activity started", intent);
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest dialog made by Utils.createDialog, or null. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Pulls to refresh: calls the layout's listener as the gesture does. */
    public static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) get(SwipeRefreshLayout.class, layout, "mListener")).onRefresh();
    }

    /** The row view of a RecyclerView at a position, once laid out. */
    public static View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the row at the position can be swiped in that direction (ItemTouchHelper.LEFT or RIGHT). */
    public static boolean canSwipe(RecyclerView list, int position, int direction) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        int flags = touchCallback(list).getMovementFlags(list, holder);
        return (ItemTouchHelper.Callback.makeMovementFlags(0, direction) & flags) != 0;
    }

    /** Swipes the row at the position as the ItemTouchHelper does once the gesture is done. */
    public static void swipe(RecyclerView list, int position, int direction) {
        row(list, position);
        Assert.assertTrue("row cannot be swiped", canSwipe(list, position, direction));
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(position), direction);
    }

    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) {
        for (int i = list.getItemDecorationCount() - 1; i >= 0; i--) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                return (ItemTouchHelper.Callback) get(ItemTouchHelper.class, list.getItemDecorationAt(i), "mCallback");
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }

    /** Whether the image view shows the given drawable resource. */
    public static boolean shows(View image, int drawableId) {
        return ((ImageView) image).getDrawable().getConstantState() == image.getContext().getDrawable(drawableId).getConstantState();
    }

    /** Posts JSON to a call of the store server stand-in and returns its answer. */
    public String post(String call, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + "/" + call).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
