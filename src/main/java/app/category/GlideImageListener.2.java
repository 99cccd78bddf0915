package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Shows the card's progress bar when b() is called and hides it when a() receives the image.
 */
public final class GlideImageListener implements n3.e_2<Drawable> {
    public final CategoryFragment15.CategoryViewHolder holder;

    public GlideImageListener(CategoryFragment15.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void b() {
        holder.thumbProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(Object resource) {
        holder.thumbProgress.setVisibility(View.GONE);
    }
}
