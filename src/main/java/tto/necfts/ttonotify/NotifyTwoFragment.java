/*
 * Shows a list of survey entries fetched from a remote service, with pull-to-refresh. onCreateView
 * builds the views and turns the optional "DATA_JSON" argument into the request body that every
 * load reuses. It starts with an empty adapter and then triggers the first load. loadJSON runs the
 * request on an io thread and delivers results on the main thread to handleResponse, handleError
 * or handleSuccess, and each of these turns off the refresh spinner. All subscriptions are held in
 * one CompositeDisposable, which onDestroyView clears.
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

import tto.necfts.ttonotify.adapter.NotifyTwoAdapter;
import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.SurveyListResponse;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.session.SessionManager;

public class NotifyTwoFragment extends Fragment {

    //region Local Variable
    private ListView listView;
    private SwipeRefreshLayout swipeRefNotify;

    private Application application;
    private Context context;
    private NotifyTwoAdapter adapter;
    private ReqBody reqBody;

    private CompositeDisposable mCompositeDisposable;
    private SessionManager sessionManager;
    private String tagName = "NotifyTwoFragment";
    RequestInterface requestInterface;
    //endregion

    //region Life Cycle
    public NotifyTwoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_two, container, false);
        // The adapter and the error toasts use the parent view's context, not the activity's.
        context = container.getContext();
        application = getActivity().getApplication();
        listView = view.findViewById(R.id.listViewNotify);
        swipeRefNotify = view.findViewById(R.id.swipeRefNotify);
        mCompositeDisposable = new CompositeDisposable();
        sessionManager = new SessionManager(getContext());
        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);
        // The argument is a JSON survey message. Its store id, kjymd and odseq form the body of
        // every request. Without arguments the body is null, and that null is still passed to the
        // request.
        if (getArguments() != null) {
            SurveyMessage surveyMessage = Utils.convertJsonToObject(getArguments().getString("DATA_JSON"), SurveyMessage.class);
            reqBody = new ReqBody(surveyMessage.getStoreId(),surveyMessage.getKjymd(),surveyMessage.getOdseq());
        }else{
            reqBody = null;
        }
        // The adapter starts empty and is filled only when handleResponse replaces its data.
        adapter = new NotifyTwoAdapter(new ArrayList<>(), context);
        listView.setAdapter(adapter);

        swipeRefNotify.setOnRefreshListener(()-> {
            swipeRefNotify.setRefreshing(true);
            // This catch only covers exceptions thrown while the request is being built. Failures
            // of the request itself arrive in handleError.
            try {
                loadJSON();
            } catch (Exception ex) {
                Log.i(tagName, String.valueOf(ex.getLocalizedMessage()));
                Toast.makeText(context, "Error " + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                swipeRefNotify.setRefreshing(false);
            }
        });

        // The spinner is switched on before the first load. Each of the three result handlers
        // switches it off again.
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
    //endregion

    //region Event
    private void loadJSON() {
            Disposable mDisposable = requestInterface.getSurveyHistoryNotify(reqBody).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::handleResponse, this::handleError, this::handleSuccess);
            // Tracked so that onDestroyView can drop a request that is still pending.
            mCompositeDisposable.add(mDisposable);
    }

    /**
     * Replaces the adapter's whole list with the response's list, so a refresh never appends to
     * old rows.
     */
    private void handleResponse(SurveyListResponse response) {
        adapter.updateArrayListData(response.getSurveyTypeTwoList());
        swipeRefNotify.setRefreshing(false);
    }

    private void handleError(Throwable error) {
        Toast.makeText(context, "Error " + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        Log.i(tagName, String.valueOf(error.getLocalizedMessage()));
        swipeRefNotify.setRefreshing(false);
    }

    /**
     * Stops the spinner on completion too, so a stream that ends without emitting does not leave
     * the indicator running.
     */
    private void handleSuccess() {
        swipeRefNotify.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes pending requests but keeps the container usable. A recreated view
        // builds a new one in onCreateView anyway.
        mCompositeDisposable.clear();
    }
    //endregion
}
