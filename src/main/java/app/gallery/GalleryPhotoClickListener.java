/*
 * Adds a tapped gallery image to the shared selection list, raises its pick count, refreshes its
 * cell and notifies the adapter's selectionListener. Two checks come first, and each rejects the
 * tap with a toast. The first is a cell whose thumbnail has no drawable. The second is a selection
 * that already holds exactly one image.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import model.ImageItem;

public final class GalleryPhotoClickListener implements View.OnClickListener {
    public final GalleryPhotoAdapter adapter;
    public final GalleryPhotoAdapter.GalleryPhotoViewHolder holder;
    public final ImageItem photo;
    public final int position;

    @Override
    public void onClick(final View view) {
        if (this.holder.thumbnail.getDrawable() == null) {
            Toast.makeText(this.adapter.appData, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        }
        // Only a size of exactly 1 blocks the tap: an empty list accepts the image, and later taps
        // are then refused.
        if (this.adapter.appData.selectedImages.size() == 1) {
            Toast.makeText(this.adapter.appData, "Only One Photo Allow!", Toast.LENGTH_LONG).show();
            return;
        }
        this.adapter.appData.selectedImages.add(this.photo);
        final ImageItem photo = this.photo;
        // selectionCount drives the number shown on the cell in GalleryPhotoAdapter.
        ++photo.selectionCount;
        // notify the adapter's observers that this item changed
        this.adapter.notifyItemChanged(this.position);
        final ChangeListener<Object> selectionListener = this.adapter.selectionListener;
        if (selectionListener != null) {
            selectionListener.onChange();
        }
    }

    public GalleryPhotoClickListener(final GalleryPhotoAdapter adapter, final GalleryPhotoAdapter.GalleryPhotoViewHolder holder, final ImageItem photo, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.photo = photo;
        this.position = position;
    }
}
