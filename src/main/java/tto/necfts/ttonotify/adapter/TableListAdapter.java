/*
 * Shows tables as a multi-choice list. Two lists track the choice: posSelectedList holds the
 * selected row positions used for highlighting, and selectTableItemArrayList holds the selected
 * TableItem objects returned by getSelectedTableList. Tapping a row toggles it in both lists. When
 * the table list or the selection is replaced, positions are rebuilt from the kept items with
 * indexOf, so the selection follows items rather than positions.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.TableItem;

public class TableListAdapter extends RecyclerView.Adapter<TableListAdapter.TableViewHolder> {

    Context context;
    ArrayList<TableItem> tableItemArrayList;
    ArrayList<TableItem> selectTableItemArrayList;
    ArrayList<Integer> posSelectedList;

    public TableListAdapter(Context context, ArrayList<TableItem> tableItemArrayList) {
        this.context = context;
        this.tableItemArrayList = tableItemArrayList;
        this.selectTableItemArrayList = new ArrayList<>();
        this.posSelectedList = new ArrayList<>();
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.table_row, parent, false);
        return new TableViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {
        holder.name.setText(tableItemArrayList.get(position).getSekinm());

        // The row's tag carries the table's sekino.
        holder.itemView.setTag(tableItemArrayList.get(position).getSekino());
        if(posSelectedList.contains((Integer) position))
            holder.itemView.setSelected(true);
        else
            holder.itemView.setSelected(false);

        holder.itemView.setOnClickListener(v -> {
            //Apply logic of select or unselect
            if (posSelectedList.contains((Integer) position)) {
                // The Integer cast selects remove(Object) rather than remove(int index). For
                // example, with positions [5] and a tap on row 5, remove by index 5 would throw,
                // while the cast removes the value 5.
                posSelectedList.remove((Integer) position);
                selectTableItemArrayList.remove(tableItemArrayList.get(position));
                v.setSelected(false);
            } else {
                posSelectedList.add((Integer) position);
                selectTableItemArrayList.add(tableItemArrayList.get(position));
                v.setSelected(true);
            }
        });

    }

    /**
     * This returns the adapter's own list, which later taps and updates keep changing.
     */
    public ArrayList<TableItem> getSelectedTableList() {
        return this.selectTableItemArrayList;
    }

    /**
     * The list is refilled in place, and the selected items are mapped to their new positions
     * before the full redraw.
     */
    public void updateTableItemList(List<TableItem> mTableItemList) {
        this.tableItemArrayList.clear();
        this.tableItemArrayList.addAll(mTableItemList);
        reupdateSelectedList();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the whole selection. Currently highlighted rows are rebound first so they turn off,
     * then the given items become the selection, and those found in the table list are
     * highlighted. Items not found are still kept as selected but get no position.
     */
    public void updateSelectedList(List<TableItem> tableItems) {
        this.posSelectedList.forEach(this::notifyItemChanged);
        this.posSelectedList.clear();
        this.selectTableItemArrayList.clear();
        this.selectTableItemArrayList.addAll(tableItems);
        tableItems.forEach(tb -> {
            int idxpos = this.tableItemArrayList.indexOf(tb);
            if (idxpos > -1) {
                this.posSelectedList.add(idxpos);
                this.notifyItemChanged(idxpos);
            }
        });
    }

    /**
     * Selected items missing from the new table list stay in selectTableItemArrayList, but no row
     * is highlighted for them.
     */
    private void reupdateSelectedList() {
        // Positions of the previous list no longer apply
        this.posSelectedList.clear();
        this.selectTableItemArrayList.forEach(tb -> {
            int idxupdate = this.tableItemArrayList.indexOf(tb);
            if (idxupdate > -1) {
                this.posSelectedList.add((Integer) idxupdate);
                this.notifyItemChanged(idxupdate);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tableItemArrayList.size();
    }

    public class TableViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public TableViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
