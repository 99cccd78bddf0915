package app.category;

import android.graphics.drawable.Drawable;

/**
 * Shows the holder's loading bar in b() and hides it in a(). The values 0 and 8 are View.VISIBLE
 * and View.GONE.
 */
public final class ImageLoadCallback implements n3.e_2<Drawable> {
    public final CategoryFragment22.CategoryViewHolder viewHolder;


    @Override
    public final void a(Drawable placeholder) {
        viewHolder.loadingBar.setVisibility(8);
    }

    public ImageLoadCallback(CategoryFragment22.CategoryViewHolder view_holder) {

        super();
        this.viewHolder = view_holder;
    }

    @Override
    public final void b() {
        viewHolder.loadingBar.setVisibility(0);
    }
}
