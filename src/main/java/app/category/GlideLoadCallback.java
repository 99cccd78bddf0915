package app.category;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Ties Glide's load state to a grid item's spinner: a hides it and b shows it.
 */
public final class GlideLoadCallback implements n3.e_2<Drawable> {

        public final CategoryFragment3.CategoryViewHolder holder;

        public GlideLoadCallback(CategoryFragment3.CategoryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void a(Object o) {
            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public final void b() {
            holder.progressBar.setVisibility(View.VISIBLE);
        }


    }
