/*
 * Binds StatusMenu rows, showing each row's name, quantity, a status letter and a time. A row
 * whose printflg is in statusServe shows a struck-through name, printtm and "S". Otherwise a
 * cookflg of "1" shows an underlined name, cooksttm and "C", and any other row shows the plain
 * name with a blank time and letter. The check* methods let a swipe handler read and toggle these
 * same flags on the list's own objects, and updateElement copies changed fields in from outside.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.StatusMenu;
import tto.necfts.ttonotify.common.Utils;

public class StatusMenuListAdapter extends RecyclerView.Adapter<StatusMenuListAdapter.StatusMenuViewHolder> {
    private ArrayList<StatusMenu> statusMenuList;
    Context context;
    boolean switchName;
    /**
     * printflg values that count as served. checkServeByIndex writes "9", which is in this set, or
     * "0", which is not.
     */
    List<String> statusServe = Stream.of("7", "8", "9").collect(Collectors.toList());
    /**
     * Rank values that get the orange highlight in onBindViewHolder.
     */
    List<Integer> rankHighLight = Stream.of(1, 2).collect(Collectors.toList());

    public StatusMenuListAdapter(ArrayList<StatusMenu> statusMenus, Context context, boolean displayName) {
        this.statusMenuList = statusMenus;
        this.context = context;
        this.switchName = displayName;
    }

    /**
     * Clears and refills the list instance given to the constructor instead of replacing the
     * reference.
     */
    public void updateArrayListData(List<StatusMenu> statusMenus) {
        this.statusMenuList.clear();
        this.statusMenuList.addAll(statusMenus);
        this.notifyDataSetChanged();
    }

    public void updateDisplayMenu(boolean switchDisplay) {
        this.switchName = switchDisplay;
        this.notifyDataSetChanged();
    }

    public StatusMenu getStatusMenu(int position) {
        return this.statusMenuList.get(position);
    }

    @Override
    public StatusMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.status_menu_list_row, parent, false);
        return new StatusMenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StatusMenuViewHolder v, int position) {
        var statusMenu = this.statusMenuList.get(position);
        // When switchName is true the row shows menunm; when it is false the row shows upbtnnm.
        var nameShow = this.switchName ? statusMenu.getMenunm() : statusMenu.getUpbtnnm();
        nameShow = Utils.null2Blank(nameShow);
        SpannableStringBuilder nameText = null;
        var infoSpanText = new SpannableStringBuilder("");
        // The serve check runs first, so a row with both cookflg "1" and a served printflg is
        // shown as served with "S".
        if (this.statusServe.contains(statusMenu.getPrintflg())) {
            // The name is wrapped in tags and parsed as HTML, so any markup already in the name is
            // parsed as well.
            nameText   = new SpannableStringBuilder(Html.fromHtml("<del>" + nameShow + "</del>", Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            infoSpanText = new SpannableStringBuilder(Utils.null2Blank(statusMenu.getPrinttm()));

            // Orange, rgb(255,165,0), is applied over the full length of both the name and the
            // time.
            if (this.rankHighLight.contains(statusMenu.getRankServe())) {
                nameText.setSpan(new ForegroundColorSpan(Color.rgb(255,165,0)), 0, nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoSpanText.setSpan(new ForegroundColorSpan(Color.rgb(255,165,0)), 0, infoSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            v.menunm.setText(nameText);
            v.udate.setText(infoSpanText);
            v.sekinm.setText("S");

        } else if ("1".equals(statusMenu.getCookflg())) {
            nameText   = new SpannableStringBuilder(Html.fromHtml("<u>" + nameShow + "</u>", Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            infoSpanText = new SpannableStringBuilder(Utils.null2Blank(statusMenu.getCooksttm()));

            if (this.rankHighLight.contains(statusMenu.getRankCook())) {
                nameText.setSpan(new ForegroundColorSpan(Color.rgb(255,165,0)), 0, nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                infoSpanText.setSpan(new ForegroundColorSpan(Color.rgb(255,165,0)), 0, infoSpanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            v.menunm.setText(nameText);
            v.udate.setText(infoSpanText);
            v.sekinm.setText("C");
        } else {
            // Every branch sets all three text views, so a recycled row never shows the previous
            // row's letter or time.
            v.menunm.setText(Html.fromHtml(nameShow, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            v.udate.setText("");
            v.sekinm.setText("");
        }
        v.suryo.setText(String.valueOf(statusMenu.getSuryo()));
    }

    @Override
    public int getItemCount() {
        return statusMenuList.size();
    }

    /**
     * Toggles cooking on the list object in place and returns it without notifying the view. If
     * cookflg is "1", both cookflg and printflg are reset to "0", which also clears a served
     * state. For example, cookflg "1" with printflg "9" becomes "0" and "0". Otherwise only
     * cookflg is set to "1".
     */
    public StatusMenu checkCookingByIndex(int index) {
        StatusMenu stmp = this.statusMenuList.get(index);
        if ("1".equals(stmp.getCookflg())) {
            stmp.setCookflg("0");
            stmp.setPrintflg("0");
        } else {
            stmp.setCookflg("1");
        }
        return stmp;
    }

    /**
     * Toggles serving without touching cookflg. A served printflg (7, 8 or 9) becomes "0", and
     * anything else becomes "9"; for example, "8" becomes "0" and "0" becomes "9". The view is not
     * notified.
     */
    public StatusMenu checkServeByIndex(int index) {
        StatusMenu stmp = this.statusMenuList.get(index);
        if (this.statusServe.contains(stmp.getPrintflg())) {
            stmp.setPrintflg("0");
        } else {
            stmp.setPrintflg("9");
        }
        return stmp;
    }

    /**
     * Reads the state without changing it. With isCook true it tests cookflg against "1"; with
     * isCook false it tests printflg against statusServe.
     */
    public boolean checkCookOrServe(boolean isCook, int index) {
        StatusMenu s = this.statusMenuList.get(index);
        if (isCook) {
            return "1".equals(s.getCookflg());
        } else {
            return this.statusServe.contains(s.getPrintflg());
        }
    }

    /**
     * Copies the same four fields that SectionTableAdapter.updateElement copies, then rebinds just
     * this row.
     */
    public void updateElement(StatusMenu menu, int position) {
        var updateSt = this.statusMenuList.get(position);
        updateSt.setCooksttm(menu.getCooksttm());
        updateSt.setPrinttm(menu.getPrinttm());
        updateSt.setCookflg(menu.getCookflg());
        updateSt.setPrintflg(menu.getPrintflg());
        this.notifyItemChanged(position);
    }

    public class StatusMenuViewHolder extends RecyclerView.ViewHolder {
        TextView sekinm;
        TextView menunm;
        TextView suryo;
        TextView udate;

        public StatusMenuViewHolder(View itemView) {
            super(itemView);
            sekinm = itemView.findViewById(R.id.sekinm);
            menunm = itemView.findViewById(R.id.menunm);
            udate = itemView.findViewById(R.id.udate);
            suryo = itemView.findViewById(R.id.suryo);
        }
    }
}
