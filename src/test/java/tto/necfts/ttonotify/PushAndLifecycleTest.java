/*
 * Feeds RemoteMessage objects straight into NotifyFirebaseMsgService.onMessageReceived and checks
 * the notification it posts, the reload broadcast to the kitchen list, and where a tap on that
 * notification leads. setUp waits until the function table holds three entries before any push is
 * sent. Most tests call saveGinza(true) first, since a push received with no stored tables posts
 * nothing. The last test drives the process lifecycle to ON_DESTROY, checks that the app's
 * observer clears the staff session, and then restores the static process owner for later tests.
 */
package tto.necfts.ttonotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.MessageStatus;
import tto.necfts.ttonotify.repository.FunctionRepository;
import tto.necfts.ttonotify.repository.MessageStatusRepository;
import tto.necfts.ttonotify.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class PushAndLifecycleTest {
    /**
     * One order of four dishes differing only in gyono, udate and status: s, c, c and none.
     */
    private static final String DISHES = "["
            + "{\"menunm\":\"Ramen\",\"upbtnnm\":\"RAMEN\",\"status\":\"s\",\"tencd\":\"T001\",\"kjymd\":\"20261216\",\"odseq\":\"1\",\"edaban\":\"1\",\"gyono\":\"1\",\"udate\":\"U1\"},"
            + "{\"menunm\":\"Gyoza\",\"upbtnnm\":\"GYOZA\",\"status\":\"c\",\"tencd\":\"T001\",\"kjymd\":\"20261216\",\"odseq\":\"1\",\"edaban\":\"1\",\"gyono\":\"2\",\"udate\":\"U2\"},"
            + "{\"menunm\":\"Beer\",\"upbtnnm\":\"BEER\",\"status\":\"c\",\"tencd\":\"T001\",\"kjymd\":\"20261216\",\"odseq\":\"1\",\"edaban\":\"1\",\"gyono\":\"3\",\"udate\":\"U3\"},"
            + "{\"menunm\":\"Tea\",\"upbtnnm\":\"TEA\",\"tencd\":\"T001\",\"kjymd\":\"20261216\",\"odseq\":\"1\",\"edaban\":\"1\",\"gyono\":\"4\",\"udate\":\"U4\"}]";

    private AppHost host;
    /**
     * Shadow of the system NotificationManager; notifications.size() and getNotification(0) read
     * back what the service posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.startServer();
        notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
        FunctionRepository functions = new FunctionRepository(host.app);
        // Waits until the three function rows exist, so no push is handled before its permissions
        // are in place.
        AppHost.waitUntil(() -> functions.getAllWithoutLive().size() == 3);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds a push from a raw Bundle using FCM wire keys; gcm.n.e set to 1 is what makes
     * RemoteMessage carry a notification payload, so withNotification false yields a data-only
     * message.
     */
    private static RemoteMessage message(boolean withNotification, String appNumber, String sekino) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.notification.title", "Table " + sekino);
            bundle.putString("gcm.notification.body", "Order update: ");
        }
        bundle.putString("notification_app_number", appNumber);
        bundle.putString("sekino", sekino);
        bundle.putString("message_id", "M01");
        bundle.putString("store_id", "S01");
        bundle.putString("type", "1");
        bundle.putString("menu_list", DISHES);
        return new RemoteMessage(bundle);
    }

    private void receive(RemoteMessage message) {
        // Calls the handler directly on a created service instead of going through a real Firebase
        // delivery.
        Robolectric.buildService(NotifyFirebaseMsgService.class).create().get().onMessageReceived(message);
    }

    /**
     * Scans every broadcast sent so far, so it reports any reload since the test began.
     */
    private boolean reloadBroadcast() {
        return shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> "StatusMenuListActivityReceiver".equals(i.getAction())
                && "reload".equals(i.getStringExtra("message")));
    }

    @Test
    public void kitchenPushNamesOnlyUnknownDishesAndOpensTheStatusList() throws Exception {
        host.saveGinza(true);
        // A stored row matching Gyoza's keys and udate U2 marks that dish as already known, so the
        // notification leaves it out.
        MessageStatus known = new MessageStatus();
        known.setTencd("T001");
        known.setKjymd("20261216");
        known.setOdseq("1");
        known.setEdaban("1");
        known.setGyono("2");
        known.setUdate("U2");
        new MessageStatusRepository(host.app).insert(known);
        AppHost.flushWrites();

        receive(message(true, "1", "01"));
        Notification posted = notifications.getNotification(0);
        // The body is the push body followed by each unknown dish as name(upper name) plus a
        // phrase per status: s served, c cooking, no status new orders.
        assertEquals("Order update: Ramen(RAMEN) are already serve,Beer(BEER) are cooking,Tea(TEA) has some new orders",
                String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // This app number 1 push also asks an open status list to reload.
        assertTrue(reloadBroadcast());
        // The tap intent carries the app number and the push data as DATA_JSON, including the
        // table number.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("1", tap.getStringExtra("NOTIFICATION_APP_NUMBER"));
        assertTrue(tap.getStringExtra("DATA_JSON").contains("\"sekino\":\"01\""));

        // Launching the tap intent reaches StatusMenuListActivity.
        host.launch(tap);
        host.follow(StatusMenuListActivity.class);
    }

    @Test
    public void messagePushOpensTheMessageFetchedFromTheServer() throws Exception {
        host.saveGinza(true);
        receive(message(true, "0", "02"));
        Intent tap = shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent();
        // An app number 0 push sends no reload broadcast.
        assertFalse(reloadBroadcast());
        host.launch(tap);
        View detail = host.follow(NotifyMainActivity.class).get().getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.text(detail, R.id.contentMessage).equals("Survey answered"));
    }

    @Test
    public void theShownNotificationOpensTheLatestPush() throws Exception {
        host.saveGinza(true);
        receive(message(true, "1", "01"));
        receive(message(true, "0", "02"));
        // Only the first notification is read; after the second push its intent is expected to
        // open the message detail, not the kitchen list.
        notifications.getNotification(0).contentIntent.send();
        host.launch(shadowOf(host.app).getNextStartedActivity());
        host.follow(NotifyMainActivity.class);
    }

    @Test
    public void pushesThatPostNothing() throws Exception {
        // Before saveGinza no tables are stored, so even a well-formed push posts nothing.
        receive(message(true, "0", "01"));
        assertEquals("no stored tables", 0, notifications.size());
        host.saveGinza(true);
        // Each of these must also post nothing: table 09 is not stored, the next is data-only, and
        // app number 2 is not handled.
        receive(message(true, "0", "09"));
        receive(message(false, "0", "01"));
        receive(message(true, "2", "01"));
        // With every function disabled, both message and kitchen pushes are dropped.
        new FunctionRepository(host.app).insert(new FunctionItemE("F01", "Message manage", false),
                new FunctionItemE("F02", "Kitchen manage(Only View)", false), new FunctionItemE("F03", "Kitchen manage(Manage)", false));
        AppHost.flushWrites();
        receive(message(true, "0", "01"));
        receive(message(true, "1", "01"));
        assertEquals(0, notifications.size());
        assertFalse(reloadBroadcast());
    }

    @Test
    public void processLifecycleReachesTheAppsObserver() throws Exception {
        host.saveGinza(true);
        host.launch(null);
        host.follow(HomeActivity.class);
        Lifecycle process = ProcessLifecycleOwner.get().getLifecycle();
        AppHost.waitUntil(() -> process.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // At least one observer, the app's own, must be registered before the destroy event is
        // driven.
        assertTrue(((LifecycleRegistry) process).getObserverCount() > 0);
        List<LifecycleObserver> observers = new ArrayList<>();
        try {
            // The host ends the process: the app's observer clears the staff session.
            ((LifecycleRegistry) process).handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            // The session is read back right after the event, with nothing else run in between.
            assertEquals("", new SessionManager(host.app).getStaffCd());
        } finally {
            // The process owner is static: later tests get it back empty and created.
            for (Map.Entry<?, ?> entry : (Iterable<Map.Entry<?, ?>>) AppHost.get(LifecycleRegistry.class, process, "mObserverMap")) {
                // Keys are copied into a list first because removing observers while iterating the
                // registry's own map would change that map mid-loop.
                observers.add((LifecycleObserver) entry.getKey());
            }
            observers.forEach(process::removeObserver);
            ((LifecycleRegistry) process).handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }
}
