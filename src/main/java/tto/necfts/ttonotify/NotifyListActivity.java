/*
 * Shows the survey-message history for the logged-in staff member's store and configured tables,
 * fetched from the server through Retrofit with RxJava. onCreate must load the store id and table
 * sekino list from local repositories before the first loadJSON, because every request reads those
 * fields, together with filterDate. Swiping a row left resolves it and swiping right toggles its
 * read mark; each swipe sends the changed flags back to the server. Pull-to-refresh, returning to
 * the activity, and picking a date in the menu all reload the list. Every request's disposable
 * goes into one CompositeDisposable that is cleared in onDestroy.
 */
package tto.necfts.ttonotify;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import tto.necfts.ttonotify.adapter.NotifyListAdapter;
import tto.necfts.ttonotify.adapter.RecyclerViewMargin;
import tto.necfts.ttonotify.adapter.model.NotifyListResponse;
import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.RespBody;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.repository.HostRepository;
import tto.necfts.ttonotify.repository.StoreRepository;
import tto.necfts.ttonotify.repository.TableRepository;
import tto.necfts.ttonotify.session.SessionManager;

public class NotifyListActivity extends AppCompatActivity {
    private RecyclerView listView;
    private NotifyListAdapter adapter;
    private Toolbar toolbar;
    private String tagName = "NotifyListActivity";
    private RequestInterface requestInterface;
    private CompositeDisposable mCompositeDisposable;
    private SessionManager sessionManager;
    private String curHostName = "";
    /**
     * Stays empty until onCreate reads the store row; if that lookup throws, later reloads send an
     * empty store id.
     */
    private String curStoreId = "";
    private SwipeRefreshLayout swipeRefNotify;
    /**
     * Starts as today's date string and is replaced only by the date picker; every reload sends
     * it.
     */
    private String filterDate;
    private TextView questionHeader;
    /**
     * Initialised empty so reloads still send a non-null list when the table lookup in onCreate
     * fails.
     */
    private List<String> sekinoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        listView = findViewById(R.id.listViewNotify);
        filterDate = Utils.getCurrentDateString();
        swipeRefNotify = findViewById(R.id.swipeRefNotify);
        questionHeader = findViewById(R.id.questionHeader);
        mCompositeDisposable = new CompositeDisposable();
        sessionManager = new SessionManager(getApplicationContext());
        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);

        toolbar = findViewById(R.id.toolbar);

        toolbar.inflateMenu(R.menu.notify_list_menu);
        toolbar.setTitle(sessionManager.getStaffNm());
        toolbar.setSubtitle(sessionManager.getStoreNm());
        toolbar.setLogo(R.drawable.ic_account_circle_white_48dp);
        toolbar.setCollapseIcon(R.drawable.ic_more_vert_white_24dp);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_ios_24);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The adapter starts empty and is filled only by handleResponse.
        ArrayList<SurveyMessage> questionData = new ArrayList<>();
        adapter = new NotifyListAdapter(questionData, getApplicationContext());
        listView.setLayoutManager(new GridLayoutManager(this, 1));
        listView.setAdapter(adapter);

        RecyclerViewMargin decoration = new RecyclerViewMargin(10, 1);
        listView.addItemDecoration(decoration);

        // Zero drag flags disable reordering, and LEFT|RIGHT are the default swipe directions that
        // getSwipeDirs narrows per row.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Resolved messages cannot be swiped
                if (viewHolder instanceof NotifyListAdapter.NotifyViewHolder) {
                    if (adapter.getResolveByIndex(viewHolder.getAdapterPosition())) {
                        return 0;
                    }
                }
                // Rows that are not resolved, and any holder of another type, keep both
                // directions.
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                SurveyMessage surveyMessage = null;
                // LEFT resolves and RIGHT toggles read. Each adapter call returns the message
                // whose flags are sent to the server, and null means there is nothing to send.
                if (i == ItemTouchHelper.LEFT) {
                    surveyMessage = adapter.resolveMessage(viewHolder.getAdapterPosition());
                } else if (i == ItemTouchHelper.RIGHT) {
                    surveyMessage = adapter.markReadMessage(viewHolder.getAdapterPosition());
                }
                if (surveyMessage == null) return;
                updateStatusMessage(surveyMessage);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                ColorDrawable colorDrawable = new ColorDrawable();

                View itemView = viewHolder.itemView;

                // A right swipe paints red from the left edge to 20 px past the finger. The icon
                // shows the current read state: the mark-unread icon when already read, the drafts
                // icon otherwise.
                if (dX > 0) {
                    colorDrawable.setColor(Color.RED);
                    colorDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + (int) dX + 20, itemView.getBottom());
                    Drawable img = null;
                    if (adapter.getMarkReadByIndex(viewHolder.getAdapterPosition())) {
                        img = ContextCompat.getDrawable(NotifyListActivity.this, R.drawable.ic_markunread_white_24dp);
                    } else {
                        img = ContextCompat.getDrawable(NotifyListActivity.this, R.drawable.ic_drafts_white_24dp);
                    }
                    int intrinsicWidth = img.getIntrinsicWidth();
                    int intrinsicHeight = img.getIntrinsicHeight();
                    // Centres the icon vertically and uses the same gap from the left edge.
                    // Example: row height 120, icon 48 gives margin (120-48)/2 = 36, so the icon
                    // spans top+36 to top+84 and left+36 to left+84.
                    int xMarkMargin = (itemView.getHeight() - intrinsicHeight) / 2;
                    int xMarkTop = itemView.getTop() + ((itemView.getHeight() - intrinsicHeight) / 2);
                    int xMarkBottom = xMarkTop + intrinsicHeight;
                    int xMarkRight = (itemView.getLeft() + xMarkMargin) + intrinsicWidth;
                    img.setBounds(itemView.getLeft() + xMarkMargin, xMarkTop, xMarkRight, xMarkBottom);
                    colorDrawable.draw(c);
                    img.draw(c);
                } else if (dX < 0) {
                    colorDrawable.setColor(Color.BLUE);
                    colorDrawable.setBounds(itemView.getRight() + (int) dX - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    Drawable img = ContextCompat.getDrawable(NotifyListActivity.this, R.drawable.ic_done_white_24dp);
                    int intrinsicWidth = img.getIntrinsicWidth();
                    int intrinsicHeight = img.getIntrinsicHeight();
                    int xMarkMargin = (itemView.getHeight() - intrinsicHeight) / 2;
                    int xMarkTop = itemView.getTop() + ((itemView.getHeight() - intrinsicHeight) / 2);
                    int xMarkBottom = xMarkTop + intrinsicHeight;
                    img.setBounds(itemView.getRight() - xMarkMargin - intrinsicWidth, xMarkTop, itemView.getRight() - xMarkMargin, xMarkBottom);
                    colorDrawable.draw(c);
                    img.draw(c);
                } else {
                    // Empty bounds draw nothing while the row is at rest.
                    colorDrawable.setBounds(0, 0, 0, 0);
                    colorDrawable.draw(c);
                }
                // The background is drawn first so that super, which translates the row by dX,
                // paints the item over it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });

        itemTouchHelper.attachToRecyclerView(listView);

        // Only exceptions thrown while building the request are caught here; network errors arrive
        // in handleError, which also stops the spinner.
        swipeRefNotify.setOnRefreshListener(() -> {
            swipeRefNotify.setRefreshing(true);
            try {
                loadJSON();
            } catch (Exception e) {
                Log.i(tagName, String.valueOf(e.getLocalizedMessage()));
                Toast.makeText(this, "Error " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                swipeRefNotify.setRefreshing(false);
            }

        });

        // Any exception from these lookups, such as calling a getter on a missing row, skips the
        // initial load and shows a toast. sekinoList then stays empty.
        try {
            HostRepository hostRepository = new HostRepository(getApplication());
            StoreRepository storeRepository = new StoreRepository(getApplication());
            TableRepository tableRepository = new TableRepository(getApplication());
            curHostName = hostRepository.getOneWithoutLive().getHostname();
            curStoreId = storeRepository.getOneWithoutLive().getStoreid();
            sekinoList = tableRepository.getAllWithoutLive().stream().map(tableItem -> tableItem.getSekino()).collect(Collectors.toList());
            swipeRefNotify.setRefreshing(true);
            loadJSON();
        } catch (Exception e) {
            Log.i(tagName, String.valueOf(e.getLocalizedMessage()));
            Toast.makeText(this, "Error " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fire-and-forget update: success does nothing, and failure only shows a toast. The local row
     * already reflects the swipe through the adapter.
     */
    private void updateStatusMessage(SurveyMessage surveyMessage) {
        RespBody respBody = new RespBody();
        respBody.setMessageId(surveyMessage.getMessageId());
        respBody.setStoreId(surveyMessage.getStoreId());
        respBody.setStaffcd(sessionManager.getStaffCd());
        respBody.setMarkRead(surveyMessage.isMarkRead());
        respBody.setResolve(surveyMessage.isResolve());
        respBody.setType(surveyMessage.getType());
        respBody.setSekino(surveyMessage.getSekino());
        // subscribeOn runs the request on the IO pool; observeOn delivers callbacks on the main
        // thread, which Toast and the refresh layout require.
        Disposable disposable = requestInterface.updateStaffIsReaded(respBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, this::handleError);
        mCompositeDisposable.add(disposable);
    }

    private void loadJSON() {
        // The constructor's second and third arguments are fixed literals; the user-chosen date
        // travels through setFilterDate below.
        ReqBody reqBody = new ReqBody(curStoreId, "20200417", 2);
        reqBody.setSekinoList(sekinoList);
        reqBody.setStaffCd(sessionManager.getStaffCd());
        reqBody.setFilterDate(filterDate);
        Disposable disposable = requestInterface.getSurveyHistoryList(reqBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError, this::handleSuccess);
        // Registered so onDestroy can dispose of a request still in flight and its callbacks do
        // not touch a destroyed activity.
        mCompositeDisposable.add(disposable);
    }

    private void handleResponse(NotifyListResponse notifyListResponse) {
        // Replaces the whole list with the server's result for the current filter.
        adapter.updateArrayListData(notifyListResponse.getSurveyList());
        swipeRefNotify.setRefreshing(false);
    }

    private void handleError(Throwable t) {
        Toast.makeText(this, "Error " + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        Log.i(tagName, String.valueOf(t.getLocalizedMessage()));
        swipeRefNotify.setRefreshing(false);
    }

    private void handleSuccess() {
        // Stopping the spinner on completion as well covers a stream that completes without
        // emitting a response.
        swipeRefNotify.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked request and leaves the container reusable.
        mCompositeDisposable.clear();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads with the same filterDate so changes made in another screen appear on return; the
        // spinner is not turned on here.
        loadJSON();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Leaves for table setup with action "TABLE" and finishes, so Back does not return to
            // this list.
            case R.id.nlmChangeTable:
                Intent intent1 = new Intent(getApplication(), TableSettingActivity.class);
                intent1.putExtra("LOGIN_ACTION", "TABLE");
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.nlmLogout:
                // The session is cleared before navigating, and the target receives "LOGOUT".
                sessionManager.logoutSession();
                Intent intent2 = new Intent(getApplication(), TableSettingActivity.class);
                intent2.putExtra("LOGIN_ACTION", "LOGOUT");
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            case R.id.nlmSeeHisMsg:
                // The picker opens on today. monthOfYear is zero-based like Calendar.MONTH and is
                // passed unchanged to Utils.formatNumberToDateString.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(this,
                        (view, year, monthOfYear, dayOfMonth) -> {
                            filterDate = Utils.formatNumberToDateString(year, monthOfYear, dayOfMonth);
                            loadJSON();
                        }, mYear, mMonth, mDay)
                        .show();
                break;
            case android.R.id.home:
                finish();
                // Home consumes the event here; the other cases fall through to super.
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notify_list_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


}
