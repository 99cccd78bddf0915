package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the holder's spinner when Glide fails to fetch the image and hides it once the drawable arrives;
 * the drawable itself is not used.
 */
public final class ImageLoadListener implements RequestListener<Drawable> {
    public final CategoryFragment23.CategoryViewHolder holder;

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.progress.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.progress.setVisibility(View.GONE);
        return false;
    }

    public ImageLoadListener(CategoryFragment23.CategoryViewHolder holder) {
        this.holder = holder;
    }
}
