/*
 * Contract for a list with sticky headers: maps item positions to header positions, and supplies
 * and binds the header layouts.
 */
package tto.necfts.ttonotify.adapter;

import android.view.View;

public interface StickyHeaderInterface {
    int getHeaderPositionForItem(int itemPosition);
    int getHeaderLayout(int headerPosition);
    void bindHeaderData(View header, int headerPosition);
    boolean isHeader(int itemPosition);
}
