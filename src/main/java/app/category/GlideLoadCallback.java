/*
 * Created on each bind in CategoryFragment3.onBindViewHolder with the cell being filled, so each
 * image request updates only that cell's spinner.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Ties Glide's load state to a grid item's spinner: onResourceReady hides it and onLoadFailed shows it.
 */
public final class GlideLoadCallback implements RequestListener<Drawable> {

    public final CategoryFragment3.CategoryViewHolder holder;

    public GlideLoadCallback(CategoryFragment3.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to set the drawable on the target itself.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's usual failure handling for the target in place.
        return false;
    }
}
