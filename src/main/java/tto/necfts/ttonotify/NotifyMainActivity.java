/*
 * Shows one survey notification in detail and lets staff mark it read, unread, resolved or
 * received. onCreate parses the DATA_JSON extra into the message field. When NOTIFY_FLAG is set it
 * first fetches a fresh copy from the server; otherwise it fills the screen at once. Either way
 * updateItemOnScreen draws the message and marks it read on the server if it was not. For
 * MESSAGE_TYPE_1 messages it also builds four tabs, each given the same extras. Every request runs
 * on the io scheduler, reports back on the main thread and is held in mCompositeDisposable until
 * onDestroy.
 */
package tto.necfts.ttonotify;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import tto.necfts.ttonotify.adapter.TabAdapter;
import tto.necfts.ttonotify.adapter.model.NotifyResponse;
import tto.necfts.ttonotify.adapter.model.RespBody;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.Const;
import tto.necfts.ttonotify.common.IAlertAction;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.session.SessionManager;

public class NotifyMainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabAdapter adapter;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private SessionManager sessionManager;
    private TextView createDate, createTime, tableName, contentMessage;
    private Button btnUnread, btnResolve, btnReceive;
    private RequestInterface requestInterface;
    /**
     * Holds every request started here so onDestroy can dispose them all at once; each button
     * press adds one more.
     */
    private CompositeDisposable mCompositeDisposable;
    private String tagName = "NotifyMainActivity";
    /**
     * The message currently shown. handleResponse replaces it with the server copy, and all three
     * button handlers read it.
     */
    SurveyMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_notify_activity);
        viewPager = findViewById(R.id.pagerNotify);
        tabLayout = findViewById(R.id.tabNotify);
        toolbar = findViewById(R.id.toolbar);
        createDate = findViewById(R.id.createDate);
        createTime = findViewById(R.id.createTime);
        tableName = findViewById(R.id.tableName);
        btnUnread = findViewById(R.id.btnUnread);
        btnResolve = findViewById(R.id.btnResolve);
        btnReceive = findViewById(R.id.btnReceive);
        contentMessage = findViewById(R.id.contentMessage);

        sessionManager = new SessionManager(getApplicationContext());

        toolbar.inflateMenu(R.menu.setting);
        toolbar.setTitle(sessionManager.getStaffNm());
        toolbar.setSubtitle(sessionManager.getStoreNm());
        toolbar.setLogo(R.drawable.ic_account_circle_white_48dp);
        toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_ios_24);
        // The toolbar must be set as the action bar before getSupportActionBar can return it. The
        // up arrow it enables raises android.R.id.home, which onOptionsItemSelected handles.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);
        mCompositeDisposable = new CompositeDisposable();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // DATA_JSON holds the message as JSON. The same Bundle is later handed unchanged to
            // each tab fragment, which parses it again.
            message = Utils.convertJsonToObject(bundle.getString("DATA_JSON"), SurveyMessage.class);
            // NOTIFY_FLAG defaults to false, so a missing flag shows the parsed message without a
            // server round trip.
            initScreen(bundle.getBoolean("NOTIFY_FLAG", false), message);
        }

        // The tab decision uses the message parsed from the extras. A server copy fetched through
        // getSurveyMessage arrives later and does not change this choice.
        if (message.getType().equals(Const.MESSAGE_TYPE_1)) {
            adapter = new TabAdapter(getSupportFragmentManager());
            Fragment fragment0 = new NotifySummaryFragment();
            Fragment fragment1 = new NotifyOneFragment();
            Fragment fragment2 = new NotifyTwoFragment();
            Fragment fragment3 = new NotifyThreeFragment();

            // sending data to Fragment
            if (bundle != null) {
                fragment1.setArguments(bundle);
                fragment2.setArguments(bundle);
                fragment3.setArguments(bundle);
                fragment0.setArguments(bundle);
            }

            adapter.addFragment(fragment0, "Summary");
            adapter.addFragment(fragment1, "Menu");
            adapter.addFragment(fragment2, "Service");
            adapter.addFragment(fragment3, "improve");
            viewPager.setAdapter(adapter);
            // With four pages the limit is four, so every tab stays alive. Each fragment's request
            // then runs once when it is created, not again whenever it is swiped back into view.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
        }

        btnResolve.setOnClickListener(view ->
        {
            // The flags are set on the object returned by clone, not on the held message. The
            // server is told read and resolved, and a dialog confirms success.
            SurveyMessage messageClone = message.clone();
            messageClone.setMarkRead(true);
            messageClone.setResolve(true);
            updateStatusMessage(messageClone, true);
        });

        btnUnread.setOnClickListener(view ->
        {
            // Sends both flags as false, returning the message to unread and unresolved on the
            // server.
            SurveyMessage messageClone = message.clone();
            messageClone.setMarkRead(false);
            messageClone.setResolve(false);
            updateStatusMessage(messageClone, true);
        });

        btnReceive.setOnClickListener(view ->
        {
            // Uses the held message directly; only its id, its store and the staff code are sent.
            updateStaffReceive(message, true);
        });
    }

    /**
     * true means the extras may be stale, so the message is fetched first and drawn in
     * handleResponse; false draws the extras copy now.
     */
    private void initScreen(boolean notifyFlag, SurveyMessage message) {
        if (notifyFlag)
            getSurveyMessage(message);
        else
            updateItemOnScreen(message);
    }

    private void updateItemOnScreen(SurveyMessage messageRes){
        // Opening an unread message marks it read on the server without a dialog, since
        // isShowDialog is false. The resolve flag is copied unchanged from the message.
        if (!messageRes.isMarkRead()) {
            SurveyMessage messageClone = messageRes.clone();
            messageClone.setMarkRead(true);
            updateStatusMessage(messageClone, false);
        }
        createDate.setText("Date: " + messageRes.getCreateDate());
        createTime.setText("Time: " + messageRes.getCreateTime());
        tableName.setText("Table: " + messageRes.getSekinm());
        contentMessage.setText(messageRes.getMessage());
    }

    /**
     * Asks the server for the message by id, store, staff, type and sekino. The result goes to
     * handleResponse, and failures only reach the log.
     */
    private void getSurveyMessage(SurveyMessage message) {
        RespBody resBody = new RespBody();
        resBody.setMessageId(message.getMessageId());
        resBody.setStoreId(message.getStoreId());
        resBody.setStaffcd(sessionManager.getStaffCd());
        resBody.setType(message.getType());
        resBody.setSekino(message.getSekino());
        Disposable disposable = requestInterface.getSurveyMessageById(resBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError);
        mCompositeDisposable.add(disposable);
    }

    /**
     * Sends the read and resolve flags of the given message. On completion a dialog appears only
     * when isShowDialog is true, and both of its callbacks are empty.
     */
    private void updateStatusMessage(SurveyMessage message, boolean isShowDialog){
        RespBody resBody = new RespBody();
        resBody.setMessageId(message.getMessageId());
        resBody.setStoreId(message.getStoreId());
        resBody.setStaffcd(sessionManager.getStaffCd());
        resBody.setMarkRead(message.isMarkRead());
        resBody.setResolve(message.isResolve());
        resBody.setType(message.getType());
        resBody.setSekino(message.getSekino());
        Disposable disposable = requestInterface.updateStaffIsReaded(resBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    if (isShowDialog)
                        Utils.createDialog(this, "Update Successfully", "OK", true, new IAlertAction() {
                            @Override
                            public void NegativeMethod(DialogInterface dialog, int id) {

                            }

                            @Override
                            public void PositiveMethod(DialogInterface dialog, int id) {

                            }
                        });
                }, this::handleError);
        mCompositeDisposable.add(disposable);
    }

    private void updateStaffReceive(SurveyMessage message, boolean isShowDialog){
        RespBody resBody = new RespBody();
        resBody.setMessageId(message.getMessageId());
        resBody.setStoreId(message.getStoreId());
        resBody.setStaffcd(sessionManager.getStaffCd());
        Disposable disposable = requestInterface.updateStaffReceive(resBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    if (isShowDialog) {
                        // MESSAGE_TYPE_2 messages ask the staff member to go to the table; any
                        // other type gets the plain success text. The constant comes first in
                        // equals, so a null type falls to the else branch.
                        if (Const.MESSAGE_TYPE_2.equals(message.getType()))
                            Utils.createDialog(this, "Please go to the table to help customer!" ,"OK", true);
                        else Utils.createDialog(this, "Update Successfully" ,"OK", true);
                    }
                }, this::handleError);
        mCompositeDisposable.add(disposable);
    }

    private void handleResponse(NotifyResponse resp){
        // Stores the server copy so later button presses send its ids and flags.
        this.message = resp.getSurveyMessage();
        updateItemOnScreen(message);
    }

    private void handleError(Throwable error){
        // Errors are only logged; String.valueOf turns a null message into the text null.
        Log.i(tagName, String.valueOf(error.getLocalizedMessage()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request so no callback runs against a destroyed activity.
        mCompositeDisposable.clear();
    }
}
