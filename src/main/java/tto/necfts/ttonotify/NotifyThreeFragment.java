/*
 * Lists the history entries of the third survey type for the order described by the DATA_JSON
 * argument. onCreateView builds the request body, attaches an empty adapter, turns the spinner on
 * and loads. A swipe reloads with the same body. Only getSurveyTypeThreeList from the response is
 * used, and each of the three subscribe callbacks turns the spinner off.
 */
package tto.necfts.ttonotify;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import tto.necfts.ttonotify.adapter.NotifyThreeAdapter;
import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.SurveyListResponse;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.session.SessionManager;

public class NotifyThreeFragment extends Fragment {
    private NotifyThreeAdapter adapter;
    RequestInterface requestInterface;
    private Application application;
    private SwipeRefreshLayout swipeRefNotify;
    private ListView listView;
    private Context context;
    private CompositeDisposable mCompositeDisposable;
    private ReqBody reqBody;
    private SessionManager sessionManager;
    private String tagName = "NotifyThreeFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_three, container, false);
        context = container.getContext();
        application = getActivity().getApplication();
        listView = view.findViewById(R.id.listViewNotify);
        swipeRefNotify = view.findViewById(R.id.swipeRefNotify);
        mCompositeDisposable = new CompositeDisposable();
        sessionManager = new SessionManager(getContext());
        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);

        // Without arguments reqBody is set to null, and loadJSON still runs with it.
        if (getArguments() != null) {
            SurveyMessage message = Utils.convertJsonToObject(getArguments().getString("DATA_JSON"),
                    SurveyMessage.class);
            reqBody = new ReqBody(message.getStoreId(), message.getKjymd(), message.getOdseq());
        } else reqBody = null;

        // Starts empty; the first response replaces the data.
        adapter = new NotifyThreeAdapter(new ArrayList<>(), context);
        listView.setAdapter(adapter);

        swipeRefNotify.setOnRefreshListener(() -> {
            swipeRefNotify.setRefreshing(true);
            // Only catches exceptions raised while starting the request; errors the request
            // reports arrive in handleError instead.
            try {
                loadJSON();
            } catch (Exception e) {
                Log.i(tagName, String.valueOf(e.getLocalizedMessage()));
                Toast.makeText(context, "Error " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                swipeRefNotify.setRefreshing(false);
            }
        });
        swipeRefNotify.setRefreshing(true);
        loadJSON();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadJSON() {
        Disposable disposable = requestInterface.getSurveyHistoryNotify(reqBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError, this::handleSuccess);
        mCompositeDisposable.add(disposable);
    }

    private void handleResponse(SurveyListResponse resp){
        // The whole list is replaced by the response's type-three list; other parts of the same
        // response are ignored here.
        adapter.updateArrayListData(resp.getSurveyTypeThreeList());
        swipeRefNotify.setRefreshing(false);
    }

    private void handleError(Throwable error){
        Toast.makeText(context, "Error " + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        Log.i(tagName, String.valueOf(error.getLocalizedMessage()));
        swipeRefNotify.setRefreshing(false);
    }

    private void handleSuccess(){
        swipeRefNotify.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes pending requests together with the view; onCreateView makes a new composite for
        // the next view.
        mCompositeDisposable.clear();
    }
}
