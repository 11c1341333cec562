/*
 * Robolectric tests of staff login, table choice and the home menu, run against a local server.
 * Each test builds its own AppHost and starts and stops its server around the test; some tests
 * stop it early to reach the network-error dialog. openLogin saves a Ginza setup without a login
 * and opens TableSettingActivity through a plain launch. storedTables flushes pending writes and
 * reads back the saved table numbers, which is what the table-choice checks compare.
 */
package tto.necfts.ttonotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.repository.FunctionRepository;
import tto.necfts.ttonotify.repository.TableRepository;
import tto.necfts.ttonotify.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    /**
     * A new instance for every test; host.app is the application context shared by intents,
     * repositories and the session.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.startServer();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private TableSettingActivity openLogin() throws Exception {
        // saveGinza(false) leaves the app without a staff login, so a plain launch ends on the
        // login screen; homeMenu passes true and lands on HomeActivity instead.
        host.saveGinza(false);
        host.launch(null);
        return host.follow(TableSettingActivity.class).get();
    }

    private List<String> storedTables() throws Exception {
        // The table screen saves asynchronously, so writes are flushed before each read; waitUntil
        // calls this repeatedly until the expected list shows up.
        AppHost.flushWrites();
        return new TableRepository(host.app).getAllWithoutLive().stream().map(Table::getSekino).collect(Collectors.toList());
    }

    @Test
    public void staffLogin() throws Exception {
        TableSettingActivity login = openLogin();
        View connect = login.findViewById(R.id.btnConnect);
        EditText password = login.findViewById(R.id.password);
        RecyclerView tables = login.findViewById(R.id.recyclerView);
        // The header reads "Store " followed by the saved store name.
        assertEquals("Store Ginza", AppHost.text(login.getWindow().getDecorView(), R.id.storeNameTop));
        // Until a password is typed, connect cannot be clicked and is dimmed to 0.5 alpha; typing
        // any text raises it to 1.
        assertFalse(connect.isClickable());
        assertEquals(0.5f, connect.getAlpha(), 0f);

        password.setText("x");
        assertTrue(connect.isClickable());
        assertEquals(1f, connect.getAlpha(), 0f);
        // Clearing the password disables connect again and marks the field with the
        // invalid_password error.
        password.setText("");
        assertFalse(connect.isClickable());
        assertEquals(login.getString(R.string.invalid_password), String.valueOf(password.getError()));

        // A wrong password shows login_failed and keeps the form, and the staff code in the
        // session stays empty (not null).
        password.setText("wrong");
        connect.performClick();
        AppHost.waitUntil(() -> login.getString(R.string.login_failed).equals(AppHost.toast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm).getVisibility());
        assertEquals("", new SessionManager(host.app).getStaffCd());

        // Password "1111" logs in as ST01 Sato, hides the form and loads the store's three tables.
        password.setText("1111");
        connect.performClick();
        AppHost.waitUntil(() -> tables.getAdapter().getItemCount() == 3);
        assertEquals("ST01", new SessionManager(host.app).getStaffCd());
        assertEquals("Sato", new SessionManager(host.app).getStaffNm());
        assertEquals(View.GONE, login.findViewById(R.id.loginForm).getVisibility());

        // With the server stopped, a further login attempt shows the network dialog instead of a
        // login result.
        host.stop();
        password.setText("1111");
        login.findViewById(R.id.btnConnect).performClick();
        AppHost.waitUntil(() -> "Please check your network and try again".equals(AppHost.dialogMessage()));
    }

    /**
     * LOGIN_ACTION "TABLE" opens the table list directly with the form hidden; openLogin is still
     * called because it saves the store setup the screen needs.
     */
    @Test
    public void tableLaunchSkipsTheLoginForm() throws Exception {
        openLogin();
        Intent intent = new Intent(host.app, TableSettingActivity.class).putExtra("LOGIN_ACTION", "TABLE");
        TableSettingActivity tables = Robolectric.buildActivity(TableSettingActivity.class, intent).setup().get();
        assertEquals(View.GONE, tables.findViewById(R.id.loginForm).getVisibility());
        RecyclerView list = tables.findViewById(R.id.recyclerView);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void choiceOfTables() throws Exception {
        TableSettingActivity screen = openLogin();
        ((EditText) screen.findViewById(R.id.password)).setText("1111");
        screen.findViewById(R.id.btnConnect).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // After login, rows 0 and 1 start selected and row 2 does not.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 3 && AppHost.row(list, 0).isSelected());
        assertTrue(AppHost.row(list, 1).isSelected());
        assertFalse(AppHost.row(list, 2).isSelected());

        // The table list is multi-choice: each click toggles only that row.
        AppHost.row(list, 2).performClick();
        assertTrue(AppHost.row(list, 2).isSelected());
        AppHost.row(list, 2).performClick();
        assertFalse(AppHost.row(list, 2).isSelected());

        // The stored selection goes straight home; fewer of the stored tables ask to update.
        screen.findViewById(R.id.buttonUpdate).performClick();
        // An unchanged selection saves without asking for confirmation and goes straight to
        // HomeActivity.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        host.follow(HomeActivity.class);
        // Deselecting row 1 makes the selection differ from storage, so a confirmation dialog
        // appears; confirming stores only "01".
        AppHost.row(list, 1).performClick();
        screen.findViewById(R.id.buttonUpdate).performClick();
        assertEquals("Do you want to update?", AppHost.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> List.of("01").equals(storedTables()));
        host.follow(HomeActivity.class);

        // With row 0 also cleared, nothing is selected and update is refused.
        AppHost.row(list, 0).performClick();
        screen.findViewById(R.id.buttonUpdate).performClick();
        assertEquals("Please choose any table", AppHost.toast());

        // Selecting row 2 alone and confirming replaces the stored tables with "03".
        AppHost.row(list, 2).performClick();
        screen.findViewById(R.id.buttonUpdate).performClick();
        assertEquals("Do you want to update?", AppHost.dialogMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> List.of("03").equals(storedTables()));
        host.follow(HomeActivity.class);

        // Stored tables show selected when the screen opens again.
        Intent again = new Intent(host.app, TableSettingActivity.class).putExtra("LOGIN_ACTION", "TABLE");
        RecyclerView reopened = Robolectric.buildActivity(TableSettingActivity.class, again).setup().get().findViewById(R.id.recyclerView);
        // The stored table "03" (row 2) is selected again once the list has loaded.
        AppHost.waitUntil(() -> reopened.getAdapter().getItemCount() == 3 && AppHost.row(reopened, 2).isSelected());
        assertFalse(AppHost.row(reopened, 0).isSelected());

        // A pull puts the stored selection back, even when the server is out of reach.
        AppHost.row(reopened, 0).performClick();
        host.stop();
        // The pull relies on the list's direct parent being the SwipeRefreshLayout.
        AppHost.pull((SwipeRefreshLayout) reopened.getParent());
        AppHost.waitUntil(() -> "Please check your network and try again".equals(AppHost.dialogMessage()));
        // Row 0, clicked just before the pull, is cleared again and the stored row 2 comes back
        // even though the reload failed.
        assertFalse(AppHost.row(reopened, 0).isSelected());
        assertTrue(AppHost.row(reopened, 2).isSelected());
    }

    @Test
    public void homeMenu() throws Exception {
        host.saveGinza(true);
        host.launch(null);
        HomeActivity home = host.follow(HomeActivity.class).get();
        // The home screen shows the app version.
        assertEquals("Version: 2.1.7", AppHost.text(home.getWindow().getDecorView(), R.id.versionApp));
        // With no functions stored yet, both tiles open their screens: messages go to
        // NotifyListActivity and statuses to StatusMenuListActivity.
        home.findViewById(R.id.screenMessageList).performClick();
        assertEquals(NotifyListActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.screenStatusList).performClick();
        assertEquals(StatusMenuListActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());

        // F01 (Message manage) is stored as inactive, so a new HomeActivity hides the message tile
        // while the status tile stays visible.
        new FunctionRepository(host.app).insert(new FunctionItemE("F01", "Message manage", false),
                new FunctionItemE("F02", "Kitchen manage(Only View)", true), new FunctionItemE("F03", "Kitchen manage(Manage)", true));
        AppHost.flushWrites();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitUntil(() -> again.findViewById(R.id.screenMessageList).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.screenStatusList).getVisibility());
    }
}
