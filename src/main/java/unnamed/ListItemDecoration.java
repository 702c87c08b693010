package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap before every item of a list, and after the last one; horizontal or vertical.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean horizontal;

    public ListItemDecoration(int spacing, boolean horizontal) {
        this.spacing = spacing;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        if (horizontal) {
            outRect.left = spacing;
            outRect.right = last ? spacing : 0;
        } else {
            outRect.top = spacing;
            outRect.bottom = last ? spacing : 0;
        }
    }
}
