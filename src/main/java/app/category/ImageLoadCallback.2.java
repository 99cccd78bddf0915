package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import image.GlideListener;

/**
 * Shows the holder's spinner when a thumbnail load starts and hides it once the image is ready.
 */
public final class ImageLoadCallback implements GlideListener<Drawable> {
    public final CategoryFragment17.CategoryViewHolder holder;

    @Override
    public final void onResourceReady(Object obj) {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadStarted() {
        this.holder.progressBar.setVisibility(View.VISIBLE);
    }

    public ImageLoadCallback(CategoryFragment17.CategoryViewHolder categoryViewHolder) {
        this.holder = categoryViewHolder;
    }
}
