package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import imaging.GlideListener;

/**
 * Shows the card's spinner when a thumbnail load starts and hides it once the image arrives.
 */
public final class CategoryImageCallback implements GlideListener<Drawable> {

    public final CategoryFragment4.ItemViewHolder holder;

    @Override
    public void onSuccess(Object result) {
        Drawable s = (Drawable) result;
        holder.loader.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {

        holder.loader.setVisibility(View.VISIBLE);
    }

    public CategoryImageCallback(CategoryFragment4.ItemViewHolder holder) {
        this.holder = holder;
    }
}
