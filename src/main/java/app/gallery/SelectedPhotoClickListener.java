/*
 * Marks a tapped slot as the selected one by storing its position in
 * Activity_Video_Maker.selectedIndex. It then points the activity's static slotAdapter at
 * Activity_Video_Maker.selectedPaths and rebinds it, which moves the highlight frame drawn by
 * SelectedPhotosAdapter. The cast at the start needs the adapter's context to be an
 * Activity_Video_Maker.
 */
package app.gallery;

import android.view.View;

import com.beltario.lyrical.video.status.maker.app.Activity_Video_Maker;

public final class SelectedPhotoClickListener implements View.OnClickListener {
    public final SelectedPhotosAdapter adapter;
    public final int position;

    @Override
    public void onClick(final View view) {
        final Activity_Video_Maker videoMaker = (Activity_Video_Maker) this.adapter.context;
        Activity_Video_Maker.selectedIndex = this.position;
        final SelectedPhotosAdapter slotAdapter = Activity_Video_Maker.slotAdapter;
        slotAdapter.paths = Activity_Video_Maker.selectedPaths;
        slotAdapter.notifyDataSetChanged();
    }

    public SelectedPhotoClickListener(final SelectedPhotosAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
