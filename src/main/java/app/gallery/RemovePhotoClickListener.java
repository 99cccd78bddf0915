/*
 * Removes one image from the shared selection when its delete button in SelectPhotosAdapter is
 * tapped. It then notifies selectionListener and rebinds the whole list, so later positions shift
 * down. When Activity_Video_Maker.fromPreview is set, it first lowers appData.maxSelection, and
 * afterwards it shows a warning toast once three or fewer images remain.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.beltario.lyrical.video.status.maker.app.Activity_Video_Maker;

import model.ImageItem;
import video.libs.Constant_App_Data;

public final class RemovePhotoClickListener implements View.OnClickListener {
    public final SelectPhotosAdapter adapter;
    public final ImageItem photo;
    public final int position;

    @SuppressLint({"ShowToast"})
    @Override
    public void onClick(final View view) {
        final boolean fromPreview = Activity_Video_Maker.fromPreview;
        if (fromPreview) {
            final Constant_App_Data appData = this.adapter.appData;
            // Example: removing position 4 with maxSelection 10 sets maxSelection to 3; positions
            // 0 and 1 both give 0.
            appData.maxSelection = Math.min(appData.maxSelection, Math.max(0, this.position - 1));
        }
        this.adapter.appData.removeImageAt(this.position);
        final ChangeListener<Object> selectionListener = this.adapter.selectionListener;
        if (selectionListener != null) {
            selectionListener.onChange();
        }
        final boolean showWarning = this.adapter.appData.selectedImages.size() <= 3 && Activity_Video_Maker.fromPreview;
        if (showWarning) {
            Toast.makeText(this.adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }
        this.adapter.notifyDataSetChanged();
    }

    public RemovePhotoClickListener(final SelectPhotosAdapter adapter, final ImageItem photo, final int position) {
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
    }
}
