package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Tracks one cell's thumbnail load: a() hides its progress bar once a drawable arrives, and b()
 * shows it.
 */
public final class ImageLoadCallback implements n3.e_2<Drawable> {
    public final CategoryFragment9.ItemViewHolder holder;

    @Override
    public final void a(Drawable resource) {
        holder.thumbnailProgress.setVisibility(View.GONE);
    }

    public ImageLoadCallback(CategoryFragment9.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void b() {
        holder.thumbnailProgress.setVisibility(View.VISIBLE);
    }
}
