/*
 * Glide RequestListener that the adapter creates on each bind, tied to the single
 * CategoryViewHolder it was built for.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the cell's progress bar when its image fails to load and hides it once the image is
 * ready.
 */
public final class DrawableLoadCallback implements RequestListener<Drawable> {

    /**
     * The cell whose loadingBar is toggled; a recycled holder may get several listeners over time.
     */
    public final CategoryFragment16.CategoryViewHolder holder;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.loadingBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to set the drawable on the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.loadingBar.setVisibility(View.VISIBLE);
        // Returning false lets Glide still apply its own failure handling to the target.
        return false;
    }

    public DrawableLoadCallback(CategoryFragment16.CategoryViewHolder holder) {
        this.holder = holder;
    }
}
