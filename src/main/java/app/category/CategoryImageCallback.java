/*
 * Glide listener bound to a single card holder, toggling that card's loader spinner according to
 * how the thumbnail request ends.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the card's spinner when a thumbnail load fails and hides it once the image arrives.
 */
public final class CategoryImageCallback implements RequestListener<Drawable> {

    public final CategoryFragment4.ItemViewHolder holder;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.loader.setVisibility(View.GONE);
        // Returning false lets Glide go on to place the image on the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        holder.loader.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's own failure handling for the target, such as an error
        // placeholder, in effect.
        return false;
    }

    public CategoryImageCallback(CategoryFragment4.ItemViewHolder holder) {
        this.holder = holder;
    }
}
