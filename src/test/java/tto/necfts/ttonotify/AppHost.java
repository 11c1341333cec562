package tto.necfts.ttonotify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
        setStatic(AppDatabase.class, "INSTANCE", null);
        setStatic(Retrofit3Service.class, "rfs_instance", null);
        setStatic(MainActivity.class, "instance", null);
        FirebaseApp.clearInstancesForTest();
        org.robolectric.Robolectric.setupContentProvider(FirebaseInitProvider.class);
        org.robolectric.Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
