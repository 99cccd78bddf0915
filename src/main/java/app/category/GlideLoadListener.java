package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import imageload.GlideListener;

/**
 * Drives the per-item spinner: it is shown when an image load starts and hidden once the drawable
 * arrives.
 */
public final class GlideLoadListener implements GlideListener<Drawable> {

    public final CategoryFragment21.CategoryViewHolder viewHolder;

    public GlideLoadListener(CategoryFragment21.CategoryViewHolder categoryViewHolder) {
        this.viewHolder = categoryViewHolder;
    }

    @Override
    public final void onResourceReady(Drawable drawable) {
        this.viewHolder.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadStarted() {
        this.viewHolder.loadingBar.setVisibility(View.VISIBLE);
    }
}
