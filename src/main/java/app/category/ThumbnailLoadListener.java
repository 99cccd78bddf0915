package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import n3.e_2;

public final class ThumbnailLoadListener implements e_2<Drawable> {
    public final CategoryFragment.CategoryViewHolder holder;

    public ThumbnailLoadListener(CategoryFragment.CategoryViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Only the holder's progress bar is touched: a() hides it and b() shows it.
     */
    @Override
    public final void a(Object drawable) {
        holder.thumbnailProgress.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
        holder.thumbnailProgress.setVisibility(View.VISIBLE);
    }
}
