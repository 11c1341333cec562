/*
 * Renders a list of Survey records as rows of four rating icons: look, taste, serving time and
 * price. The adapter hands the caller's ArrayList to its ArrayAdapter base and keeps the same list
 * in a field, so updateArrayListData refills that one list in place and tells the view to redraw.
 * getView inflates a row only when no recycled view is offered, caches the four ImageViews in a
 * ViewHolder stored as the view's tag, and then maps each rating value onto one of three
 * drawables.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.Survey;

public class NotifyTwoAdapter extends ArrayAdapter<Survey> implements View.OnClickListener {

    /**
     * This is the same list instance passed to super, so clearing and refilling it here changes
     * what getItem and the row count return in the base adapter.
     */
    private ArrayList<Survey> surveyArrayList;
    public NotifyTwoAdapter(ArrayList<Survey> data, Context context) {
        super(context, R.layout.survey_two_row, data);
        this.surveyArrayList = data;
    }

    /**
     * Replaces the contents rather than the reference, so the base adapter and this field keep
     * pointing at one list and notifyDataSetChanged shows the new rows.
     */
    public void updateArrayListData(List<Survey> surveys) {
        this.surveyArrayList.clear();
        this.surveyArrayList.addAll(surveys);
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Caches a row's four ImageViews so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        ImageView imgLook;
        ImageView imgTaste;
        ImageView imgServiceTime;
        ImageView imgPrice;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Survey dataModel = getItem(position);
        ViewHolder viewHolder;

        // Only a new row is inflated and looked up; a recycled convertView already carries its
        // holder in the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.survey_two_row, parent, false);
            viewHolder.imgLook = convertView.findViewById(R.id.imgLook);
            viewHolder.imgTaste = convertView.findViewById(R.id.imgTaste);
            viewHolder.imgServiceTime = convertView.findViewById(R.id.imgServiceTime);
            viewHolder.imgPrice = convertView.findViewById(R.id.imgPrice);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A rating of 1 shows like_on, -1 shows dislike_on, and any other value, such as 0 or 2,
        // falls back to like_off. Every branch sets an image, so a recycled row never keeps the
        // previous item's icon. The same rule repeats for taste, serving time and price.
        if (dataModel.getLook() == 1) {
            viewHolder.imgLook.setImageResource(R.drawable.like_on);
        } else if (dataModel.getLook() == -1) {
            viewHolder.imgLook.setImageResource(R.drawable.dislike_on);
        } else {
            viewHolder.imgLook.setImageResource(R.drawable.like_off);
        }

        if (dataModel.getTaste() == 1) {
            viewHolder.imgTaste.setImageResource(R.drawable.like_on);
        } else if (dataModel.getTaste() == -1) {
            viewHolder.imgTaste.setImageResource(R.drawable.dislike_on);
        } else {
            viewHolder.imgTaste.setImageResource(R.drawable.like_off);
        }

        if (dataModel.getServingTime() == 1) {
            viewHolder.imgServiceTime.setImageResource(R.drawable.like_on);
        } else if (dataModel.getServingTime() == -1) {
            viewHolder.imgServiceTime.setImageResource(R.drawable.dislike_on);
        } else {
            viewHolder.imgServiceTime.setImageResource(R.drawable.like_off);
        }

        if (dataModel.getPrice() == 1) {
            viewHolder.imgPrice.setImageResource(R.drawable.like_on);
        } else if (dataModel.getPrice() == -1) {
            viewHolder.imgPrice.setImageResource(R.drawable.dislike_on);
        } else {
            viewHolder.imgPrice.setImageResource(R.drawable.like_off);
        }

        return convertView;
    }
}
