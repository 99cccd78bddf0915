/*
 * Shows the images of the currently selected bucket of the shared Constant_App_Data as a grid.
 * Each cell has a thumbnail and the number of times that image has been picked. The bucket is read
 * from appData on every count and bind, so after a folder change notifyDataSetChanged is enough to
 * show the new bucket. Taps go to GalleryPhotoClickListener, which adds the image to the selection
 * and refreshes the cell.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.beltario.lyrical.video.status.maker.app.R;

import model.ImageItem;
import video.libs.Constant_App_Data;

public final class GalleryPhotoAdapter extends RecyclerView.Adapter {
    public Constant_App_Data appData;
    public ChangeListener<Object> selectionListener;
    public LayoutInflater inflater;
    public RequestManager imageLoader;

    public GalleryPhotoAdapter(final Activity activity) {
        this.appData = Constant_App_Data.instance;
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = Glide.with(activity.getApplicationContext());
    }

    @Override
    public int getItemCount() {
        // Counts the selected bucket's images afresh on every call, so the count follows changes
        // to selectedBucket without a cached list.
        return this.appData.getImagesForBucket(this.appData.selectedBucket).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new GalleryPhotoViewHolder(this.inflater.inflate(R.layout.gallery_photo_bg, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final GalleryPhotoViewHolder galleryPhotoViewHolder = (GalleryPhotoViewHolder) viewHolder;
        final ImageItem imageItem = (ImageItem) this.appData.getImagesForBucket(this.appData.selectedBucket).get(n);
        galleryPhotoViewHolder.countText.setSelected(true);
        // An image that has not been picked (selectionCount 0) shows an empty label, and one
        // picked twice shows 2.
        galleryPhotoViewHolder.countText.setText((imageItem.selectionCount == 0) ? "" : String.valueOf(imageItem.selectionCount));
        this.imageLoader.load(imageItem.imagePath).into(galleryPhotoViewHolder.thumbnail);
        // The holder and position are captured so the listener can check the loaded thumbnail and
        // refresh only this cell.
        galleryPhotoViewHolder.clickArea.setOnClickListener(new GalleryPhotoClickListener(this, galleryPhotoViewHolder, imageItem, n));
    }

    // -----------------------------------------------------
    // ViewHolder
    // -----------------------------------------------------
    public final class GalleryPhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView countText;
        public View clickArea;
        public View root;

        public GalleryPhotoViewHolder(final View root) {
            super(root);
            this.root = root;
            this.thumbnail = (ImageView) root.findViewById(R.id.img_gallery_click_view);
            this.countText = (TextView) root.findViewById(R.id.txt_gallery_name);
            this.clickArea = root.findViewById(R.id.view_click_gallery_view);
        }
    }
}
