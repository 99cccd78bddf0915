/*
 * Handles a tap on a folder row. It stores the row's bucket name as the selected bucket in the
 * adapter's shared data and notifies the adapter's selectionListener if one is set. It then
 * rebinds all rows, so only the new folder shows as checked.
 */
package app.gallery;

import android.view.View;

import model.ImageItem;

public final class GalleryFolderClickListener implements View.OnClickListener {
    public final GalleryFolderAdapter adapter;
    public final String folderName;
    public final ImageItem media;

    @Override
    public void onClick(final View view) {
        this.adapter.appData.selectedBucket = this.folderName;
        final ChangeListener<Object> selectionListener = this.adapter.selectionListener;
        if (selectionListener != null) {
            selectionListener.onChange();
        }
        this.adapter.notifyDataSetChanged();
    }

    public GalleryFolderClickListener(final GalleryFolderAdapter adapter, final String folderName, final ImageItem media) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.media = media;
    }
}
