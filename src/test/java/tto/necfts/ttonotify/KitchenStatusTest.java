/*
 * Drives the kitchen status list screen under Robolectric against the test host's server. Each
 * test starts the server, stores the session with saveGinza(true), opens the list from
 * HomeActivity and stops the host afterwards. The first test covers rendering of two table
 * sections, the name switch, collapsing, swipes that change a dish's status, the reload broadcast
 * and both filters. It checks the views, the server copy and the local MessageStatus store. The
 * second test turns the manage function off, checks that rows refuse swipes, then stops the server
 * to reach the network error dialog and walks the toolbar menu.
 */
package tto.necfts.ttonotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.MessageStatus;
import tto.necfts.ttonotify.repository.FunctionRepository;
import tto.necfts.ttonotify.repository.MessageStatusRepository;
import tto.necfts.ttonotify.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class KitchenStatusTest {
    /**
     * Created in setUp and stopped in tearDown; tests reach the app context through its app field
     * and the server through post.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.startServer();
        host.saveGinza(true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Launches with no intent, expects HomeActivity to open, taps the status-list tile and returns
     * the StatusMenuListActivity that the click started.
     */
    private StatusMenuListActivity openStatusList() {
        host.launch(null);
        host.follow(HomeActivity.class).get().findViewById(R.id.screenStatusList).performClick();
        return host.follow(StatusMenuListActivity.class).get();
    }

    /**
     * Each section row holds its own inner RecyclerView of dishes, so a dish is found by first
     * picking the outer section row and then a row inside it.
     */
    private static RecyclerView dishes(RecyclerView sections, int section) {
        return AppHost.row(sections, section).findViewById(R.id.item_recycler_view);
    }

    private static View dish(RecyclerView sections, int section, int row) {
        return AppHost.row(dishes(sections, section), row);
    }

    /**
     * The cast to Spanned requires the name to have been set as styled text; a plain String would
     * fail the test with a ClassCastException.
     */
    private static boolean hasSpan(View row, Class<?> span) {
        CharSequence name = ((TextView) row.findViewById(R.id.menunm)).getText();
        return ((Spanned) name).getSpans(0, name.length(), span).length > 0;
    }

    /**
     * Opens a filter's multi-choice dialog, toggles one entry and confirms. In these tests the
     * toggled entry starts checked, so the click removes that group: choosing index 1 of the table
     * filter leaves one section.
     */
    private static void choose(View filter, int item) {
        filter.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            items.getAdapter().getView(i, null, items); // shows the rows, which marks the checked ones
        }
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Queries the server directly for both tables' dishes in all three statuses, so swipe results
     * can be checked without going through the screen.
     */
    private String dishesOnServer() throws Exception {
        return host.post("getStatusMenuList", "{\"storeId\":\"S01\",\"sekinoList\":[\"01\",\"02\"],\"statusList\":[\"Normal\",\"Cooking\",\"Serve\"]}");
    }

    @Test
    public void kitchenStatusList() throws Exception {
        StatusMenuListActivity screen = openStatusList();
        RecyclerView sections = screen.findViewById(R.id.listViewNotify);
        // Loading is asynchronous, so every check of rendered rows waits first; a count of two
        // means both tables came back.
        AppHost.waitUntil(() -> sections.getAdapter().getItemCount() == 2);
        assertEquals("Table 1", AppHost.text(AppHost.row(sections, 0), R.id.title_section));
        assertEquals("Table 2", AppHost.text(AppHost.row(sections, 1), R.id.title_section));
        View ramen = dish(sections, 0, 0);
        assertEquals("RAMEN 2", AppHost.text(ramen, R.id.menunm) + " " + AppHost.text(ramen, R.id.suryo));
        // The first dish has no status mark, and further down it is shown to carry no colour span,
        // unlike the marked dishes.
        assertEquals("", AppHost.text(ramen, R.id.sekinm));
        View gyoza = dish(sections, 0, 1);
        assertEquals("C 12:01", AppHost.text(gyoza, R.id.sekinm) + " " + AppHost.text(gyoza, R.id.udate));
        // Status appears twice: as a letter in sekinm and as spans on the name, underline for the
        // C dish and strikethrough for the S dish, each with a colour.
        assertTrue(hasSpan(gyoza, UnderlineSpan.class) && hasSpan(gyoza, ForegroundColorSpan.class));
        View beer = dish(sections, 1, 0);
        assertEquals("S 12:02", AppHost.text(beer, R.id.sekinm) + " " + AppHost.text(beer, R.id.udate));
        assertTrue(hasSpan(beer, StrikethroughSpan.class) && hasSpan(beer, ForegroundColorSpan.class));
        assertFalse(hasSpan(ramen, ForegroundColorSpan.class));

        // The name switch is remembered and redraws the rows.
        ((Switch) screen.findViewById(R.id.switchName)).setChecked(true);
        // The switch state is stored through SessionManager; the row then rebinds from the
        // upper-case RAMEN to Ramen, the server's menunm rather than its upbtnnm.
        assertTrue(new SessionManager(host.app).getKeySwitchName());
        AppHost.waitUntil(() -> AppHost.text(dish(sections, 0, 0), R.id.menunm).equals("Ramen"));

        // The arrow collapses and expands a section.
        AppHost.row(sections, 0).findViewById(R.id.expandSection).performClick();
        AppHost.waitUntil(() -> dishes(sections, 0).getVisibility() == View.GONE);
        AppHost.row(sections, 0).findViewById(R.id.expandSection).performClick();
        AppHost.waitUntil(() -> dishes(sections, 0).getVisibility() == View.VISIBLE);
        // Expanding rebinds the inner list, so counting ItemTouchHelper decorations checks that
        // exactly one swipe helper is attached afterwards and a swipe is not handled twice.
        RecyclerView rebound = dishes(sections, 0);
        int touchHelpers = 0;
        for (int i = 0; i < rebound.getItemDecorationCount(); i++) {
            if (rebound.getItemDecorationAt(i) instanceof ItemTouchHelper) touchHelpers++;
        }
        assertEquals(1, touchHelpers);

        // Left starts cooking Ramen, right takes the served mark off Beer in the second section.
        AppHost.swipe(dishes(sections, 0), 0, ItemTouchHelper.LEFT);
        // A left swipe on an unmarked dish gives it the cooking mark C and fills in its update
        // time.
        AppHost.waitUntil(() -> AppHost.text(dish(sections, 0, 0), R.id.sekinm).equals("C"));
        assertFalse(AppHost.text(dish(sections, 0, 0), R.id.udate).isEmpty());
        AppHost.swipe(dishes(sections, 1), 0, ItemTouchHelper.RIGHT);
        // A right swipe on the served Beer steps it back to C.
        AppHost.waitUntil(() -> AppHost.text(dish(sections, 1, 0), R.id.sekinm).equals("C"));
        // The other dish in section 0 keeps its mark and time through both swipes.
        assertEquals("C 12:01", AppHost.text(dish(sections, 0, 1), R.id.sekinm) + " " + AppHost.text(dish(sections, 0, 1), R.id.udate));
        String server = dishesOnServer();
        // Both swiped dishes now hold cookflg 1 on the server, and Beer's printflg reads 0 next to
        // it.
        assertTrue(server.contains("\"menunm\":\"Ramen\",\"upbtnnm\":\"RAMEN\",\"cookflg\":\"1\""));
        assertTrue(server.contains("\"menunm\":\"Beer\",\"upbtnnm\":\"BEER\",\"cookflg\":\"1\",\"printflg\":\"0\""));
        // Local writes are asynchronous; flushing before reading makes both swiped dishes visible
        // in the repository.
        AppHost.flushWrites();
        List<MessageStatus> stored = new MessageStatusRepository(host.app).getAllWithoutLive();
        assertEquals(2, stored.size());
        // Of the two stored rows, the one with odseq 1 must hold cookflg 1.
        assertEquals("1", stored.stream().filter(s -> "1".equals(s.getOdseq())).findFirst().get().getCookflg());

        // A "reload" broadcast reloads the shown list.
        host.post("updateStatusMenu", "{\"statusMenu\":{\"tencd\":\"T001\",\"kjymd\":\"20261216\",\"odseq\":\"1\",\"edaban\":\"1\",\"gyono\":\"2\",\"cookflg\":\"1\",\"printflg\":\"9\"}}");
        host.app.sendBroadcast(new Intent("StatusMenuListActivityReceiver").putExtra("message", "reload"));
        AppHost.waitUntil(() -> AppHost.text(dish(sections, 0, 1), R.id.sekinm).equals("S"));

        // Filters: without Table 2, then without served dishes.
        choose(screen.findViewById(R.id.filterButton), 1);
        // Dropping Table 2 leaves one section.
        AppHost.waitUntil(() -> sections.getAdapter().getItemCount() == 1);
        choose(screen.findViewById(R.id.filterStatus), 2);
        // Status index 2 hides served dishes; Gyoza became S through the reload, so only Ramen
        // stays in Table 1.
        AppHost.waitUntil(() -> dishes(sections, 0).getAdapter().getItemCount() == 1);
        assertEquals("Ramen", AppHost.text(dish(sections, 0, 0), R.id.menunm));
    }

    @Test
    public void menuNetworkErrorAndSwipingOnlyWithKitchenManage() throws Exception {
        // F01 and F02 on with F03 off: the list still loads, but its rows must not swipe.
        new FunctionRepository(host.app).insert(new FunctionItemE("F01", "Message manage", true),
                new FunctionItemE("F02", "Kitchen manage(Only View)", true), new FunctionItemE("F03", "Kitchen manage(Manage)", false));
        AppHost.flushWrites();
        StatusMenuListActivity screen = openStatusList();
        RecyclerView sections = screen.findViewById(R.id.listViewNotify);
        AppHost.waitUntil(() -> sections.getAdapter().getItemCount() == 2);
        // Fetches the first dish row so it is bound before the swipe checks poll it.
        AppHost.row(dishes(sections, 0), 0);
        AppHost.waitUntil(() -> !AppHost.canSwipe(dishes(sections, 0), 0, ItemTouchHelper.LEFT));
        assertFalse(AppHost.canSwipe(dishes(sections, 0), 0, ItemTouchHelper.RIGHT));

        // Stopping the host makes the pull-to-refresh request fail, which the screen reports in a
        // dialog.
        host.stop();
        AppHost.pull((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefNotify));
        AppHost.waitUntil(() -> "Please check your network and try again".equals(AppHost.dialogMessage()));

        // The message-list item opens NotifyListActivity; change table and logout restart login
        // with TABLE or LOGOUT in LOGIN_ACTION.
        shadowOf(screen).clickMenuItem(R.id.nlmNotifyList);
        assertEquals(NotifyListActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.nlmChangeTable);
        assertEquals("TABLE", shadowOf(host.app).getNextStartedActivity().getStringExtra("LOGIN_ACTION"));
        shadowOf(screen).clickMenuItem(R.id.nlmLogout);
        assertEquals("LOGOUT", shadowOf(host.app).getNextStartedActivity().getStringExtra("LOGIN_ACTION"));
        // Logout also empties the stored staff code.
        assertEquals("", new SessionManager(host.app).getStaffCd());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        // The home item finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
