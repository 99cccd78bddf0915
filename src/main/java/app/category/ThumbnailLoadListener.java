package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

// Shows the thumbnail's progress bar until the image is ready
public final class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final RecyclerView.ViewHolder holder;

    /** The progress bar of the holder this listener was made for. */
    public final View thumbnailProgress;

    public ThumbnailLoadListener(CategoryFragment.CategoryViewHolder holder) {
        this.holder = holder;
        this.thumbnailProgress = holder.thumbnailProgress;
    }

    public ThumbnailLoadListener(CategoryFragment2.CategoryViewHolder holder) {
        this.holder = holder;
        this.thumbnailProgress = holder.thumbProgress;
    }

    public ThumbnailLoadListener(CategoryFragment5.CategoryViewHolder holder) {
        this.holder = holder;
        this.thumbnailProgress = holder.thumbnailProgress;
    }

    /**
     * Only the holder's progress bar is touched: onResourceReady() hides it and onLoadFailed() shows it.
     * The Drawable is ignored here; only the progress bar's visibility changes.
     */
    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        thumbnailProgress.setVisibility(View.GONE);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        thumbnailProgress.setVisibility(View.VISIBLE);
        return false;
    }
}
