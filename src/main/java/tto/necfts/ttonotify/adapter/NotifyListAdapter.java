/*
 * Shows survey messages in a RecyclerView, one row per message, with unread messages in bold and a
 * state icon chosen from the resolve, receive and read flags. The adapter keeps the list reference
 * given to its constructor and refills it in place through updateArrayListData. The mark and
 * resolve methods change one message by position, redraw only that row and return the message to
 * the caller. Tapping a row marks it read and opens the message screen with the message serialized
 * as JSON.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import tto.necfts.ttonotify.NotifyMainActivity;
import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.SurveyMessage;

public class NotifyListAdapter extends RecyclerView.Adapter<NotifyListAdapter.NotifyViewHolder> {

    private ArrayList<SurveyMessage> surveyArrayList;
    Context context;

    public NotifyListAdapter(ArrayList<SurveyMessage> data, Context context) {
        this.surveyArrayList = data;
        this.context = context;
    }

    public void updateArrayListData(List<SurveyMessage> messages) {
        this.surveyArrayList.clear();
        this.surveyArrayList.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Toggles the read flag rather than setting it, so two calls restore the first state. A
     * position outside the list throws.
     */
    public SurveyMessage markReadMessage(int pos) {
        SurveyMessage msg = surveyArrayList.get(pos);
        msg.setMarkRead(!msg.isMarkRead());
        notifyItemChanged(pos);
        return msg;
    }

    /**
     * Resolving also marks the message read, so a resolved row is never shown in bold.
     */
    public SurveyMessage resolveMessage(int pos) {
        SurveyMessage msg = surveyArrayList.get(pos);
        msg.setResolve(true);
        msg.setMarkRead(true);
        notifyItemChanged(pos);
        return msg;
    }

    public boolean getMarkReadByIndex(int index) {
        return this.surveyArrayList.get(index).isMarkRead();
    }

    public boolean getResolveByIndex(int index) {
        return this.surveyArrayList.get(index).isResolve();
    }

    public class NotifyViewHolder extends RecyclerView.ViewHolder {
        TextView createDate, sekinm, message;
        ImageView iconStateMsg;

        public NotifyViewHolder(View view) {
            super(view);
            createDate = view.findViewById(R.id.createDate);
            sekinm = view.findViewById(R.id.sekinm);
            message = view.findViewById(R.id.message);
            iconStateMsg = view.findViewById(R.id.iconStateMsg);
        }
    }

    @Override
    public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notify_list_row, parent, false);
        return new NotifyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotifyViewHolder holder, int position) {
        final SurveyMessage item = surveyArrayList.get(position);
        if (!item.isMarkRead()) {
            // A null field becomes empty text so the bold span can run from 0 to the string's
            // length. The same is done for the message and the table name.
            SpannableStringBuilder str = new SpannableStringBuilder(Optional.ofNullable(item.getCreateDate()).orElse(""));
            str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.createDate.setText(str);

            SpannableStringBuilder msgStr = new SpannableStringBuilder(Optional.ofNullable(item.getMessage()).orElse(""));
            msgStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, msgStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.message.setText(msgStr);

            SpannableStringBuilder sekinmStr = new SpannableStringBuilder(Optional.ofNullable(item.getSekinm()).orElse(""));
            sekinmStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, sekinmStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.sekinm.setText(sekinmStr);
        } else {
            // Read rows get the plain values, with no span.
            holder.createDate.setText(item.getCreateDate());
            holder.message.setText(item.getMessage());
            holder.sekinm.setText(item.getSekinm());
        }

        // Both branches set the selected state, so a reused row never keeps the state of an
        // earlier message.
        if (item.isResolve()) holder.itemView.setSelected(true);
        else holder.itemView.setSelected(false);

        holder.iconStateMsg.setImageResource(getIconByStateMessage(item));
        // The JSON is built before the read flag is set, so the opened screen receives the message
        // as it was before the tap. The row redrawn is the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), NotifyMainActivity.class);
                    intent.putExtra("DATA_JSON", new Gson().toJson(item));
                    item.setMarkRead(true);
                    notifyItemChanged(position);
                    view.getContext().startActivity(intent);
                }
        );
    }

    @Override
    public int getItemCount() {
        return surveyArrayList.size();
    }

    /**
     * The order of checks sets the priority: resolved, then received, then read. For example, a
     * message that is both received and read shows the received icon.
     */
    private int getIconByStateMessage(SurveyMessage s) {
        int sourceId;
        if (s.isResolve()) sourceId = R.drawable.ic_done_white_24dp;
        else if (s.isReceive()) sourceId = R.drawable.ic_call_received_white_24dp;
        else if (s.isMarkRead()) sourceId = R.drawable.ic_drafts_white_24dp;
        else sourceId = R.drawable.ic_markunread_white_24dp;
        return sourceId;
    }
}
