package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

import n3.e_2;

/**
 * Toggles the thumbnail spinner of one grid cell.
 */
public final class CategoryImageListener implements e_2<Drawable> {

    public final CategoryFragment14.CategoryViewHolder holder;

    public CategoryImageListener(CategoryFragment14.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a(Object resource) {
    	holder.thumbProgress.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
    	holder.thumbProgress.setVisibility(View.VISIBLE);
    }
}
