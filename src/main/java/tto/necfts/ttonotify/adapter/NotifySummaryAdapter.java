/*
 * Lists survey questions with their feedback in the survey_three_row layout, one row of two text
 * views per survey. A ViewHolder kept in the row's tag saves the view lookups when a row is
 * reused. updateArrayListData refills the list shared with the base ArrayAdapter and then redraws
 * the list.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.Survey;

public class NotifySummaryAdapter extends ArrayAdapter<Survey> implements View.OnClickListener {
    private ArrayList<Survey> surveyArrayList;

    public NotifySummaryAdapter(ArrayList<Survey> data, Context context) {
        super(context, R.layout.survey_three_row, data);
        this.surveyArrayList = data;
    }

    // View lookup cache
    private static class ViewHolder {
        TextView questionName;
        TextView answerContent;
    }

    /**
     * Clearing comes first, so the argument must be a different list object from the adapter's
     * own, or the result is empty.
     */
    public void updateArrayListData(List<Survey> surveys) {
        this.surveyArrayList.clear();
        this.surveyArrayList.addAll(surveys);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position

        Survey s = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.survey_three_row, parent, false);
            viewHolder.questionName = convertView.findViewById(R.id.questionName);
            viewHolder.answerContent = convertView.findViewById(R.id.answerContent);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every bind, so a reused row never keeps another survey's question
        // or answer.
        viewHolder.questionName.setText(s.getContent());
        viewHolder.answerContent.setText(s.getFeedback());
        // Return the completed view to render on screen
        return convertView;
    }
}
