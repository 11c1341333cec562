/*
 * Shows the menu items ordered at the current store, grouped into sections by table, and lets
 * staff change an item's status. onCreate reads the host, store and table list from local
 * repositories, wires the filter dialogs and the name switch, then starts the first load. loadJSON
 * sends the store id together with the checked tables and statuses. handleResponse groups the
 * returned items by table number before giving them to the adapter. When the adapter reports an
 * edited item, updateStatusMenu posts it, replaces that row with the server's answer and stores
 * the status fields locally. A "reload" broadcast, onRestart and the filter dialogs all trigger
 * loadJSON again.
 */
package tto.necfts.ttonotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.util.stream.Collectors;

import tto.necfts.ttonotify.adapter.RecyclerViewMargin;
import tto.necfts.ttonotify.adapter.SectionTableAdapter;
import tto.necfts.ttonotify.adapter.StatusMenuListAdapter;
import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.RespBody;
import tto.necfts.ttonotify.adapter.model.SectionTable;
import tto.necfts.ttonotify.adapter.model.StatusMenu;
import tto.necfts.ttonotify.adapter.model.StatusMenuListResponse;
import tto.necfts.ttonotify.adapter.model.TableItemCombobox;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.IAlertActionButton;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.MessageStatus;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.model.FunctionModel;
import tto.necfts.ttonotify.model.MessageStatusModel;
import tto.necfts.ttonotify.repository.HostRepository;
import tto.necfts.ttonotify.repository.StoreRepository;
import tto.necfts.ttonotify.repository.TableRepository;
import tto.necfts.ttonotify.session.SessionManager;

public class StatusMenuListActivity extends AppCompatActivity {

    //region Local Variable
    private RecyclerView recyclerView;
    private StatusMenuListAdapter adapter;
    private SectionTableAdapter sectionTableAdapter;

    private SwipeRefreshLayout swipeRefNotify;
    private TextView questionHeader;
    private Toolbar toolbar;
    private ImageView filterButton;
    private ImageView filterStatus;
    private Switch switchName;

    private FunctionModel functionModel;
    private MessageStatusModel messageStatusModel;

    private CompositeDisposable mCompositeDisposable;
    private SessionManager sessionManager;
    private ArrayList<StatusMenu> statusMenuList;
    /**
     * Both stay empty until onCreate reads them from the local repositories. curStoreId is sent
     * with every list and update request.
     */
    private String curHostName = "";
    private String curStoreId = "";
    private List<String> sekinoList = new ArrayList<>();
    /**
     * These are the entries of the table picker. Each entry's checked flag decides whether its
     * table number is included in the next request.
     */
    private List<TableItemCombobox> tableList = new ArrayList<>();
    /**
     * Holds the table names in the same order as tableList, so a dialog index maps directly onto a
     * tableList entry.
     */
    private String[] sekinms = null;
    /**
     * Rebuilt from tableList every time the table dialog opens, so the dialog shows the current
     * selection.
     */
    private boolean[] checkedSekinms = null;

    /**
     * This array is parallel to checkedStatusList: index i says whether statusList[i] is sent. All
     * three statuses start checked.
     */
    private String[] statusList = {"Normal", "Cooking", "Serve"};
    private boolean[] checkedStatusList = {true, true, true};
    private  String tagName = "StatusMenuListActivity";
    /**
     * Mirrors the active flag of the "F03" function item. The adapter keeps its own copy of this
     * value.
     */
    private boolean useKitchenDisplay = true;
    private RequestInterface requestInterface;

    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_menu_list);

        recyclerView = findViewById(R.id.listViewNotify);
        swipeRefNotify = findViewById(R.id.swipeRefNotify);
        questionHeader = findViewById(R.id.questionHeader);
        filterButton = findViewById(R.id.filterButton);
        filterStatus = findViewById(R.id.filterStatus);
        switchName = findViewById(R.id.switchName);

        mCompositeDisposable = new CompositeDisposable();
        sessionManager = new SessionManager(getApplicationContext());
        statusMenuList = new ArrayList<>();
        // Stores the status record that updateStatusMenu builds after each successful update.
        messageStatusModel = new ViewModelProvider(this).get(MessageStatusModel.class);

        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);

        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.notify_list_menu);
        toolbar.setTitle(sessionManager.getStaffNm());
        toolbar.setSubtitle(sessionManager.getStoreNm());
        toolbar.setLogo(R.drawable.ic_account_circle_white_48dp);
        toolbar.setCollapseIcon(R.drawable.ic_more_vert_white_24dp);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_ios_24);
        setSupportActionBar(toolbar);
        // The switch is restored from the session, and the same stored flag is passed to the
        // adapter below.
        switchName.setChecked(sessionManager.getKeySwitchName());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        functionModel = new ViewModelProvider(this).get(FunctionModel.class);
        // Takes the flag from the first item with id "F03" and hands it to the adapter, where it
        // decides whether rows can be swiped. If no such item exists, useKitchenDisplay stays true.
        functionModel.getFuncDatas().observe(this, functionItemList -> {
            for(FunctionItemE item : functionItemList) {
                if("F03".equals(item.getFuncId())){
                    useKitchenDisplay = item.isActive();
                    sectionTableAdapter.useKitchenDisplay = useKitchenDisplay;
                    break;
                }
            }
        });

        // The observer above writes to this adapter. LiveData only delivers values once the
        // activity is started, which happens after this assignment.
        sectionTableAdapter = new SectionTableAdapter(getApplicationContext(), new ArrayList<>(), sessionManager.getKeySwitchName(), exeCallback());
        RecyclerViewMargin recyclerViewMargin = new RecyclerViewMargin(10, 1);
        recyclerView.addItemDecoration(recyclerViewMargin);

        // A one-column grid, so each section takes the full width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(sectionTableAdapter);
        // No spinner is set here because loadJSON switches it on itself.
        swipeRefNotify.setOnRefreshListener(()-> {
                try {
                    loadJSON();
                } catch (Exception ex) {
                    Log.i(tagName, String.valueOf(ex.getLocalizedMessage()));
                    Toast.makeText(StatusMenuListActivity.this, "Error " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    swipeRefNotify.setRefreshing(false);
                }

            });

        filterButton.setOnClickListener(view -> {
            // Copies each table's checked flag into the array the dialog displays. CheckMethod
            // writes each toggle back into tableList at the same index, and confirming reloads
            // with the new selection.
            checkedSekinms = new boolean[tableList.size()];
            for(int i = 0;i < tableList.size();i++) {
                checkedSekinms[i] = tableList.get(i).isChecked();
            }
            Utils.createDialogMultiChoice(this,
                    "Choose tables", sekinms, checkedSekinms, false, true, false,  new IAlertActionButton() {
                        @Override
                        public void PositiveMethod(DialogInterface dialog, int id) {
                            loadJSON();
                        }

                        @Override
                        public void NegativeMethod(DialogInterface dialog, int id) {
                        }

                        @Override
                        public void CheckMethod(DialogInterface dialog, int id, boolean isChecked) {
                            tableList.get(id).setChecked(isChecked);
                        }
                    });
        });

        filterStatus.setOnClickListener(view -> {
            // The status dialog edits checkedStatusList in place, so the next loadJSON picks up
            // the change through getCheckedStatusList.
            Utils.createDialogMultiChoice(this,
                    "Choose statuses", statusList, checkedStatusList, false, true, false,  new IAlertActionButton() {
                        @Override
                        public void PositiveMethod(DialogInterface dialog, int id) {
                            loadJSON();
                        }

                        @Override
                        public void NegativeMethod(DialogInterface dialog, int id) {
                        }

                        @Override
                        public void CheckMethod(DialogInterface dialog, int id, boolean isChecked) {
                            checkedStatusList[id] = isChecked;
                        }
                    });
        });


        // Saves the choice in the session so the next start restores it, and switches how the
        // adapter displays item names right away.
        switchName.setOnCheckedChangeListener((compoundButton, checked)-> {
            sessionManager.setKeySwitchName(checked);
            sectionTableAdapter.updateDisplayMenu(checked);
        });

        // Reads the current host, store and all tables without LiveData, so the values exist
        // before the first request. If any step throws, the error is logged and shown, and the
        // first load is skipped.
        try {
            HostRepository hostRepository = new HostRepository(getApplication());
            StoreRepository storeRepository = new StoreRepository(getApplication());
            TableRepository tableRepository = new TableRepository(getApplication());
            curHostName = hostRepository.getOneWithoutLive().getHostname();
            curStoreId = storeRepository.getOneWithoutLive().getStoreid();
            List<Table> allTables = tableRepository.getAllWithoutLive();
            tableList = allTables.stream()
                    .map(table -> new TableItemCombobox(table.getSekino(), table.getSekinm()))
                    .collect(Collectors.toList());
            sekinms = new String[tableList.size()];
            // The names go into the preallocated sekinms, whose length matches tableList, so
            // toArray fills it rather than returning a new array.
            tableList.stream().map(tableItemCombobox -> tableItemCombobox.getSekinm()).collect(Collectors.toList()).toArray(sekinms);
            swipeRefNotify.setRefreshing(true);
            loadJSON();
        } catch (Exception ex) {
            Log.i(tagName, String.valueOf(ex.getLocalizedMessage()));
            Toast.makeText(StatusMenuListActivity.this, "Error " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a request from the current filters. For example, tables A and B with only B checked,
     * and Normal and Serve checked, send a sekinoList of [B's sekino] and a statusList of
     * ["Normal", "Serve"].
     */
    private void loadJSON() {
        swipeRefNotify.setRefreshing(true);
        ReqBody reqBody = new ReqBody(curStoreId);
        // Keeps only the checked tables and sends their table numbers, not their names.
        reqBody.setSekinoList(tableList.stream().filter(tableItemCombobox -> tableItemCombobox.isChecked()).collect(Collectors.toList()).stream().map(tableItemCombobox -> tableItemCombobox.getSekino()).collect(Collectors.toList()));
        reqBody.setStatusList(getCheckedStatusList());

        Disposable mDisposable = requestInterface.getStatusMenuList(reqBody).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError, this::handleSuccess);
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * The flat list is grouped into per-table sections first, because the adapter works on
     * sections.
     */
    private void handleResponse(StatusMenuListResponse statusMenuListResponse) {
        ArrayList<SectionTable> sectionTables = getSectionTableList(statusMenuListResponse.getStatusMenuList());
        sectionTableAdapter.updateDataList(sectionTables);
        swipeRefNotify.setRefreshing(false);
    }

    /**
     * The adapter calls updateData with the edited item and its position, and the call is
     * forwarded to updateStatusMenu.
     */
    private SectionTableAdapter.SectionCallback exeCallback() {
        return new SectionTableAdapter.SectionCallback() {
            @Override
            public void updateData(StatusMenu statusMenu, int position) {
                updateStatusMenu(statusMenu, position);
            }
        };
    }
    /**
     * Groups items by table number in order of first appearance. Each section's position is its
     * index in the result, and every item gets that index as its parentPosition. For example,
     * items for tables 5, 7, 5 give sections [5 with two items at position 0, 7 at position 1] and
     * parentPositions 0, 1, 0.
     */
    private ArrayList<SectionTable> getSectionTableList(ArrayList<StatusMenu> statusMenuList2) {
        ArrayList<SectionTable> sectionTables = new ArrayList<>();
        statusMenuList2.forEach(statusMenu -> {
            // Searches the sections built so far. A section's null table number is compared as a
            // blank string.
            SectionTable sec = sectionTables.stream().filter(item -> (Utils.null2Blank(item.getSekino()).equals(statusMenu.getSekino()))).findAny().orElse(null);
            if(sec == null) {
                // The current size equals the index this new section gets when it is added.
                sec = new SectionTable(statusMenu.getSekinm(), statusMenu.getSekino(), new ArrayList<>(), sectionTables.size());
                statusMenu.setParentPosition(sectionTables.size());
                sec.getStatusMenuList().add(statusMenu);
                sectionTables.add(sec);
            }else{
                statusMenu.setParentPosition(sec.getPosition());
                sec.getStatusMenuList().add(statusMenu);
            }
        });
        return sectionTables;
    }

    /**
     * Turns the check flags into status names. For example, {true, false, true} gives ["Normal",
     * "Serve"], and all unchecked gives an empty list.
     */
    private ArrayList<String> getCheckedStatusList() {
        ArrayList<String> statusText = new ArrayList<>();
        for(int i = 0;i < statusList.length;i++) {
            if(checkedStatusList[i]) statusText.add(statusList[i]);
        }
        return statusText;
    }

    /**
     * Shared by list loads and status updates. It shows a dialog instead of a toast and stops the
     * spinner.
     */
    private void handleError(Throwable error) {
        Log.i(tagName, String.valueOf(error.getLocalizedMessage()));
        Utils.createDialog(this, "Please check your network and try again", "OK", true);
        swipeRefNotify.setRefreshing(false);
    }

    private void handleSuccess() {
        swipeRefNotify.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any request still pending so its handlers do not run after the activity is
        // gone.
        mCompositeDisposable.clear();
    }

    // Handling the received Intents for the "StatusMenuListActivityReceiver" event
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // Any other message value is ignored.
            if("reload".equals(message)) {
                loadJSON();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list when the activity comes back from being stopped, since data may have
        // changed in the meantime.
        loadJSON();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so reload broadcasts only
        // act while the screen is in the foreground. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        getApplicationContext().registerReceiver(mMessageReceiver, new IntentFilter("StatusMenuListActivityReceiver"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        getApplicationContext().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen. The other items open another screen with CLEAR_TOP and then
        // close this one; logout clears the session first. The cases that break out of the switch
        // still fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.nlmChangeTable:
                Intent tableIntent = new Intent(getApplication(), TableSettingActivity.class);
                tableIntent.putExtra("LOGIN_ACTION", "TABLE");
                tableIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(tableIntent);
                finish();
                break;
            case R.id.nlmLogout:
                sessionManager.logoutSession();
                Intent loginIntent = new Intent(getApplication(), TableSettingActivity.class);
                loginIntent.putExtra("LOGIN_ACTION", "LOGOUT");
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();
                break;
            case R.id.nlmNotifyList:
                Intent notiIntent = new Intent(getApplication(), NotifyListActivity.class);
                notiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(notiIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notify_list_menu, menu);
        return true;
    }

    /**
     * Posts the edited item with the store id. On a reply, the adapter row at the same position is
     * replaced with the server's version and the key and flag fields are copied into a
     * MessageStatus saved through the view model. Errors go to the shared error dialog, and
     * completion needs no action.
     */
    private void updateStatusMenu(StatusMenu statusMenu, int position) {
        RespBody respBody = new RespBody();
        respBody.setStoreId(curStoreId);
        respBody.setStatusMenu(statusMenu);
        Disposable mDisposable = requestInterface.updateStatusMenu(respBody).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((StatusMenu updatedStatusMenu)-> {
                    // The answer does not carry the section, so the sent item's section is kept.
                    updatedStatusMenu.setParentPosition(statusMenu.getParentPosition());
                    sectionTableAdapter.updateElement(updatedStatusMenu, position);
                    // Copies the order keys and the cook and print flags from the server's answer
                    // rather than from the sent item.
                    MessageStatus messageStatus = new MessageStatus();
                    messageStatus.setTencd(updatedStatusMenu.getTencd());
                    messageStatus.setKjymd(updatedStatusMenu.getKjymd());
                    messageStatus.setOdseq(updatedStatusMenu.getOdseq());
                    messageStatus.setEdaban(updatedStatusMenu.getEdaban());
                    messageStatus.setGyono(updatedStatusMenu.getGyono());
                    messageStatus.setCookflg(updatedStatusMenu.getCookflg());
                    messageStatus.setPrintflg(updatedStatusMenu.getPrintflg());
                    messageStatus.setUdate(updatedStatusMenu.getUdate());
                    messageStatusModel.insert(messageStatus);
                }, this::handleError, () -> {

                });
        mCompositeDisposable.add(mDisposable);
    }
    //endregion
}
