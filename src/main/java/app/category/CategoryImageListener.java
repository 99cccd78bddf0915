package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Toggles a cell's progress bar around its thumbnail load; each listener holds the holder it was
 * made for.
 */
public final class CategoryImageListener implements n3.e_2<Drawable> {
    public final CategoryFragment6.CategoryViewHolder viewHolder;

    @Override
    public final void b() {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(Drawable resource) {
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    public CategoryImageListener(CategoryFragment6.CategoryViewHolder categoryViewHolder) {
        viewHolder = categoryViewHolder;
    }
}
