/*
 * Hides a category tile's progress indicator once Glide delivers the thumbnail, and shows it when
 * loading fails. onBindViewHolder creates one per request and passes it that row's view holder, so
 * each callback reaches the right indicator.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ThumbnailListener implements RequestListener<Drawable> {

    public final CategoryFragment8.CategoryViewHolder viewHolder;

    public ThumbnailListener(CategoryFragment8.CategoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        viewHolder.loadingIndicator.setVisibility(View.GONE);
        // Returning false lets Glide still place the image into the target view.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        viewHolder.loadingIndicator.setVisibility(View.VISIBLE);
        // Returning false leaves the failure to Glide's usual target handling.
        return false;
    }
}
