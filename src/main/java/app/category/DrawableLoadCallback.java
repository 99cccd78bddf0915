package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.imageload.ImageLoadListener;

/**
 * Shows the cell's progress bar when its image starts loading and hides it once the image is
 * ready.
 */
public final class DrawableLoadCallback implements ImageLoadListener<Drawable> {

    public final CategoryFragment16.CategoryViewHolder holder;

    @Override
    public void onResourceReady(Object model) {
        holder.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted() {
        holder.loadingBar.setVisibility(View.VISIBLE);
    }

    public DrawableLoadCallback(CategoryFragment16.CategoryViewHolder holder) {
        this.holder = holder;
    }
}
