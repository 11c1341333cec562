/*
 * Shows store names as a single-choice list. selectedStore holds the chosen item and
 * positionSelected holds its row, starting at -1. A tap or a call to updateSelectedStore rebinds
 * the old and new rows, and a row shows as selected only when its item equals selectedStore.
 * updateArrayListData refills the list in place and finds the selected row again by equality.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.StoreItem;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> {

    Context context;
    ArrayList<StoreItem> storeItemArrayList;
    StoreItem selectedStore = null;
    int positionSelected = -1;

    public StoreListAdapter(Context context, ArrayList<StoreItem> storeItemArrayList) {
        this.context = context;
        this.storeItemArrayList = storeItemArrayList;
        this.selectedStore = null;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.table_row, parent, false);
        return new StoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        final StoreItem storeValue = this.storeItemArrayList.get(position);
        holder.name.setText(storeValue.getStorename());

        // The row's tag carries the store's storeid.
        holder.itemView.setTag(storeValue.getStoreid());
        // Selection is decided by equals rather than by position, so it keeps matching after the
        // list is reloaded.
        if(storeValue.equals(this.selectedStore))
            holder.itemView.setSelected(true);
        else
            holder.itemView.setSelected(false);

        // The previously selected row is rebound first so it loses its highlight, and then the
        // tapped row is rebound to gain it.
        holder.itemView.setOnClickListener(v -> {
            this.selectedStore = storeValue;
            notifyItemChanged(positionSelected);
            this.positionSelected = position;
            notifyItemChanged(this.positionSelected);
        });

    }

    public StoreItem getSelectedStore() {
        return this.selectedStore;
    }

    /**
     * A null argument is ignored. The selection is stored as storeitem.clone(), and rows match it
     * by equals. If the item is not in the list, selectedStore still changes but positionSelected
     * keeps its old value.
     */
    public void updateSelectedStore(StoreItem storeitem) {
        if (storeitem == null)
            return;
        int idxSelect = this.storeItemArrayList.indexOf(storeitem);
        this.selectedStore = (StoreItem) storeitem.clone();
        notifyItemChanged(this.positionSelected);
        if(idxSelect > -1) {
            this.positionSelected = idxSelect;
            notifyItemChanged(idxSelect);
        }
    }

    public void updateArrayListData(ArrayList<StoreItem> mStoreItemList) {
        this.storeItemArrayList.clear();
        this.storeItemArrayList.addAll(mStoreItemList);
        // indexOf gives -1 when the selected store is not in the new list or none is selected.
        this.positionSelected = this.storeItemArrayList.indexOf(this.selectedStore);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return storeItemArrayList.size();
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public StoreViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
