package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.GlideListener;

/**
 * Shows the holder's spinner while Glide fetches the image and hides it once the drawable arrives;
 * the drawable itself is not used.
 */
public final class ImageLoadListener implements GlideListener<Drawable> {
    public final CategoryFragment23.CategoryViewHolder holder;

    @Override
    public void onLoadStarted() {
        holder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(Object obj) {
        Drawable drawable = (Drawable) obj;
        holder.progress.setVisibility(View.GONE);
    }

    public ImageLoadListener(CategoryFragment23.CategoryViewHolder holder) {
        this.holder = holder;
    }
}
