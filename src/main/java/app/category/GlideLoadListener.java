/*
 * Glide request listener tied to one CategoryViewHolder, which shows or hides that holder's
 * loadingBar. Both callbacks return false, so Glide still puts the image or its error result on
 * the target as usual.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Drives the per-item spinner: it is shown when an image load fails and hidden once the drawable
 * arrives.
 */
public final class GlideLoadListener implements RequestListener<Drawable> {

    public final CategoryFragment21.CategoryViewHolder viewHolder;

    public GlideLoadListener(CategoryFragment21.CategoryViewHolder categoryViewHolder) {
        this.viewHolder = categoryViewHolder;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Hiding the bar here means a successful reload clears a spinner left by an earlier
        // failure.
        this.viewHolder.loadingBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.viewHolder.loadingBar.setVisibility(View.VISIBLE);
        return false;
    }
}
