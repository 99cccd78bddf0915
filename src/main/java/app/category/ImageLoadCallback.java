/*
 * Glide listener shared by the cell view holders of three category fragments. Each constructor
 * keeps the holder and picks out its progress bar, whatever that holder calls the field, and the
 * two callbacks only change that bar's visibility.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Tracks one cell's thumbnail load: onResourceReady() hides its progress bar once a drawable arrives,
 * and onLoadFailed() shows it.
 */
public final class ImageLoadCallback implements RequestListener<Drawable> {
    /**
     * Stored holder; the callbacks use only thumbnailProgress.
     */
    public final RecyclerView.ViewHolder holder;

    /** The cell's progress bar. */
    public final View thumbnailProgress;

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        thumbnailProgress.setVisibility(View.GONE);
        // Returning false lets Glide go on to deliver the drawable to the target, so the thumbnail
        // still appears.
        return false;
    }

    public ImageLoadCallback(CategoryFragment9.ItemViewHolder holder) {
        this.holder = holder;
        this.thumbnailProgress = holder.thumbnailProgress;
    }

    /**
     * This fragment's holder names its bar progressBar.
     */
    public ImageLoadCallback(CategoryFragment17.CategoryViewHolder categoryViewHolder) {
        this.holder = categoryViewHolder;
        this.thumbnailProgress = categoryViewHolder.progressBar;
    }

    /**
     * This fragment's holder names its bar loadingBar.
     */
    public ImageLoadCallback(CategoryFragment22.CategoryViewHolder view_holder) {

        super();
        this.holder = view_holder;
        this.thumbnailProgress = view_holder.loadingBar;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        thumbnailProgress.setVisibility(View.VISIBLE);
        // Returning false leaves Glide's normal failure handling on the target in place.
        return false;
    }
}
