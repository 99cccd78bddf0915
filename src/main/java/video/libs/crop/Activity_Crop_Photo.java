/*
 * Lets the user frame a picked image for a fixed output size and hands the saved PNG path back to
 * the caller. onCreate decodes the image, sizes the preview frame to the aspect values in cropInfo
 * and starts in crop mode. The two tabs switch between an ImageCropView with a locked ratio and a
 * blurred copy of the image behind the full picture. The done button runs CropSaveTask, which
 * picks its source by cropMode, scales it to the preview size, writes it under the app's external
 * .Crop folder and ends the activity through finishWithResult.
 */
package video.libs.crop;

import util.ListUtils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.storage.StoragePaths;

import com.beltario.lyrical.video.status.maker.app.Activity_Video_Maker;
import com.beltario.lyrical.video.status.maker.app.R;

import base.BaseActivity;

import imaging.BlurEffect;
import imaging.CropInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import video.crop.ImageCropView;
import video.libs.Constant_App_Data;

public class Activity_Crop_Photo extends BaseActivity {

    /**
     * Shared app data; its previewWidth and previewHeight set the size of the saved image.
     */
    public Constant_App_Data appData;

    /**
     * True shows the crop view and false shows the blurred full image; CropSaveTask reads it to
     * choose its source.
     */
    public boolean cropMode = true;

    /**
     * Uri string from the intent, used both as the file path to decode and as the crop view's
     * source.
     */
    public String imagePath;

    public Uri imageUri;

    /**
     * Decoded once in onCreate and blurred again each time blur mode is shown or the seek bar is
     * released.
     */
    public Bitmap originalBitmap;

    /**
     * Holds the frame snapshot from onPreExecute in blur mode, then the scaled output from
     * doInBackground, which onPostExecute writes to disk.
     */
    public Bitmap croppedBitmap;

    /**
     * Supplies the aspect fields used to size the frame and lock the crop ratio, and the file name
     * the result is saved under.
     */
    public CropInfo cropInfo;

    public TextView cropTab, fullTab;
    public ImageView doneButton, backButton, fullImageView, blurTargetView;
    public ImageCropView cropView;
    public FrameLayout cropFrame;
    public RelativeLayout blurLayout;

    public SeekBar blurSeekBar;

    public ProgressDialog progressDialog;

    @Override
    public final void onBackPressed() {
        // The cancelled result is set before super finishes the activity, so the caller receives
        // RESULT_CANCELED with no cropUrl extra.
        finishWithResult(null, true);
        super.onBackPressed();
    }

    /**
     * Sets the result and finishes; the cropUrl extra is attached only when isCancelled is false.
     */
    public final void finishWithResult(String path, final boolean isCancelled) {
        final Intent resultIntent = new Intent();
        int resultCode;
        if (isCancelled) {
            resultCode = RESULT_CANCELED;
        } else {
            resultCode = RESULT_OK;
            resultIntent.putExtra("cropUrl", path);
        }
        setResult(resultCode, resultIntent);
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        // Window styling is best effort: any exception here is only logged and setup carries on.
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getSupportBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cropTab = findViewById(R.id.txt_crop_photo);
        fullTab = findViewById(R.id.txt_crop_full_photo);
        backButton = findViewById(R.id.img_back_btn_1);
        cropView = findViewById(R.id.img_crop_view);
        doneButton = findViewById(R.id.img_crop_done);
        fullImageView = findViewById(R.id.img_crop_2);
        blurTargetView = findViewById(R.id.img_crop_1);
        cropFrame = findViewById(R.id.frame_crop_img_view);
        blurLayout = findViewById(R.id.rel_crop_img_view);
        blurSeekBar = findViewById(R.id.seekbar_crop_blur);

        appData = Constant_App_Data.instance;

        final Intent intent = getIntent();
        // The source image arrives as a Uri under the extra key mUrl.
        imageUri = intent.getParcelableExtra("mUrl");

        cropInfo = new CropInfo(appData.previewHeight,
                ListUtils.newBuilder("image").append(Activity_Video_Maker.selectedIndex).append(".png").toString(),
                appData.previewWidth);

        // decodeFile treats the Uri's string form as a file path and returns null if that string
        // does not name a decodable image.
        originalBitmap = BitmapFactory.decodeFile((imagePath = imageUri.toString()), new BitmapFactory.Options());

        // Fit the frame to the screen at the cropInfo ratio: in portrait the width fills the
        // screen, otherwise the height does. For example a 1080x2340 screen with aspect values 720
        // and 1280 gives 1280 * 1080 / 720 = a 1080x1920 frame.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropFrame.getLayoutParams();
        final int deviceWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        final int deviceHeightPx = Resources.getSystem().getDisplayMetrics().heightPixels;
        if (deviceWidthPx < deviceHeightPx) {
            layoutParams.width = deviceWidthPx;
            layoutParams.height = (cropInfo.aspectHeight * deviceWidthPx) / cropInfo.aspectWidth;
        } else {
            layoutParams.width = (cropInfo.aspectWidth * deviceHeightPx) / cropInfo.aspectHeight;
            layoutParams.height = deviceHeightPx;
        }
        cropFrame.setLayoutParams(layoutParams);

        // Runs before the seek bar is configured; with cropMode true only the crop view is set up
        // here.
        setCropMode(cropMode);

        cropTab.setOnClickListener(new CropModeClickListener());

        fullTab.setOnClickListener(new BlurModeClickListener());

        doneButton.setOnClickListener(new DoneClickListener());

        backButton.setOnClickListener(new BackClickListener());

        // setMin exists only from API 26; on older versions the bar can reach 0, which
        // onStopTrackingTouch maps to 1.
        if (Build.VERSION.SDK_INT >= 26) {
            blurSeekBar.setMin(1);
        }
        // The maximum of 25 matches the radius cap in BlurSeekBarListener.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(10);

        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekBarListener());
        // Shown during the save and cancelled after the activity finishes; back presses and
        // outside touches cannot dismiss it.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle2);
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Resets both tabs to the unselected background, then highlights the chosen one and shows its
     * view. Crop mode reloads the image into the crop view and locks its ratio to aspectHeight /
     * aspectWidth. Blur mode blurs originalBitmap at radius 5 into the background view and shows
     * the full image over it. Throws IllegalArgumentException in crop mode if either aspect value
     * is zero or negative.
     */
    public final void setCropMode(final boolean mode) {
        fullTab.setBackgroundResource(R.drawable.selector_cat1);
        cropTab.setBackgroundResource(R.drawable.selector_cat1);

        if (mode) {
            cropTab.setBackgroundResource(R.drawable.selector_cat2);
            cropView.setVisibility(View.VISIBLE);
            blurLayout.setVisibility(View.GONE);
            cropView.setImageFilePath(imagePath);
            final ImageCropView imageCropView = cropView;
            final CropInfo cropInfo = this.cropInfo;
            final int aspectWidth = cropInfo.aspectWidth;
            final int aspectHeight = cropInfo.aspectHeight;
            if (aspectWidth <= 0 || aspectHeight <= 0) {
                throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
            }
            // Apply the output aspect ratio and reset the crop view's zoom
            imageCropView.aspectRatio = (float) aspectHeight / aspectWidth;
            imageCropView.hasAspectRatio = true;
            imageCropView.supportMatrix = new Matrix();
            imageCropView.setImageMatrix(imageCropView.getImageViewMatrix());
            imageCropView.zoomTo(1.0f);
            imageCropView.postInvalidate();
            imageCropView.requestLayout();
            return;
        }
        fullTab.setBackgroundResource(R.drawable.selector_cat2);
        cropView.setVisibility(View.GONE);
        blurLayout.setVisibility(View.VISIBLE);
        // The bar is reset to 5 to match the radius applied just below.
        blurSeekBar.setProgress(5);
        final Context blurContext = this.getApplicationContext();
        BlurEffect blurEffect = new BlurEffect(blurContext);
        blurEffect.bitmap = originalBitmap;
        blurEffect.radius = 5.0f;
        blurEffect.scaleDown = true;
        blurEffect.apply(blurTargetView);
        fullImageView.setImageURI(imageUri);
    }

    public final class CropModeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            // Seek bar visibility is switched by the tab listeners, not by setCropMode.
            blurSeekBar.setVisibility(View.GONE);
            cropMode = true;
            setCropMode(true);
        }
    }

    public final class BlurModeClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            blurSeekBar.setVisibility(View.VISIBLE);
            cropMode = false;
            setCropMode(false);
        }
    }

    public final class DoneClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            // Each tap starts a new task; onPreExecute hides this button while the task runs.
            new CropSaveTask().execute();
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            onBackPressed();
        }
    }

    public final class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        }

        @Override
        public final void onStartTrackingTouch(final SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(final SeekBar seekBar) {
            // Blur is applied only on release, not while dragging. Progress 0 becomes 1, values
            // from 1 to 24 are used as they are, and 25 stays 25, so the radius always lies in 1
            // to 25.
            int p = seekBar.getProgress();
            if (p == 0) p = 1;
            final Context blurContext = Activity_Crop_Photo.this.getApplicationContext();
            BlurEffect blurEffect = new BlurEffect(blurContext);
            blurEffect.bitmap = originalBitmap;
            blurEffect.radius = (p < 25f && p > 0f) ? p : 25;
            blurEffect.scaleDown = true;
            blurEffect.apply(blurTargetView);
        }
    }

    /**
     * The full-image frame is drawn in onPreExecute, on the UI thread; the bitmap is cropped and
     * scaled in the background; writing the file and finishing happen in onPostExecute.
     */
    public final class CropSaveTask extends AsyncTask<Void, String, Void> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Views may only be measured, laid out and drawn on the UI thread.
            if (!cropMode) croppedBitmap = getViewBitmap(cropFrame);
            // AsyncTask runs this before doInBackground, so the snapshot is already stored when
            // the background step reads croppedBitmap. Hiding the done button keeps another tap
            // from starting a second save.
            progressDialog.show();
            doneButton.setVisibility(View.GONE);
        }

        @Override
        public final Void doInBackground(final Void... params) {
            Bitmap finalBitmap;

            // In crop mode the crop view yields the selection; otherwise the frame snapshot taken
            // in onPreExecute is used.
            if (cropMode) {
                finalBitmap = cropView.getCroppedImage();
            } else {
                finalBitmap = croppedBitmap;
            }
            // Either source is scaled with filtering to exactly previewWidth by previewHeight, so
            // its proportions change if the source has a different ratio.
            croppedBitmap = Bitmap.createScaledBitmap(finalBitmap, appData.previewWidth,
                    appData.previewHeight, true);

            return null;
        }

        /**
         * Renders a view as it looks now: it is re-measured with EXACTLY specs at its current
         * measured size, laid out at its current position, and drawn into an ARGB_8888 bitmap. The
         * canvas is shifted by the scroll offsets so the scrolled content lands at the bitmap's
         * origin.
         */
        private Bitmap getViewBitmap(final View view) {

            //Get the dimensions of the view so we can re-layout the view at its current size
            //and create a bitmap of the same size
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

            view.measure(widthMeasureSpec, heightMeasureSpec);

            //Cause the view to re-layout
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());

            //Create a bitmap backed Canvas to draw the view into
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            c.translate(-view.getScrollX(), -view.getScrollY());

            //Now that the view is laid out and we have a canvas, ask the view to draw itself into the canvas
            view.draw(c);

            return bitmap;
        }

        @SuppressLint("ShowToast")
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // cropInfo.fileName is built from the selected index, so saving again for the same
            // index overwrites the earlier file.
            final String fileName = cropInfo.fileName;

            final File file = new File(StoragePaths.getLovelyVideoExternalDir(Activity_Crop_Photo.this), ".Crop");
            String savedPath = null;
            if (!file.exists()) {
                file.mkdirs();
            }
            File myFile = new File(file, fileName);
            // An existing file of the same name is deleted first so the new PNG replaces it.
            if (myFile.exists()) {
                myFile.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(myFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

                // If writing fails, this stays null, and the result is reported as cancelled.
                savedPath = myFile.getAbsolutePath();

            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            // A null savedPath makes finishWithResult report a cancel.
            finishWithResult(savedPath, savedPath == null);
            if (progressDialog.isShowing() | progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }
}
