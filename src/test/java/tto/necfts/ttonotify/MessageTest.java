/*
 * Covers the message screens under Robolectric: the message list with its swipes, history picker
 * and refresh, the list's toolbar menu, the detail screen's action buttons, a detail opened
 * through MainActivity from a notification-style intent, and the four survey tabs. setUp starts
 * the test host's server and stores the session with saveGinza(true), and tearDown stops the host.
 * Screens are opened by clicking from HomeActivity and following the started activity. Server
 * state is read back as raw JSON through getSurveyMessageById and checked by substring.
 * Asynchronous loads are awaited with waitUntil, and ShadowAlertDialog is reset between button
 * presses so each wait sees a new dialog.
 */
package tto.necfts.ttonotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import tto.necfts.ttonotify.adapter.TabAdapter;
import tto.necfts.ttonotify.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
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
     * Each call launches the app again and starts a fresh NotifyListActivity; messageListMenu
     * relies on this to open the list three times.
     */
    private NotifyListActivity openList() {
        host.launch(null);
        host.follow(HomeActivity.class).get().findViewById(R.id.screenMessageList).performClick();
        return host.follow(NotifyListActivity.class).get();
    }

    /**
     * Assertions match substrings of this reply, so they depend on the server's field order, for
     * example mark_read directly before resolve.
     */
    private String serverMessage(String id) throws Exception {
        return host.post("getSurveyMessageById", "{\"messageId\":\"" + id + "\"}");
    }

    /**
     * Waits for both rows so the clicked position exists; row 0 is M01, as the later
     * serverMessage("M01") checks show.
     */
    private NotifyMainActivity openDetail(int row) {
        RecyclerView list = openList().findViewById(R.id.listViewNotify);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        AppHost.row(list, row).performClick();
        return host.follow(NotifyMainActivity.class).get();
    }

    @Test
    public void messageList() throws Exception {
        NotifyListActivity screen = openList();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Title and subtitle come from the session stored in setUp.
        assertEquals("Sato", String.valueOf(toolbar.getTitle()));
        assertEquals("Ginza", String.valueOf(toolbar.getSubtitle()));
        RecyclerView list = screen.findViewById(R.id.listViewNotify);
        // Two rows: M01 unread and M02 already read.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View unread = AppHost.row(list, 0);
        assertEquals("Survey answered", AppHost.text(unread, R.id.message));
        // getSpans returns spans overlapping the range, so exactly one StyleSpan must touch the
        // first three characters of an unread message.
        assertEquals(1, ((Spanned) ((TextView) unread.findViewById(R.id.message)).getText()).getSpans(0, 3, StyleSpan.class).length);
        // Read state shows as the icon: the unread envelope for M01, the opened one for M02.
        assertTrue(AppHost.shows(unread.findViewById(R.id.iconStateMsg), R.drawable.ic_markunread_white_24dp));
        assertTrue(AppHost.shows(AppHost.row(list, 1).findViewById(R.id.iconStateMsg), R.drawable.ic_drafts_white_24dp));

        // Right toggles read, left resolves; both are stored on the server, and a resolved row no longer swipes.
        AppHost.swipe(list, 0, ItemTouchHelper.RIGHT);
        // The swipe only sends a request, so the test waits on the server copy: marked read, still
        // unresolved.
        AppHost.waitUntil(() -> serverMessage("M01").contains("\"mark_read\":true,\"resolve\":false"));
        AppHost.swipe(list, 1, ItemTouchHelper.LEFT);
        // Resolving shows in the view as the selected state, so the server copy and the row are
        // awaited together.
        AppHost.waitUntil(() -> serverMessage("M02").contains("\"resolve\":true") && AppHost.row(list, 1).isSelected());
        assertFalse(AppHost.canSwipe(list, 1, ItemTouchHelper.RIGHT));

        // History: yesterday's message, shown resolved.
        shadowOf(screen).clickMenuItem(R.id.nlmSeeHisMsg);
        // The history menu item opens a date picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePicker months are zero-based while LocalDate months run 1 to 12, hence the minus
        // one.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // History for that date holds a single message, and its row is drawn selected because the
        // server has it resolved.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 1 && AppHost.text(AppHost.row(list, 0), R.id.message).equals("Water please"));
        assertTrue(AppHost.row(list, 0).isSelected());

        // Pull-to-refresh reloads; a failing call shows its error toast.
        host.post("updateStaffIsReaded", "{\"messageId\":\"M03\",\"markRead\":false,\"resolve\":false}");
        AppHost.pull((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefNotify));
        AppHost.waitUntil(() -> !AppHost.row(list, 0).isSelected());
        // With the server gone, the refresh fails and the screen shows a toast beginning with
        // Error.
        host.stop();
        AppHost.pull((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefNotify));
        AppHost.waitUntil(() -> AppHost.toast() != null && AppHost.toast().startsWith("Error "));
    }

    @Test
    public void messageListMenu() {
        NotifyListActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.listViewNotify);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Clicking a row starts the detail screen with the message's JSON in DATA_JSON.
        AppHost.row(list, 1).performClick();
        Intent detail = shadowOf(host.app).getNextStartedActivity();
        assertEquals(NotifyMainActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("DATA_JSON").contains("\"message_id\":\"M02\""));

        shadowOf(screen).clickMenuItem(R.id.nlmChangeTable);
        Intent tables = shadowOf(host.app).getNextStartedActivity();
        assertEquals("TABLE", tables.getStringExtra("LOGIN_ACTION"));
        // Changing table starts login with TABLE and also finishes the list.
        assertTrue(screen.isFinishing());

        // A new list is opened since the first one is finishing.
        NotifyListActivity again = openList();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());

        NotifyListActivity third = openList();
        shadowOf(third).clickMenuItem(R.id.nlmLogout);
        assertEquals("", new SessionManager(host.app).getStaffCd());
        // After logout the login screen shows its login form.
        TableSettingActivity login = host.follow(TableSettingActivity.class).get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
    }

    @Test
    public void messageDetail() throws Exception {
        NotifyMainActivity detail = openDetail(0);
        View root = detail.getWindow().getDecorView();
        // The expected date comes from LocalDate.now(), so the message must be dated today; the
        // other fields carry label prefixes.
        assertEquals("Date: " + LocalDate.now(), AppHost.text(root, R.id.createDate));
        assertEquals("Time: 12:05", AppHost.text(root, R.id.createTime));
        assertEquals("Table: Table 1", AppHost.text(root, R.id.tableName));
        assertEquals("Survey answered", AppHost.text(root, R.id.contentMessage));
        // Opening the detail marks the message read on the server and raises no dialog.
        AppHost.waitUntil(() -> serverMessage("M01").contains("\"mark_read\":true"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Each button sends one update and confirms with the same dialog text, so the reset
        // between presses keeps a wait from passing on the previous dialog.
        detail.findViewById(R.id.btnResolve).performClick();
        AppHost.waitUntil(() -> "Update Successfully".equals(AppHost.dialogMessage()));
        assertTrue(serverMessage("M01").contains("\"resolve\":true"));
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.btnUnread).performClick();
        AppHost.waitUntil(() -> "Update Successfully".equals(AppHost.dialogMessage()));
        // Unread clears resolve as well as mark_read.
        assertTrue(serverMessage("M01").contains("\"mark_read\":false,\"resolve\":false"));
        ShadowAlertDialog.reset();
        detail.findViewById(R.id.btnReceive).performClick();
        AppHost.waitUntil(() -> "Update Successfully".equals(AppHost.dialogMessage()));
        assertTrue(serverMessage("M01").contains("\"receive\":true"));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void notificationRouteFetchesTheServersCopy() throws Exception {
        // A notification-style intent: app number 0 plus the push data in DATA_JSON, routed
        // through MainActivity to the detail screen.
        Intent intent = new Intent(host.app, MainActivity.class);
        intent.putExtra("NOTIFICATION_APP_NUMBER", "0");
        // The JSON carries no message text, so the awaited content shows the detail fetches M02
        // from the server by message_id.
        intent.putExtra("DATA_JSON", "{\"message_id\":\"M02\",\"store_id\":\"S01\",\"type\":\"2\",\"mark_read\":true}");
        host.launch(intent);
        NotifyMainActivity detail = host.follow(NotifyMainActivity.class).get();
        View root = detail.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.text(root, R.id.contentMessage).equals("Please come to the table"));
        assertEquals("Table: Table 2", AppHost.text(root, R.id.tableName));
        // M02, unlike the survey message M01, hides the tab pager.
        assertEquals(View.GONE, detail.findViewById(R.id.pagerNotify).getVisibility());
        detail.findViewById(R.id.btnReceive).performClick();
        // Receiving this message confirms with a different dialog than the success message in
        // messageDetail.
        AppHost.waitUntil(() -> "Please go to the table to help customer!".equals(AppHost.dialogMessage()));
        assertTrue(serverMessage("M02").contains("\"receive\":true"));
    }

    @Test
    public void surveyTabs() {
        NotifyMainActivity detail = openDetail(0);
        ViewPager pager = detail.findViewById(R.id.pagerNotify);
        // Tabs come in fixed order: summary, menu, service and improve.
        TabAdapter tabs = (TabAdapter) pager.getAdapter();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("Summary Menu Service improve", tabs.getPageTitle(0) + " " + tabs.getPageTitle(1) + " " + tabs.getPageTitle(2) + " " + tabs.getPageTitle(3));

        View summary = tabs.getItem(0).getView();
        // Each tab loads its data asynchronously and is awaited before reading; the total of 12 is
        // the sum of 7 likes, 3 dislikes and 2 non-votes.
        AppHost.waitUntil(() -> AppHost.text(summary, R.id.tTotal).equals("12"));
        assertEquals("7 3 2", AppHost.text(summary, R.id.tLike) + " " + AppHost.text(summary, R.id.tDislike) + " " + AppHost.text(summary, R.id.tNoVote));

        View menu = tabs.getItem(1).getView();
        ListView dishes = menu.findViewById(R.id.listViewNotify);
        AppHost.waitUntil(() -> dishes.getAdapter().getCount() == 2);
        assertEquals("How was the food?", AppHost.text(menu, R.id.questionHeader));
        // Rows are built by calling getView directly because the ListView is not laid out.
        View ramen = dishes.getAdapter().getView(0, null, dishes);
        assertEquals("Ramen", AppHost.text(ramen, R.id.menuName));
        // Toppings are joined with newlines, one per line.
        assertEquals("Egg\nNori", AppHost.text(ramen, R.id.toppingName));
        // Each rating criterion shows one of like_on, dislike_on or like_off.
        assertTrue(AppHost.shows(ramen.findViewById(R.id.imgLook), R.drawable.like_on));
        assertTrue(AppHost.shows(ramen.findViewById(R.id.imgServiceTime), R.drawable.dislike_on));
        assertTrue(AppHost.shows(ramen.findViewById(R.id.imgPrice), R.drawable.like_off));
        // Passes the Ramen row back as convertView, so the second dish must clear the recycled
        // toppings text instead of keeping Egg and Nori.
        assertEquals("", AppHost.text(dishes.getAdapter().getView(1, ramen, dishes), R.id.toppingName));

        ListView service = tabs.getItem(2).getView().findViewById(R.id.listViewNotify);
        AppHost.waitUntil(() -> service.getAdapter().getCount() == 1);
        View ratings = service.getAdapter().getView(0, null, service);
        assertTrue(AppHost.shows(ratings.findViewById(R.id.imgPrice), R.drawable.dislike_on));
        assertTrue(AppHost.shows(ratings.findViewById(R.id.imgTaste), R.drawable.like_off));

        ListView improve = tabs.getItem(3).getView().findViewById(R.id.listViewNotify);
        AppHost.waitUntil(() -> improve.getAdapter().getCount() == 1);
        View answer = improve.getAdapter().getView(0, null, improve);
        // The improve tab pairs each question with its free-text answer.
        assertEquals("What can we improve?", AppHost.text(answer, R.id.questionName));
        assertEquals("More seats", AppHost.text(answer, R.id.answerContent));
    }
}
