/*
 * Lets a staff member unlock a store's table list with a password, pick tables from a four-column
 * grid, and hand the picked tables to the table view model before moving to the home screen. The
 * password field feeds the login view model, and its form state turns the connect button on or
 * off. A successful login hides the form, sets loginFlag and fetches the store's tables from the
 * network into the adapter. Saved tables come back through the table view model's observed data
 * and are kept in curTableItemArrayList as the adapter's selection. All network subscriptions go
 * into one composite disposable, which is cleared when the activity is destroyed.
 */
package tto.necfts.ttonotify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.adapter.SpacesItemDecoration;
import tto.necfts.ttonotify.adapter.TableListAdapter;
import tto.necfts.ttonotify.adapter.model.TableItem;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.IAlertAction;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.model.TableModel;
import tto.necfts.ttonotify.session.SessionManager;
import tto.necfts.ttonotify.ui.login.LoginViewModel;

public class TableSettingActivity extends AppCompatActivity {
    private LoginViewModel loginViewModel;

    private RequestInterface requestInterface;
    private CompositeDisposable mCompositeDisposable;

    private TableListAdapter tableListAdapter;
    private RecyclerView recyclerView;
    /**
     * Tables last delivered by the table view model. The list serves both as the adapter's
     * selection and as the baseline the update button compares against, so it is refilled in place
     * rather than replaced.
     */
    private ArrayList<TableItem> curTableItemArrayList;
    private TableModel mTableModel;

    private String curHostName = "";
    /**
     * Filled from the session in onCreate before any request is sent; both the table request and
     * the staff login use it.
     */
    private String curStoreId = "";
    private Button buttonUpdate;

    private SessionManager sessionManager;
    private SwipeRefreshLayout swipeRefresh;

    EditText passwordEditText;
    ProgressBar loadingProgressBar;
    View loginForm;

    private String tagName = "TableSettingActivity";
    /**
     * Becomes true after a successful login, or when the activity is opened with the TABLE action.
     * Until then, pull-to-refresh only stops its spinner.
     */
    private boolean loginFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_setting);

        loginViewModel = new ViewModelProvider(this)
                .get(LoginViewModel.class);
        sessionManager = new SessionManager(getApplicationContext());

        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);

        loginForm = findViewById(R.id.loginForm);
        curTableItemArrayList = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        TextView tvStoreName = findViewById(R.id.storeNameTop);
        buttonUpdate = findViewById(R.id.buttonUpdate);

        passwordEditText = findViewById(R.id.password);
        final Button btnConnect = findViewById(R.id.btnConnect);

        loadingProgressBar = findViewById(R.id.loading);
        mCompositeDisposable = new CompositeDisposable();

        //Swipe Refresh
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // A refresh reapplies the saved selection before reloading, so picks the user has not
        // saved are dropped.
        swipeRefresh.setOnRefreshListener(() -> {
            if (!loginFlag) {
                swipeRefresh.setRefreshing(false);
                return;
            }
            tableListAdapter.updateSelectedList(curTableItemArrayList);
            loadJSON();
        });

        tvStoreName.setText("Store " + sessionManager.getStoreNm());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty: loadJSON fills the table list and the table view model fills
        // the selection.
        tableListAdapter = new TableListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(tableListAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));

        mTableModel = new ViewModelProvider(this).get(TableModel.class);
        // Each change of the saved tables turns them into TableItem objects and refills the shared
        // list in place. A null value leaves the list and the adapter as they were.
        mTableModel.getmTables().observe(this, tables -> {
            if (tables != null) {
                List<TableItem> tableItems = new ArrayList<>();
                tables.forEach(t -> {
                    tableItems.add(new TableItem(t.getSekino(), t.getSekinm()));
                });
                curTableItemArrayList.clear();
                curTableItemArrayList.addAll(tableItems);
                tableListAdapter.updateSelectedList(curTableItemArrayList);
            }
        });

        buttonUpdate.setOnClickListener(view -> {
            // Refuses to continue when nothing is selected or the grid holds no tables.
            ArrayList<TableItem> lst = tableListAdapter.getSelectedTableList();
            if (lst.isEmpty() || tableListAdapter.getItemCount() == 0) {
                Toast.makeText(TableSettingActivity.this, "Please choose any table", Toast.LENGTH_LONG).show();
                return;
            }

            // Membership uses TableItem equality. The selection is unchanged only when it holds as
            // many tables as are saved and each of them is saved.
            if (lst.size() == curTableItemArrayList.size() && lst.stream().allMatch(t -> curTableItemArrayList.contains(t))) {
                // selection unchanged => go straight to the home screen
                Intent i = new Intent(TableSettingActivity.this, HomeActivity.class);
                // Clearing the task leaves the home screen as the only activity, so pressing back
                // does not return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                return;
            }

            // Only Yes saves. The No handler is empty, so the selection stays unsaved and this
            // screen stays open.
            Utils.createDialog(TableSettingActivity.this, "", "Do you want to update?", "Yes", "No", true, new IAlertAction() {
                @Override
                public void PositiveMethod(final DialogInterface dialog, final int id) {
                    List<Table> tables = new ArrayList<>();
                    lst.forEach(t -> {
                        tables.add(new Table(t.getSekino(), t.getSekinm()));
                    });
                    // The selected items are passed as one array of Table entities. The success
                    // toast and the move to the home screen follow at once, without waiting for
                    // any result from insert.
                    mTableModel.insert(tables.stream().toArray(Table[]::new));
                    Toast.makeText(TableSettingActivity.this, "Update successfully", Toast.LENGTH_LONG).show();

                    Intent i = new Intent(TableSettingActivity.this, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }

                @Override
                public void NegativeMethod(DialogInterface dialog, int id) {
                }
            });
        });

        // Read after the listeners are attached but before the TABLE check below, which may call
        // loadJSON at once and needs curStoreId.
        curHostName = sessionManager.getHostName();
        curStoreId = sessionManager.getStoreId();

        // The button starts disabled and half transparent until the form state reports valid data.
        // The listener is set first, since setting it makes the button clickable again.
        btnConnect.setOnClickListener(v -> login());
        btnConnect.setClickable(false);
        btnConnect.setAlpha(0.5f);

        // Enables the connect button and sets its opacity from the form's validity, and shows a
        // password error when one is given. A null state changes nothing.
        loginViewModel.getLoginFormState().observe(this, loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            btnConnect.setClickable(loginFormState.isDataValid());
            if (!loginFormState.isDataValid()) {
                btnConnect.setAlpha(0.5f);
            } else {
                btnConnect.setAlpha(1f);
            }
            if (loginFormState.getPasswordError() != null) {
                passwordEditText.setError(getString(loginFormState.getPasswordError()));
            }
        });

        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the whole password to the view model for validation, which
                // drives the form state observed above.
                loginViewModel.loginDataChanged(passwordEditText.getText().toString());
            }
        };
        passwordEditText.addTextChangedListener(afterTextChangedListener);
        // The keyboard's Done action also logs in. Returning false leaves the event unconsumed, so
        // the system's own handling of the action still runs.
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                login();
            }
            return false;
        });

        // A caller can pass LOGIN_ACTION set to TABLE to skip the password form and load the
        // tables at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && "TABLE".equals(bundle.getString("LOGIN_ACTION"))) {
            loginFlag = true;
            loginForm.setVisibility(View.GONE);
            loadJSON();
        }
    }

    /**
     * Shows the refresh spinner and fetches the store's tables on an io thread, with results
     * delivered on the main thread. The list goes to handleResponse, and handleError or
     * handleSuccess hides the spinner afterwards.
     */
    private void loadJSON() {
        swipeRefresh.setRefreshing(true);
        Disposable disposable = requestInterface.getTableList(curStoreId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError, this::handleSuccess);
        mCompositeDisposable.add(disposable);
    }

    /**
     * An empty password sends no request. A response without a staff member counts as a failed
     * login. One with a staff member unlocks the screen first and then stores that staff member in
     * the session.
     */
    private void login() {
        String password = passwordEditText.getText().toString();
        if (password.isEmpty()) {
            return;
        }

        loadingProgressBar.setVisibility(View.VISIBLE);
        Disposable disposable = requestInterface.loginByStaffv1(curStoreId, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        loginResponse -> {
                            if (loginResponse.getStaff() == null) {
                                showLoginFailed();
                            } else {
                                updateUiWithUser();
                                sessionManager.createLoginSession(loginResponse.getStaff());
                            }
                        },
                        this::handleError, this::handleSuccess);
        mCompositeDisposable.add(disposable);
    }

    /**
     * Replaces the grid's full list of tables; the selection is set separately through
     * updateSelectedList.
     */
    private void handleResponse(List<TableItem> response) {
        tableListAdapter.updateTableItemList(response);
    }

    /**
     * Both requests share this handler, so it resets the spinner and the progress bar whichever
     * request failed, then asks the user to check the network.
     */
    private void handleError(Throwable error) {
        swipeRefresh.setRefreshing(false);
        loadingProgressBar.setVisibility(View.GONE);
        Utils.createDialog(this, "Please check your network and try again", "OK", true);
    }

    /**
     * Completion handler for both requests, clearing both loading indicators.
     */
    private void handleSuccess() {
        swipeRefresh.setRefreshing(false);
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending requests stops their callbacks from touching views after the
        // activity is gone.
        mCompositeDisposable.clear();
    }

    /**
     * Runs only after a successful login. It unlocks refresh, hides the form, starts the table
     * load, and hides the soft keyboard when some view holds focus.
     */
    private void updateUiWithUser() {
        loginFlag = true;
        loginForm.setVisibility(View.GONE);
        loadJSON();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    private void showLoginFailed() {
        Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
    }
}
