/*
 * Lets the user pick a server URL and a store, then saves the choice and moves to function setup.
 * A server URL entered and validated in the text box is stored through hostModel and the session,
 * and the store list is loaded from that server with Retrofit and RxJava into storeListAdapter.
 * Observers on hostModel and mStoreModel keep curHostName and curStoreItem in step with saved
 * data, and each of them reloads the list. Pressing update saves the selected store, clears all
 * table entries, moves the Firebase topic subscription from the old store's tencd to the new one,
 * and opens EnableFunctionActivity.
 */
package tto.necfts.ttonotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tto.necfts.ttonotify.adapter.SpacesItemDecoration;
import tto.necfts.ttonotify.adapter.StoreListAdapter;
import tto.necfts.ttonotify.adapter.model.StoreItem;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.entity.Host;
import tto.necfts.ttonotify.entity.Store;
import tto.necfts.ttonotify.model.HostModel;
import tto.necfts.ttonotify.model.StoreModel;
import tto.necfts.ttonotify.model.TableModel;
import tto.necfts.ttonotify.session.SessionManager;

public class AppSettingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private HostModel hostModel;

    private StoreListAdapter storeListAdapter;
    private ArrayList<StoreItem> storeItemList;

    private SwipeRefreshLayout swipeRefresh;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Empty means no server is known yet, and loadJSON then stops the spinner and sends no
     * request.
     */
    private String curHostName = "";
    private Button buttonUpdate;
    private StoreModel mStoreModel;
    private TableModel mTableModel;
    /**
     * The store saved through mStoreModel, or null before one exists; update compares the
     * adapter's selection with it to detect "no change".
     */
    private StoreItem curStoreItem;
    private EditText hostName;
    private ImageButton btnConnect;
    private TextView noteText;

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);

        storeItemList = new ArrayList<>();
        curStoreItem = null;

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        buttonUpdate = findViewById(R.id.buttonUpdate);
        btnConnect = findViewById(R.id.btnConnect);
        hostName = findViewById(R.id.hostName);
        noteText = findViewById(R.id.noteText);

        String tempStr = "- After connect success for server and store <br>- This screen will not display on next time <br>- Please clear app data to access this screen";
        // The separator flag makes each <br> in the note a line break in the TextView.
        Spanned result = Html.fromHtml(tempStr, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(result);
        noteText.setText(spannableString);

        sessionManager = new SessionManager(getApplicationContext());

        // A pull to refresh reloads the list and marks the saved store as selected again.
        swipeRefresh.setOnRefreshListener(
                () -> {
                    loadJSON();
                    storeListAdapter.updateSelectedStore(curStoreItem);
                }
        );

        mCompositeDisposable = new CompositeDisposable();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        storeListAdapter = new StoreListAdapter(this, storeItemList);

        int spacingInPixels = 10;
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        recyclerView.setAdapter(storeListAdapter);

        mStoreModel = new ViewModelProvider(this).get(StoreModel.class);
        mTableModel = new ViewModelProvider(this).get(TableModel.class);
        hostModel = new ViewModelProvider(this).get(HostModel.class);

        hostModel.getMhost().observe(this, host -> {
            // A null host becomes an empty name, so loadJSON returns without a request.
            curHostName = host == null ? "" : host.getHostname();
            hostName.setText(curHostName);
            loadJSON();
        });


        mStoreModel.getmStore().observe(this, store -> {
            if(store != null){
                curStoreItem = new StoreItem(store.getStoreid(), store.getStorename(), store.getTencd());
                storeListAdapter.updateSelectedStore(curStoreItem);
            }
           // Runs whether or not a store is saved, so the list still loads on first setup.
           loadJSON();

        });

        buttonUpdate.setOnClickListener(view -> {
            StoreItem selectedStore = storeListAdapter.getSelectedStore();
            if (selectedStore == null) {
                Toast.makeText(this, "Please choose a store", Toast.LENGTH_LONG).show();
                return;
            }

            // Compared with equals, so picking the already saved store only shows a toast and
            // saves nothing.
            if (selectedStore.equals(curStoreItem)) {
                Toast.makeText(this, "There are not changed", Toast.LENGTH_SHORT).show();
                return;
            }


            Store store = new Store();
            store.setStoreid(selectedStore.getStoreid());
            store.setStorename(selectedStore.getStorename());
            store.setTencd(selectedStore.getTencd());

            // The new store is written and every table entry is deleted before the topic switch,
            // so nothing kept from the previous store stays.
            mStoreModel.insert(store);
            mTableModel.deleteAll();

            // Topics are keyed by tencd; leaving the old store's topic stops its pushes, and
            // nothing is done with the result.
            if(curStoreItem != null) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(curStoreItem.getTencd()).addOnCompleteListener(task -> {

                });
            }

            // The complete listener runs on success and failure alike, so the user sees two toasts
            // either way.
            FirebaseMessaging.getInstance().subscribeToTopic(store.getTencd())
                    .addOnCompleteListener(task -> Toast.makeText(this, "subscribeToTopic Complete", Toast.LENGTH_LONG).show())
                    .addOnFailureListener(e -> Toast.makeText(this, "subscribeToTopic Failure", Toast.LENGTH_LONG).show())
                    .addOnSuccessListener(void1 -> Toast.makeText(this,  "subscribeToTopic successfully", Toast.LENGTH_LONG).show());

            sessionManager.setStore(store);

            Toast.makeText(this, "Update successfully", Toast.LENGTH_LONG).show();

            // finish() removes this screen from the back stack, so back does not return here.
            Intent subActivity = new Intent(getApplication(), EnableFunctionActivity.class);
            startActivity(subActivity);
            finish();
        });

        btnConnect.setOnClickListener(view -> {
            String text = hostName.getText().toString();

            if(text.isEmpty()){
                Toast.makeText(this, "Please enter server name", Toast.LENGTH_LONG).show();
            } else if (!Patterns.WEB_URL.matcher(text).matches() || HttpUrl.parse(text) == null) {
                Toast.makeText(this, "Please enter url with format http://sample.com:9001 or https://sample.com", Toast.LENGTH_LONG).show();
            }else {
                // Only a non-empty http or https URL is saved, both through hostModel and in the
                // session.
                hostModel.insert(new Host(text));
                sessionManager.setHostName(text);
                // curHostName changes only in the host observer, so this call uses whatever value
                // that field holds right now.
                loadJSON();
            }

            // Runs after every branch, so the keyboard closes even when validation fails.
            View view1 = getCurrentFocus();
            if(view1 != null){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        view1.getWindowToken(),
                        0);
            }
        });
    }


    /**
     * Turns the spinner on first so every return path, including the early one, turns it off
     * again.
     */
    private void loadJSON() {
        swipeRefresh.setRefreshing(true);
        if(curHostName.isEmpty()){
            swipeRefresh.setRefreshing(false);
            return;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(curHostName+"/")
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()) //RxJava3 adapter so the API returns observables
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // The request runs on the io scheduler and the handlers on the main thread, where views
        // may be changed; the subscription is kept in mCompositeDisposable so onDestroy can
        // dispose it.
        mCompositeDisposable.add(requestInterface.getStoresInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError, this::handleSuccess));


    }

    private void handleResponse(List<StoreItem> storeItems) {
        // Copied into an ArrayList because updateArrayListData takes that type.
        ArrayList<StoreItem> storeItemArrayList = new ArrayList<>(storeItems);
        storeListAdapter.updateArrayListData(storeItemArrayList);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Any request failure, including a server that cannot be reached, stops the spinner and shows
     * one dialog.
     */
    private void handleError(Throwable error) {
        swipeRefresh.setRefreshing(false);
        Utils.createDialog(this,"Please check your network and try again", "OK", true);
    }

    /**
     * Runs after handleResponse when the stream completes, so the spinner is off after either
     * handler.
     */
    private void handleSuccess() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes requests still in flight so their handlers never touch views of a destroyed
        // activity.
        mCompositeDisposable.clear();//to clear and dispose the disposables
    }

}
