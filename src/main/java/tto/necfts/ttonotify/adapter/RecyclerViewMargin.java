package tto.necfts.ttonotify.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid margins: every item gets the margin right and below; the first row and column also get it
 * above and on the left.
 */
public class RecyclerViewMargin extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int columns;

    public RecyclerViewMargin(int margin, int columns) {
        this.margin = margin;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        outRect.right = margin;
        outRect.bottom = margin;
        outRect.top = position < columns ? margin : 0;
        outRect.left = position % columns == 0 ? margin : 0;
    }
}
