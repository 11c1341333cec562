/*
 * Shows one survey per row, with the menu name, its toppings one per line, and four rating icons
 * for look, taste, serving time and price. Rows are reused through a ViewHolder kept in the view's
 * tag, so the view lookups happen only when a row is first inflated. updateArrayListData refills
 * the same list the base ArrayAdapter was built with, so getItem sees the new data.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.Survey;

public class NotifyOneAdapter extends ArrayAdapter<Survey> implements View.OnClickListener {
    private ArrayList<Survey> surveyArrayList;

    public NotifyOneAdapter(ArrayList<Survey> data, Context context) {
        super(context, R.layout.survey_one_row, data);
        this.surveyArrayList = data;
    }

    // View lookup cache
    private static class ViewHolder {
        TextView menuName;
        TextView toppingName;
        ImageView imgLook;
        ImageView imgTaste;
        ImageView imgServiceTime;
        ImageView imgPrice;
    }


    /**
     * Clears before adding, so the argument must be a different list object from the adapter's
     * own.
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
            convertView = inflater.inflate(R.layout.survey_one_row, parent, false);
            viewHolder.menuName = convertView.findViewById(R.id.menuName);
            viewHolder.toppingName = convertView.findViewById(R.id.toppingName);
            viewHolder.imgLook = convertView.findViewById(R.id.imgLook);
            viewHolder.imgTaste = convertView.findViewById(R.id.imgTaste);
            viewHolder.imgServiceTime = convertView.findViewById(R.id.imgServiceTime);
            viewHolder.imgPrice = convertView.findViewById(R.id.imgPrice);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.menuName.setText(s.getName());
        // Null toppings clear the text so a reused row does not keep an earlier survey's toppings.
        // setSingleLine(false) lets the joined lines show on separate rows.
        if (s.getToppingName() != null) {
            viewHolder.toppingName.setSingleLine(false);
            viewHolder.toppingName.setText(TextUtils.join("\n", s.getToppingName()));
        } else {
            viewHolder.toppingName.setText("");
        }
        // Each rating maps 1 to like_on, -1 to dislike_on, and any other value, such as 0, to
        // like_off. The same rule repeats for taste, serving time and price.
        if (s.getLook() == 1)
            viewHolder.imgLook.setImageResource(R.drawable.like_on);
        else if (s.getLook() == -1)
            viewHolder.imgLook.setImageResource(R.drawable.dislike_on);
        else
            viewHolder.imgLook.setImageResource(R.drawable.like_off);
        if (s.getTaste() == 1)
            viewHolder.imgTaste.setImageResource(R.drawable.like_on);
        else if (s.getTaste() == -1)
            viewHolder.imgTaste.setImageResource(R.drawable.dislike_on);
        else
            viewHolder.imgTaste.setImageResource(R.drawable.like_off);
        if (s.getServingTime() == 1)
            viewHolder.imgServiceTime.setImageResource(R.drawable.like_on);
        else if (s.getServingTime() == -1)
            viewHolder.imgServiceTime.setImageResource(R.drawable.dislike_on);
        else
            viewHolder.imgServiceTime.setImageResource(R.drawable.like_off);
        if (s.getPrice() == 1)
            viewHolder.imgPrice.setImageResource(R.drawable.like_on);
        else if (s.getPrice() == -1)
            viewHolder.imgPrice.setImageResource(R.drawable.dislike_on);
        else
            viewHolder.imgPrice.setImageResource(R.drawable.like_off);
        // Return the completed view to render on screen
        return convertView;
    }
}
