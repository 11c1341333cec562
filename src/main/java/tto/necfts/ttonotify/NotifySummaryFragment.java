/*
 * Shows like, dislike, no-vote and total counts for the order described by the DATA_JSON argument.
 * onCreateView parses the argument into a ReqBody and sends one history request. The summary part
 * of the response fills four text views, and a failure shows a network dialog. There is no
 * refresh, so the counts load once per view.
 */
package tto.necfts.ttonotify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import tto.necfts.ttonotify.adapter.model.ReqBody;
import tto.necfts.ttonotify.adapter.model.Survey;
import tto.necfts.ttonotify.adapter.model.SurveyListResponse;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;
import tto.necfts.ttonotify.api.RequestInterface;
import tto.necfts.ttonotify.api.Retrofit3Service;
import tto.necfts.ttonotify.common.Utils;
import tto.necfts.ttonotify.session.SessionManager;

public class NotifySummaryFragment extends Fragment {
    private TextView tLike, tDislike, tNoVote, tTotal;
    RequestInterface requestInterface;
    private SessionManager sessionManager;
    private CompositeDisposable mCompositeDisposable;
    private ReqBody reqSurBody;
    private String tagName = "NotifySummaryFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_summary, container, false);
        mCompositeDisposable = new CompositeDisposable();
        sessionManager = new SessionManager(getContext());
        requestInterface = Retrofit3Service.getInstance().createService(RequestInterface.class);
        tLike = view.findViewById(R.id.tLike);
        tDislike = view.findViewById(R.id.tDislike);
        tNoVote = view.findViewById(R.id.tNoVote);
        tTotal = view.findViewById(R.id.tTotal);

        SurveyMessage message = Utils.convertJsonToObject(getArguments().getString("DATA_JSON"),
                SurveyMessage.class);
        // Uses the same store, kjymd and odseq body as the list tabs, so the summary matches their
        // data.
        reqSurBody = new ReqBody(message.getStoreId(), message.getKjymd(), message.getOdseq());
        loadJSON();
        return view;
    }

    private void updateItemOnScreen(Survey res) {
        // Counts are shown as plain numbers, and getCntNormal feeds the no-vote view.
        tLike.setText(String.valueOf(res.getCntLike()));
        tDislike.setText(String.valueOf(res.getCntDislike()));
        tNoVote.setText(String.valueOf(res.getCntNormal()));
        tTotal.setText(String.valueOf(res.getTotal()));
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
        Disposable disposable = requestInterface.getSurveyHistoryNotify(reqSurBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleResponse, this::handleError, () -> {});
        mCompositeDisposable.add(disposable);
    }

    private void handleResponse(SurveyListResponse resp){
        // A response without a summary leaves the views as laid out.
        if (resp.getSummarySurvey() == null)
            return;
        updateItemOnScreen(resp.getSummarySurvey());
    }

    private void handleError(Throwable error){
        // The error itself is dropped, so every failure shows the same network message.
        Utils.createDialog(getContext(), "Please check your network and try again", "OK", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request if the view goes before it answers, so no callback writes to old
        // text views.
        mCompositeDisposable.clear();
    }
}
