package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import n3.e_2;

/**
 * Toggles the cell's progress indicator for a thumbnail load.
 */
public final class ThumbnailListener implements e_2<Drawable> {

    public final CategoryFragment8.CategoryViewHolder viewHolder;

    public ThumbnailListener(CategoryFragment8.CategoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void a(Drawable resource) {
        viewHolder.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        viewHolder.loadingIndicator.setVisibility(View.VISIBLE);
    }
}
