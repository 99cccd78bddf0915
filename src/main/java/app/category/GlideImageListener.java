/*
 * Lets one Glide listener serve the card holders of two category fragments by keeping a reference
 * to each holder's progress bar.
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
 * Shows the holder's spinner when Glide fails to load and hides it once the drawable is ready.
 */
public final class GlideImageListener implements RequestListener<Drawable> {

    public final RecyclerView.ViewHolder holder;

    /** The card's progress bar. */
    public final View thumbProgress;

    public GlideImageListener(CategoryFragment11.ItemViewHolder holder) {
        this.holder = holder;
        this.thumbProgress = holder.thumbProgressBar;
    }

    /**
     * CategoryFragment15's holder exposes its spinner under a different field name, so each
     * constructor reads its own.
     */
    public GlideImageListener(CategoryFragment15.CategoryViewHolder holder) {
        this.holder = holder;
        this.thumbProgress = holder.thumbProgress;
    }

    /**
     * Returning false in both callbacks lets Glide still apply the result or error drawable to the
     * target; the listener only toggles the spinner.
     */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        thumbProgress.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        thumbProgress.setVisibility(View.GONE);
        return false;
    }
}
