/*
 * Shows the shared list of selected images as a RecyclerView, each image with a delete button.
 * When expanded is false it reports 20 extra positions beyond the selection, and these are bound
 * as invisible cells of view type 1 that still take up space. When expanded is true only the real
 * images are counted. Deletion goes through RemovePhotoClickListener, which edits
 * appData.selectedImages and calls notifyDataSetChanged, after which counts and view types are
 * recomputed.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.Activity_Video_Maker;
import com.beltario.lyrical.video.status.maker.app.R;

import java.util.ArrayList;

import model.ImageItem;
import video.libs.Constant_App_Data;

public final class SelectPhotosAdapter extends RecyclerView.Adapter {
    public boolean expanded = false;
    public Constant_App_Data appData;
    public ChangeListener<Object> selectionListener;
    public LayoutInflater inflater;
    public RequestManager imageLoader;
    public Activity activity;

    public SelectPhotosAdapter(final Activity activity) {
        this.activity = activity;
        this.appData = Constant_App_Data.instance;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity.getApplicationContext());
    }

    @Override
    public int getItemViewType(final int n) {
        // Type 0 is a real image and type 1 is a padding slot. Example: three selected images with
        // expanded false give type 0 for positions 0 to 2 and type 1 for positions 3 to 22.
        return (this.expanded || n < this.appData.selectedImages.size()) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View inflate = this.inflater.inflate(R.layout.gallery_photo_item, viewGroup, false);
        final SelectPhotoViewHolder selectPhotoViewHolder = new SelectPhotoViewHolder(inflate);
        if (this.getItemViewType(n) == 1) {
            // 4 and 0 are View.INVISIBLE and View.VISIBLE; an invisible view still takes up its
            // space.
            inflate.setVisibility(4);
        } else {
            inflate.setVisibility(0);
        }
        return selectPhotoViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final SelectPhotoViewHolder selectPhotoViewHolder = (SelectPhotoViewHolder) viewHolder;
        if (this.getItemViewType(n) == 1) {
            selectPhotoViewHolder.root.setVisibility(4);
        } else {
            selectPhotoViewHolder.root.setVisibility(0);
            ImageItem imageItem;
            // A position past the end of the selection gets an empty ImageItem instead of
            // throwing.
            if (this.appData.selectedImages.size() <= n) {
                imageItem = new ImageItem();
            } else {
                imageItem = this.appData.selectedImages.get(n);
            }
            this.imageLoader.load(imageItem.imagePath).into(selectPhotoViewHolder.photoView);
            // In preview mode the delete button is hidden (8 is View.GONE) once three or fewer
            // images remain. Example: with four images each has a delete button, and after one
            // deletion and the rebind the remaining three have none.
            final boolean hideDelete = this.appData.selectedImages.size() <= 3 && Activity_Video_Maker.fromPreview;
            if (hideDelete) {
                selectPhotoViewHolder.deleteButton.setVisibility(8);
            } else {
                selectPhotoViewHolder.deleteButton.setVisibility(0);
            }
            // The position is fixed at bind time, which is why every removal must be followed by a
            // full rebind; RemovePhotoClickListener calls notifyDataSetChanged for this.
            selectPhotoViewHolder.deleteButton.setOnClickListener(new RemovePhotoClickListener(this, imageItem, n));
        }
    }

    @Override
    public int getItemCount() {
        final ArrayList<ImageItem> selectedImages = this.appData.selectedImages;
        if (this.expanded) {
            return selectedImages.size();
        }
        // Adds 20 padding slots when not expanded; see getItemViewType.
        return selectedImages.size() + 20;
    }


    // -----------------------------------------------------
    // ViewHolder
    // -----------------------------------------------------
    public final class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView deleteButton;
        public View clickArea;
        public View root;

        public SelectPhotoViewHolder(final View root) {
            super(root);
            this.root = root;
            this.photoView = (ImageView) root.findViewById(R.id.img_gallery_click_photo_item);
            this.deleteButton = (ImageView) root.findViewById(R.id.img_delete_photo);
            this.clickArea = root.findViewById(R.id.view_click_gallery_view);
        }
    }
}
