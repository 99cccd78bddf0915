package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Blurs a bitmap and shows the blurred copy in an ImageView. Set bitmap, radius (1 to 25, in
 * pixels of the copy that is blurred) and scaleDown (blur a quarter-size copy: faster, and
 * softer once stretched back over the view), then call apply(view). The blur is done in Java,
 * three box-blur passes each way, which comes close to a Gaussian of that radius; RenderScript
 * is not used.
 */
public class BlurEffect {

    /** Size of the scaled-down copy relative to the bitmap. */
    private static final float SCALE_DOWN_FACTOR = 0.25f;

    public Context context;

    public Bitmap bitmap;

    public float radius = 10.0f;

    public boolean scaleDown;

    public BlurEffect(Context context) {
        this.context = context;
    }

    /** Blurs a copy of bitmap and sets it on the view. The bitmap itself is left as it is. */
    public void apply(ImageView imageView) {
        if (bitmap == null) {
            return;
        }
        Bitmap source = bitmap;
        if (scaleDown) {
            source = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * SCALE_DOWN_FACTOR)),
                    Math.max(1, Math.round(bitmap.getHeight() * SCALE_DOWN_FACTOR)), true);
        }
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int[] pixels = new int[width * height];
        final int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        final int boxRadius = boxRadiusFor(radius);
        for (int pass = 0; pass < 3; pass++) {
            // Rows from pixels into buffer, then columns from buffer back into pixels.
            for (int y = 0; y < height; y++) {
                boxBlurLine(pixels, buffer, y * width, 1, width, boxRadius);
            }
            for (int x = 0; x < width; x++) {
                boxBlurLine(buffer, pixels, x, width, height, boxRadius);
            }
        }

        final Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        imageView.setImageDrawable(new BitmapDrawable(context.getResources(), blurred));
    }

    /**
     * The box radius whose three passes spread as much as a Gaussian blur of the given radius
     * (sigma = 0.4 * radius + 0.6, three boxes of radius r give a variance of r * (r + 1)).
     */
    private static int boxRadiusFor(float radius) {
        final float sigma = 0.4f * radius + 0.6f;
        final double r = (Math.sqrt(4.0 * sigma * sigma + 1.0) - 1.0) / 2.0;
        return Math.max(1, (int) Math.round(r));
    }

    /**
     * Averages each pixel of one line (a row or a column, given by start, step and length) with
     * its r neighbours on each side, all four channels; pixels past the ends repeat the edge.
     */
    private static void boxBlurLine(int[] src, int[] dst, int start, int step, int length, int r) {
        final int div = 2 * r + 1;
        int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
        for (int i = -r; i <= r; i++) {
            final int p = src[start + Math.min(Math.max(i, 0), length - 1) * step];
            sumA += p >>> 24;
            sumR += (p >> 16) & 0xff;
            sumG += (p >> 8) & 0xff;
            sumB += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            dst[start + i * step] = ((sumA / div) << 24) | ((sumR / div) << 16) | ((sumG / div) << 8) | (sumB / div);
            final int out = src[start + Math.max(i - r, 0) * step];
            final int in = src[start + Math.min(i + r + 1, length - 1) * step];
            sumA += (in >>> 24) - (out >>> 24);
            sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            sumB += (in & 0xff) - (out & 0xff);
        }
    }
}
