/*
 * Lists the history entries of the first survey type for the order described by the DATA_JSON
 * argument, with the matching question as a header. onCreateView parses the argument into a
 * ReqBody of store id, kjymd and odseq. It then attaches an empty adapter, turns the spinner on
 * and calls loadJSON, and a swipe calls it again with the same body. handleResponse refills the
 * list and header, and each of the three subscribe callbacks turns the spinner off.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.adapter.NotifyOneAdapter;
import tto.necfts.ttonotify.adapter.model.Question;
import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.SurveyListResponse;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.Const;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.session.SessionManager;

public class NotifyOneFragment extends Fragment {
    private NotifyOneAdapter adapter;
    RequestInterface requestInterface;
    private Application application;
    private SwipeRefreshLayout swipeRefNotify;
    private TextView questionHeader;
    private ListView listView;
    private Context context;
    private CompositeDisposable mCompositeDisposable;
    private ReqBody reqBody;
    private SessionManager sessionManager;
    private String tagName = "NotifyOneFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_one, container, false);
        context = container.getContext();
        application = getActivity().getApplication();
        listView = view.findViewById(R.id.listViewNotify);
        swipeRefNotify = view.findViewById(R.id.swipeRefNotify);
        questionHeader = view.findViewById(R.id.questionHeader);
        mCompositeDisposable = new CompositeDisposable();
        sessionManager = new SessionManager(getContext());
        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);

        SurveyMessage message = Utils.convertJsonToObject(getArguments().getString("DATA_JSON"),
                SurveyMessage.class);
        // Built once per view, so every refresh reuses this body and the query never changes while
        // the view lives.
        reqBody = new ReqBody(message.getStoreId(), message.getKjymd(), message.getOdseq());

        // Starts empty, so the list shows nothing until the first response replaces its data.
        adapter = new NotifyOneAdapter(new ArrayList<>(), context);
        listView.setAdapter(adapter);

        swipeRefNotify.setOnRefreshListener(() -> {
            swipeRefNotify.setRefreshing(true);
            // The catch only sees exceptions thrown while starting the request; failures reported
            // by the request itself go to handleError.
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
        adapter.updateArrayListData(resp.getSurveyTypeOneList());
        updateQuestion(resp.getQuestionList());
        swipeRefNotify.setRefreshing(false);
    }

    /**
     * A null list leaves the header as it is. Otherwise a question whose type equals
     * QUESTION_TYPE_ONE supplies the text, and no match also leaves the header unchanged. findAny
     * names no preference when several questions match.
     */
    private void updateQuestion(List<Question> resp) {
        if (resp == null)
            return;
        Question question = resp.stream()
                .filter(item -> Const.QUESTION_TYPE_ONE.equals(item.getType()))
                .findAny()
                .orElse(null);
        if (question != null)
            questionHeader.setText(question.getContent());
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
        // Disposes requests tied to this view so callbacks do not write to destroyed widgets; the
        // next onCreateView builds a new composite.
        mCompositeDisposable.clear();
    }
}
