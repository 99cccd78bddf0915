package video.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The app's crop view: an ImageView that shows a photo (setImageFilePath) under a crop frame,
 * with the area outside the frame dimmed. The frame is the largest rectangle of aspectRatio
 * (frame height / frame width) that fits the view when hasAspectRatio is set, else the whole
 * view. The user pans the photo with one finger and zooms it with two (or a double tap);
 * getCroppedImage() returns the part of the photo inside the frame. At zoom 1 the photo just
 * covers the frame, and it is never let go smaller or off the frame.
 */
public class ImageCropView extends ImageView {

    /** Longer side, in pixels, the photo is decoded down to. */
    private static final int MAX_BITMAP_SIZE = 2048;

    private static final float MAX_ZOOM = 4.0f;

    private static final float DOUBLE_TAP_ZOOM = 2.0f;

    /** Frame height divided by frame width; used when hasAspectRatio is set. */
    public float aspectRatio = 1.0f;

    public boolean hasAspectRatio;

    /** The user's pan and zoom, applied on top of the fit of the photo into the frame. */
    public Matrix supportMatrix = new Matrix();

    /** Fits the photo into the frame (zoom 1), centred. */
    private final Matrix baseMatrix = new Matrix();

    /** The frame, in view coordinates. */
    private final RectF cropRect = new RectF();

    private final Paint overlayPaint = new Paint();

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;

    private ScaleGestureDetector scaleDetector;

    private GestureDetector gestureDetector;

    public ImageCropView(Context context) {
        super(context);
        init();
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getContext(), new PanListener());
    }

    /** Shows the photo at the path, decoded down to MAX_BITMAP_SIZE and turned upright, at zoom 1. */
    public void setImageFilePath(String imageFilePath) {
        bitmap = decodeBitmap(imageFilePath);
        if (bitmap != null) {
            // Same density as the screen, so the drawable's size is the bitmap's size in pixels.
            bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        }
        supportMatrix = new Matrix();
        setImageBitmap(bitmap);
        setImageMatrix(getImageViewMatrix());
    }

    /** The matrix the photo is drawn with: its fit into the frame, then the user's pan and zoom. */
    public Matrix getImageViewMatrix() {
        updateBaseMatrix();
        final Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(supportMatrix);
        return matrix;
    }

    /** Zooms to the given scale (1 = photo just covers the frame) around the frame's centre. */
    public void zoomTo(float scale) {
        scale = Math.max(1.0f, Math.min(MAX_ZOOM, scale));
        final float zoom = getZoom();
        supportMatrix.postScale(scale / zoom, scale / zoom, cropRect.centerX(), cropRect.centerY());
        keepInFrame();
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /** The part of the photo inside the frame, in the photo's own pixels; null without a photo. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        final RectF frame = new RectF();
        final Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(supportMatrix);
        final Matrix inverse = new Matrix();
        if (!cropRect.isEmpty() && matrix.invert(inverse)) {
            inverse.mapRect(frame, cropRect);
        } else {
            // Not laid out yet: the frame as it would show at zoom 1, centred on the photo.
            fitFrame(bitmapWidth, bitmapHeight, frame);
        }
        final int left = Math.min(bitmapWidth - 1, Math.max(0, Math.round(frame.left)));
        final int top = Math.min(bitmapHeight - 1, Math.max(0, Math.round(frame.top)));
        final int right = Math.min(bitmapWidth, Math.round(frame.right));
        final int bottom = Math.min(bitmapHeight, Math.round(frame.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBaseMatrix();
        keepInFrame();
        setImageMatrix(getImageViewMatrix());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        final int width = getWidth();
        final int height = getHeight();
        canvas.drawRect(0, 0, width, cropRect.top, overlayPaint);
        canvas.drawRect(0, cropRect.bottom, width, height, overlayPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** The largest rectangle of the frame's aspect that fits width x height, centred in it. */
    private void fitFrame(float width, float height, RectF out) {
        float frameWidth = width;
        float frameHeight = height;
        if (hasAspectRatio) {
            if (height / width > aspectRatio) {
                frameHeight = width * aspectRatio;
            } else {
                frameWidth = height / aspectRatio;
            }
        }
        out.set((width - frameWidth) / 2.0f, (height - frameHeight) / 2.0f,
                (width + frameWidth) / 2.0f, (height + frameHeight) / 2.0f);
    }

    /** Places the frame in the view and scales the photo to just cover it, centred. */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            cropRect.setEmpty();
            return;
        }
        fitFrame(width, height, cropRect);
        if (bitmap == null) {
            return;
        }
        final float bitmapWidth = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();
        final float scale = Math.max(cropRect.width() / bitmapWidth, cropRect.height() / bitmapHeight);
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate(cropRect.centerX() - bitmapWidth * scale / 2.0f,
                cropRect.centerY() - bitmapHeight * scale / 2.0f);
    }

    /** The user's zoom, 1 when the photo just covers the frame. */
    private float getZoom() {
        final float[] values = new float[9];
        supportMatrix.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1.0f;
    }

    /** Moves the photo back so that it covers the frame again. */
    private void keepInFrame() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        final RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(supportMatrix);
        matrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        if (imageRect.left > cropRect.left) {
            dx = cropRect.left - imageRect.left;
        } else if (imageRect.right < cropRect.right) {
            dx = cropRect.right - imageRect.right;
        }
        if (imageRect.top > cropRect.top) {
            dy = cropRect.top - imageRect.top;
        } else if (imageRect.bottom < cropRect.bottom) {
            dy = cropRect.bottom - imageRect.bottom;
        }
        supportMatrix.postTranslate(dx, dy);
    }

    private static Bitmap decodeBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_BITMAP_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        final Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return decoded;
        }
        final Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
    }

    private final class PanListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e2.getPointerCount() > 1) {
                return false;
            }
            supportMatrix.postTranslate(-distanceX, -distanceY);
            keepInFrame();
            setImageMatrix(getImageViewMatrix());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            zoomTo(getZoom() > 1.0f ? 1.0f : DOUBLE_TAP_ZOOM);
            return true;
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final float zoom = getZoom();
            final float target = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            supportMatrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
            keepInFrame();
            setImageMatrix(getImageViewMatrix());
            return true;
        }
    }
}
