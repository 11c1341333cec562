/*
 * Shows a list of SectionTable groups, each as a collapsible header over its own nested
 * RecyclerView of StatusMenu rows driven by a StatusMenuListAdapter. Tapping a section's expand
 * icon flips that section's visible flag and rebinds it. Each bind builds a fresh nested adapter
 * and ItemTouchHelper. Swiping a nested row left or right toggles its cook or serve state through
 * the nested adapter and hands the changed StatusMenu to the caller's SectionCallback.
 * updateDataList carries expanded states over to newly loaded sections by matching sekino, and
 * updateElement copies changed fields back into one nested row.
 */
package tto.necfts.ttonotify.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tto.necfts.ttonotify.R;
import tto.necfts.ttonotify.adapter.model.SectionTable;
import tto.necfts.ttonotify.adapter.model.StatusMenu;

public class SectionTableAdapter extends RecyclerView.Adapter<SectionTableAdapter.ViewHolder> {
    /**
     * This public switch is read at swipe time: when it is false, getSwipeDirs returns 0 and no
     * nested row can be swiped.
     */
    public boolean useKitchenDisplay = true;
    private final SectionCallback sectionCallback;
    private Context context;
    private List<SectionTable> sectionList;
    /**
     * Passed to each nested StatusMenuListAdapter when a section binds, choosing which name field
     * the rows show. A change only takes effect after a rebind, which updateDisplayMenu triggers
     * for all sections.
     */
    private boolean switchName;
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();

    public SectionTableAdapter(Context context, List<SectionTable> sectionList, boolean switchDisp, SectionCallback sectionCallback) {
        this.sectionList = sectionList;
        this.context = context;
        this.switchName = switchDisp;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.status_menu_list_section, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SectionTable mainListData = sectionList.get(position);

        holder.bind(mainListData);

        // The click flips the flag on the shared SectionTable object, so the state outlives this
        // holder. notifyItemChanged reruns bind, which swaps the arrow icon and shows or hides the
        // nested list.
        holder.expandSection.setOnClickListener(view -> {
            mainListData.setVisible(!mainListData.isVisible());
            notifyItemChanged(position);
        });

    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    /**
     * Before the new list is swapped in, each old section's visible flag is copied onto the first
     * new section with an equal sekino, so a reload keeps what was expanded. For example, if old
     * section "A" was expanded and the new list also has "A", the new "A" starts expanded.
     * Sections with no old match keep their own flag. Copying is skipped when either list is
     * empty.
     */
    public void updateDataList(ArrayList<SectionTable> sectionTables) {
        if (!sectionList.isEmpty() && !sectionTables.isEmpty()) {
            for (var sec : sectionList) {
                var findSec = sectionTables.stream().filter(s -> s.getSekino().equals(sec.getSekino())).findFirst().orElse(null);
                if (findSec != null) {
                    findSec.setVisible(sec.isVisible());
                }
            }
        }
        // The given list becomes the adapter's list by reference; it is not copied.
        this.sectionList = sectionTables;
        this.notifyDataSetChanged();
    }

    public void updateDisplayMenu(boolean switchD) {
        this.switchName = switchD;
        this.notifyDataSetChanged();
    }

    /**
     * menu.getParentPosition() picks the section and position picks the row inside that section's
     * list. Only cooksttm, printtm, cookflg and printflg are copied. The whole section is
     * notified, so bind rebuilds the nested adapter over the updated list.
     */
    public void updateElement(StatusMenu menu, int position) {
        var updateSt = this.sectionList.get(menu.getParentPosition()).getStatusMenuList().get(position);
        updateSt.setCooksttm(menu.getCooksttm());
        updateSt.setPrinttm(menu.getPrinttm());
        updateSt.setCookflg(menu.getCookflg());
        updateSt.setPrintflg(menu.getPrintflg());
        notifyItemChanged(menu.getParentPosition());
    }

    /**
     * Receives each StatusMenu changed by a swipe, together with the swiped row's adapter position
     * inside its section.
     */
    public interface SectionCallback {
        void updateData(StatusMenu menu, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView itemRecyclerView;
        private ImageView expandSection;
        private TextView title;
        private StatusMenuListAdapter itemAdapter;
        private ItemTouchHelper itemTouchHelper;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_section);
            expandSection = itemView.findViewById(R.id.expandSection);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);
            // The decoration is added once, in the constructor, so repeated binds of a recycled
            // holder do not stack margins.
            itemRecyclerView.addItemDecoration(new RecyclerViewMargin(10, 1));
        }

        /**
         * Every bind creates a new layout manager, nested adapter and touch helper for this
         * section. The previous bind's touch helper is detached first.
         */
        public void bind(SectionTable section) {
            title.setText(section.getTitle());
            // expand_more is shown while the section is visible and expand_less while it is
            // collapsed.
            int imgSrc = section.isVisible() ? R.drawable.outline_expand_more_24 :
                    R.drawable.outline_expand_less_24;
            expandSection.setImageResource(imgSrc);
            //RecyclerView Item
            LinearLayoutManager layoutManager = new LinearLayoutManager(SectionTableAdapter.this.context, LinearLayoutManager.VERTICAL, false);
            // The prefetch count is set to the section's row count, so the nested list can prepare
            // all of its rows together.
            layoutManager.setInitialPrefetchItemCount(section.getStatusMenuList().size());
            //Creating SubItem Adapter
            itemAdapter = new StatusMenuListAdapter(section.getStatusMenuList(), SectionTableAdapter.this.context, SectionTableAdapter.this.switchName);
            itemRecyclerView.setLayoutManager(layoutManager);
            itemRecyclerView.setAdapter(itemAdapter);
            itemRecyclerView.setVisibility(section.isVisible() ? View.VISIBLE : View.GONE);

            // Without this detach, a recycled holder would keep the old helper attached beside the
            // new one, and one swipe would be handled twice.
            if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
            // A drag-direction value of 0 turns dragging off, and only left and right swipes are
            // enabled.
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                    0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    // Returning false means rows are never reordered.
                    return false;
                }

                @Override
                public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                    if (!useKitchenDisplay)
                        return 0;
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // The nested adapter's toggle methods change the row in place and return it.
                    // The result stays null only for a direction other than left or right.
                    StatusMenu statusMenu = null;
                    // Swipe left toggles cooking, swipe right toggles serving
                    if (direction == ItemTouchHelper.LEFT) {
                        statusMenu = itemAdapter.checkCookingByIndex(viewHolder.getAdapterPosition());
                    } else if (direction == ItemTouchHelper.RIGHT) {
                        statusMenu = itemAdapter.checkServeByIndex(viewHolder.getAdapterPosition());
                    }
                    if (statusMenu == null)
                        return;
                    SectionTableAdapter.this.sectionCallback.updateData(statusMenu, viewHolder.getAdapterPosition());
                }

                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    ColorDrawable colorDrawable = new ColorDrawable();

                    Drawable statusIcon = null;
                    int margin = 0;
                    View itemView = viewHolder.itemView;
                    if (dX > 0) {
                        colorDrawable.setColor(Color.RED);
                        colorDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + 20, itemView.getBottom());
                        if (itemAdapter.checkCookOrServe(false, viewHolder.getAdapterPosition())) {
                            statusIcon = ContextCompat.getDrawable(SectionTableAdapter.this.context, R.drawable.serve);
                        } else {
                            statusIcon = ContextCompat.getDrawable(SectionTableAdapter.this.context, R.drawable.serve);
                        }
                        // The icon is centered vertically, and the same gap is used as its
                        // horizontal inset. For example, a row height of 120 and an icon height of
                        // 48 give a margin of 36, so the icon sits 36 pixels from both the top and
                        // the left edge.
                        margin = (itemView.getHeight() - statusIcon.getIntrinsicHeight()) / 2;
                        int top = itemView.getTop() + ((itemView.getHeight() - statusIcon.getIntrinsicHeight()) / 2);
                        int bottom = top + statusIcon.getIntrinsicHeight();
                        int right = itemView.getLeft() + margin + statusIcon.getIntrinsicWidth();
                        statusIcon.setBounds(itemView.getLeft() + margin, top, right, bottom);
                        colorDrawable.draw(c);
                        statusIcon.draw(c);
                    } else if (dX < 0) {
                        colorDrawable.setColor(Color.BLUE);
                        colorDrawable.setBounds(itemView.getRight() + ((int) dX) - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        if (itemAdapter.checkCookOrServe(true, viewHolder.getAdapterPosition())) {
                            statusIcon = ContextCompat.getDrawable(SectionTableAdapter.this.context, R.drawable.cooking);
                        } else {
                            statusIcon = ContextCompat.getDrawable(SectionTableAdapter.this.context, R.drawable.cooking);
                        }
                        margin = (itemView.getHeight() - statusIcon.getIntrinsicHeight()) / 2;
                        int top = itemView.getTop() + ((itemView.getHeight() - statusIcon.getIntrinsicHeight()) / 2);
                        int bottom = top + statusIcon.getIntrinsicHeight();
                        // This mirrors the right-swipe layout, measuring the inset from the row's
                        // right edge instead of its left.
                        statusIcon.setBounds(itemView.getRight() - margin - statusIcon.getIntrinsicWidth(), top, itemView.getRight() - margin, bottom);
                        colorDrawable.draw(c);
                        statusIcon.draw(c);
                    } else {
                        // With dX at 0, zero-size bounds paint nothing.
                        colorDrawable.setBounds(0, 0, 0, 0);
                        colorDrawable.draw(c);
                    }

                    // The super call moves the row itself by dX, which uncovers the strip painted
                    // on the canvas beneath it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                }
            });
            itemTouchHelper.attachToRecyclerView(itemRecyclerView);
        }
    }

}
