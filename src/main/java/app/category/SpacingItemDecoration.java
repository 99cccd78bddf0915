/*
 * Spaces the cells of the two-column category grid so that outer and inner gaps match, adding top
 * spacing on the first row only.
 */
package app.category;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Objects.requireNonNull(parent);
        int position = parent.getChildAdapterPosition(view);
        // Two-column grid: split the spacing between the left and right neighbours
        int column = position % 2;
        // With spacing 20, column 0 gets left 20 and right 10, and column 1 gets left 10 and right
        // 20, so the middle gap also totals 20.
        outRect.left = spacing - column * spacing / 2;
        outRect.right = (column + 1) * spacing / 2;
        // Positions 0 and 1 form the first row, the only cells given top spacing.
        if (position < 2) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
