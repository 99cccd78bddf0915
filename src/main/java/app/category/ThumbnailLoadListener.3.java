package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Toggles one holder's thumbnailProgress: a hides it and b shows it.
 */
public final class ThumbnailLoadListener implements n3.e_2<Drawable> {
    public final CategoryFragment5.CategoryViewHolder holder;

    @Override
    public final void a(Object target) {
        Drawable drawable = (Drawable) target;
        this.holder.thumbnailProgress.setVisibility(View.GONE);
    }

    public ThumbnailLoadListener(CategoryFragment5.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void b() {
        this.holder.thumbnailProgress.setVisibility(View.VISIBLE);
    }
}
