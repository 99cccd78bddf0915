/*
 * Shows a row of image slots from a list of file paths, decoding each file synchronously in
 * onBindViewHolder. It highlights the slot whose index equals Activity_Video_Maker.selectedIndex,
 * and an empty path marks an empty slot whose image view is hidden. Taps go to
 * SelectedPhotoClickListener, which updates selectedIndex and rebinds the adapter so the highlight
 * follows.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltario.lyrical.video.status.maker.app.Activity_Video_Maker;
import com.beltario.lyrical.video.status.maker.app.R;

import java.util.ArrayList;

public final class SelectedPhotosAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<String> paths;

    public SelectedPhotosAdapter(final Context context, final ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new SelectedPhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_photo_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int n) {
        final SelectedPhotoViewHolder selectedPhotoViewHolder = (SelectedPhotoViewHolder) viewHolder;
        // An empty string means the slot has no image. Any other path is decoded at full size with
        // default options; decodeFile returns null for an unreadable file, which leaves the view
        // without a bitmap.
        if (!this.paths.get(n).equals("")) {
            selectedPhotoViewHolder.photoView.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(n), new BitmapFactory.Options()));
            selectedPhotoViewHolder.photoView.setVisibility(0);
        } else {
            selectedPhotoViewHolder.photoView.setVisibility(8);
        }
        // Only the slot at selectedIndex shows the selected frame; 0 and 8 are View.VISIBLE and
        // View.GONE.
        if (Activity_Video_Maker.selectedIndex == n) {
            selectedPhotoViewHolder.selectedFrame.setVisibility(0);
        } else {
            selectedPhotoViewHolder.selectedFrame.setVisibility(8);
        }
        selectedPhotoViewHolder.itemView.setOnClickListener(new SelectedPhotoClickListener(this, n));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any paths are assigned.
        if (this.paths != null) {
            return this.paths.size();
        }
        return 0;
    }


    // -----------------------------------------------------
    // ViewHolder
    // -----------------------------------------------------
    public final class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public FrameLayout frame;
        public FrameLayout selectedFrame;

        public SelectedPhotoViewHolder(final View view) {
            super(view);
            this.photoView = (ImageView) view.findViewById(R.id.img_select_photo_final);
            this.frame = (FrameLayout) view.findViewById(R.id.frame_select_img);
            this.selectedFrame = (FrameLayout) view.findViewById(R.id.frame_image_selected);
        }
    }
}
