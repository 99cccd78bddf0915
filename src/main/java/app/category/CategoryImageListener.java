/*
 * Glide request listener that toggles one grid cell's progress bar: hidden when the thumbnail is
 * ready, shown when the load fails. Each constructor takes a view holder from a different category
 * fragment and picks that holder's own progress bar field, so one listener class serves all three
 * grids.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class CategoryImageListener implements RequestListener<Drawable> {
    public final RecyclerView.ViewHolder viewHolder;

    /** That row's progress bar. */
    public final View progressBar;

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.VISIBLE);
        // Returning false in both callbacks lets Glide go on with its normal handling of the
        // target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        return false;
    }

    public CategoryImageListener(CategoryFragment6.CategoryViewHolder categoryViewHolder) {
        viewHolder = categoryViewHolder;
        progressBar = categoryViewHolder.progressBar;
    }

    public CategoryImageListener(CategoryFragment12.CategoryViewHolder categoryViewHolder) {
        this.viewHolder = categoryViewHolder;
        this.progressBar = categoryViewHolder.loadingBar;
    }

    public CategoryImageListener(CategoryFragment14.CategoryViewHolder holder) {
        this.viewHolder = holder;
        this.progressBar = holder.thumbProgress;
    }
}
