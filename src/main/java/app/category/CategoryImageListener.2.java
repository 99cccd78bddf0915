package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

// Shows the thumbnail's progress bar while loading and hides it once the image is ready
public final class CategoryImageListener implements n3.e_2<Drawable> {
    /**
     * Kept so both callbacks act on the progress bar of the row the image request was made for.
     */
    public final CategoryFragment12.CategoryViewHolder viewHolder;

    @Override
    public final void b() {
        this.viewHolder.loadingBar.setVisibility(View.VISIBLE);
    }

    public CategoryImageListener(CategoryFragment12.CategoryViewHolder categoryViewHolder) {
        this.viewHolder = categoryViewHolder;
    }

    /**
     * The loaded Drawable is ignored; only the bar's visibility changes.
     */
    @Override
    public final void a(Drawable resource) {
        this.viewHolder.loadingBar.setVisibility(View.GONE);
    }
}
