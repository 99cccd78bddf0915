package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import image.GlideListener;

/**
 * Shows the holder's spinner when Glide starts loading and hides it once the drawable is ready.
 */
public final class GlideImageListener implements GlideListener<Drawable> {

    public final CategoryFragment11.ItemViewHolder holder;

    public GlideImageListener(CategoryFragment11.ItemViewHolder zholder) {
        this.holder = zholder;
    }

    @Override
    public final void onLoadStarted() {
        holder.thumbProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResourceReady(Drawable resource) {
        holder.thumbProgressBar.setVisibility(View.GONE);
    }
}
