package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import n3.e_2;

// Shows the thumbnail's progress bar until the image is ready
public final class ThumbnailLoadListener implements e_2<Drawable> {

    public final CategoryFragment2.CategoryViewHolder holder;

    public ThumbnailLoadListener(CategoryFragment2.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void b() {
        holder.thumbProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The Drawable is ignored here; only the progress bar's visibility changes.
     */
    @Override
    public final void a(Drawable resource) {
        holder.thumbProgress.setVisibility(View.GONE);
    }

}
