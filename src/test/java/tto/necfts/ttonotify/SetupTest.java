/*
 * Robolectric tests of startup routing and first-run setup: which screen MainActivity hands off
 * to, the server and store screen, and the function choice screen, all against a local server.
 * Each test builds its own AppHost, starts its server in setUp and stops it in tearDown, and some
 * tests stop it part-way to reach the network-failure paths. Screens save through repositories, so
 * the tests call AppHost.flushWrites before reading rows back. Screens load data in the
 * background, so the tests poll with AppHost.waitUntil instead of asserting at once.
 */
package tto.necfts.ttonotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import tto.necfts.ttonotify.adapter.model.Staff;
import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.Host;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.repository.FunctionRepository;
import tto.necfts.ttonotify.repository.HostRepository;
import tto.necfts.ttonotify.repository.StoreRepository;
import tto.necfts.ttonotify.repository.TableRepository;
import tto.necfts.ttonotify.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * A new instance for every test; host.app is the application context that intents,
     * repositories and the session use.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Every test reaches the server through host.url(), so the server is up before any test
        // body runs.
        host.startServer();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a server never outlives its test.
        host.stop();
    }

    /**
     * Builds a MainActivity launch as if opened from a notification: NOTIFICATION_APP_NUMBER picks
     * the target screen ("0" goes to NotifyMainActivity and "1" to StatusMenuListActivity in the
     * test below), and DATA_JSON carries the message payload.
     */
    private Intent launchedBy(String appNumber) {
        Intent intent = new Intent(host.app, MainActivity.class);
        intent.putExtra("NOTIFICATION_APP_NUMBER", appNumber);
        intent.putExtra("DATA_JSON", "{\"message_id\":\"M01\",\"store_id\":\"S01\",\"type\":\"1\"}");
        return intent;
    }

    /**
     * A null intent stands for a plain launch; in every case MainActivity must start the target
     * and finish itself.
     */
    private void assertRoutesTo(Intent intent, Class<?> target) {
        ActivityController<MainActivity> main = host.launch(intent);
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity this launch started.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        if (target == NotifyMainActivity.class) {
            // Only the notification screen receives the payload; it must arrive unchanged,
            // together with NOTIFY_FLAG set to true.
            assertEquals(intent.getStringExtra("DATA_JSON"), next.getStringExtra("DATA_JSON"));
            assertTrue(next.getBooleanExtra("NOTIFY_FLAG", false));
        }
    }

    /**
     * Routing depends on what has been saved, so the steps build on each other: nothing saved goes
     * to AppSettingActivity, a saved setup without a login goes to TableSettingActivity, and once
     * a staff session exists a notification routes by its app number while a plain launch goes to
     * HomeActivity.
     */
    @Test
    public void launchRoutesBySavedSetupAndLaunchingIntent() throws Exception {
        assertRoutesTo(null, AppSettingActivity.class);
        host.saveSetup(host.url(), "S01", "Ginza", "T001", null);
        assertRoutesTo(null, TableSettingActivity.class);
        // Only a saved staff login makes the app number in a notification take effect.
        new SessionManager(host.app).createLoginSession(new Staff("ST01", "Sato", "SATO", "1", "Ginza"));
        assertRoutesTo(launchedBy("0"), NotifyMainActivity.class);
        assertRoutesTo(launchedBy("1"), StatusMenuListActivity.class);
        assertRoutesTo(null, HomeActivity.class);
    }

    @Test
    public void serverAndStoreSetup() throws Exception {
        // A table saved for an earlier store, so the test can later show that choosing a new store
        // clears the saved tables.
        new TableRepository(host.app).insert(new Table("09", "Old table"));
        AppHost.flushWrites();
        host.launch(null);
        AppSettingActivity setting = host.follow(AppSettingActivity.class).get();
        EditText hostName = setting.findViewById(R.id.hostName);
        RecyclerView stores = setting.findViewById(R.id.recyclerView);

        // An empty server name is rejected before any format check.
        setting.findViewById(R.id.btnConnect).performClick();
        assertEquals("Please enter server name", AppHost.toast());
        hostName.setText("not a url");
        setting.findViewById(R.id.btnConnect).performClick();
        assertEquals("Please enter url with format http://sample.com:9001 or https://sample.com", AppHost.toast());
        hostName.setText(host.url().substring("http://".length()));
        setting.findViewById(R.id.btnConnect).performClick();
        assertEquals("Please enter url with format http://sample.com:9001 or https://sample.com", AppHost.toast());
        AppHost.flushWrites();
        // The rejected attempts must leave no host row behind.
        assertNull(new HostRepository(host.app).getOneWithoutLive());

        hostName.setText(host.url());
        setting.findViewById(R.id.btnConnect).performClick();
        // The store list loads in the background; the server returns two stores, and the second
        // one is Shibuya.
        AppHost.waitUntil(() -> stores.getAdapter().getItemCount() == 2);
        AppHost.flushWrites();
        assertEquals(host.url(), new HostRepository(host.app).getOneWithoutLive().getHostname());
        assertEquals(host.url(), new SessionManager(host.app).getHostName());
        assertEquals("Shibuya", AppHost.text(AppHost.row(stores, 1), R.id.name));

        // A fresh store list starts with no store selected, so update is refused.
        setting.findViewById(R.id.buttonUpdate).performClick();
        assertEquals("Please choose a store", AppHost.toast());

        AppHost.row(stores, 1).performClick();
        // The store list is single-choice: selecting row 1 clears row 0. The test waits because
        // the selection change is not checked as immediate.
        AppHost.waitUntil(() -> AppHost.row(stores, 1).isSelected() && !AppHost.row(stores, 0).isSelected());
        setting.findViewById(R.id.buttonUpdate).performClick();
        AppHost.flushWrites();
        // Choosing Shibuya stores its store row with tencd T002 and puts S02 in the session.
        assertEquals("T002", new StoreRepository(host.app).getOneWithoutLive().getTencd());
        assertEquals("S02", new SessionManager(host.app).getStoreId());
        // Switching store removes the table "09" inserted at the start.
        assertTrue(new TableRepository(host.app).getAllWithoutLive().isEmpty());
        assertTrue(setting.isFinishing());
        // After a successful update the screen finishes and function setup comes next.
        host.follow(EnableFunctionActivity.class);

        // The saved store, chosen again, is no change.
        AppSettingActivity again = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        // On reopening, the saved store (row 1) comes back selected once the list has loaded.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2 && AppHost.row(list, 1).isSelected());
        AppHost.row(list, 1).performClick();
        again.findViewById(R.id.buttonUpdate).performClick();
        assertEquals("There are not changed", AppHost.toast());
        assertFalse(again.isFinishing());

        // Pull-to-refresh puts the saved store back and reloads; an unreachable server shows the network dialog.
        AppHost.row(list, 0).performClick();
        AppHost.waitUntil(() -> AppHost.row(list, 0).isSelected());
        // With the server down, the pull below can only fail.
        host.stop();
        AppHost.pull((SwipeRefreshLayout) again.findViewById(R.id.swipeRefresh));
        AppHost.waitUntil(() -> "Please check your network and try again".equals(AppHost.dialogMessage()));
        // The selection still returns to the saved store even though the reload failed.
        assertFalse(AppHost.row(list, 0).isSelected());
        assertTrue(AppHost.row(list, 1).isSelected());
    }

    /**
     * Only a host is saved and no store, so a plain launch opens store setup; choosing the first
     * store leads to function setup.
     */
    @Test
    public void choiceOfFunctions() throws Exception {
        new HostRepository(host.app).insert(new Host(host.url()));
        new SessionManager(host.app).setHostName(host.url());
        AppHost.flushWrites();
        host.launch(null);
        AppSettingActivity setting = host.follow(AppSettingActivity.class).get();
        RecyclerView stores = setting.findViewById(R.id.recyclerView);
        AppHost.row(stores, 0).performClick();
        setting.findViewById(R.id.buttonUpdate).performClick();
        EnableFunctionActivity functions = host.follow(EnableFunctionActivity.class).get();
        ListView list = functions.findViewById(R.id.funcList);
        // Waits for both the adapter count and the child views, because performItemClick below
        // needs an existing child view for each row.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        assertEquals("Message manage", list.getAdapter().getItem(0).toString());
        // All three functions start checked, and one click on each unchecks all of them.
        for (int i = 0; i < 3; i++) {
            assertTrue(list.isItemChecked(i));
            list.performItemClick(list.getChildAt(i), i, i);
        }
        functions.findViewById(R.id.btnApply).performClick();
        // Apply is refused when nothing is checked.
        assertEquals("Please choose at least a Function", AppHost.toast());
        AppHost.flushWrites();
        FunctionRepository repository = new FunctionRepository(host.app);
        // The refused apply left F03 stored as active.
        assertEquals("F03", repository.getFunctionActiveById("F03").getFuncId());

        // Checking only the first row and applying stores it as the only active function; the rows
        // come back from storage in list order.
        list.performItemClick(list.getChildAt(0), 0, 0);
        functions.findViewById(R.id.btnApply).performClick();
        AppHost.flushWrites();
        List<FunctionItemE> stored = repository.getAllWithoutLive();
        assertTrue(stored.get(0).isActive());
        assertFalse(stored.get(1).isActive());
        assertFalse(stored.get(2).isActive());
        // After apply the app goes back through MainActivity, which routes to the login screen
        // because no staff is logged in yet.
        host.follow(MainActivity.class);
        host.follow(TableSettingActivity.class);
    }
}
