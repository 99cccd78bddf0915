package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.beltario.lyrical.video.status.maker.app.Activity_Splash_Screen;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (not a test: surefire runs it only when named, see README).
 * Android's part is done by AppHost; the app then starts from its manifest: the Application, then
 * the launcher activity. Each -Dstart.steps entry (a view id name or text; "back" for the back
 * key) is tapped in turn, as a user would; after the start and after each tap the texts on screen
 * are printed and a screenshot is written to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File images = new File(System.getProperty("start.images", "target/start-images"));
        if (!images.isDirectory()) {
            makeImages(images);
        }
        AppHost.templates();
        AppHost host = new AppHost(images);
        long millis = Long.parseLong(System.getProperty("start.millis", "3000"));
        host.launch(Activity_Splash_Screen.class, null);
        show(host, host.run(millis), 0, "start");
        String[] steps = System.getProperty("start.steps", "").split(",");
        int n = 0;
        for (String step : steps) {
            if (step.trim().isEmpty()) {
                continue;
            }
            n++;
            boolean tapped = step.trim().equals("back") ? host.back() : host.tap(step.trim());
            show(host, host.run(millis), n, "tap " + step.trim() + (tapped ? "" : " (not on screen)"));
        }
    }

    private static void show(AppHost host, Object activity, int n, String what) throws Exception {
        List<String> texts = new ArrayList<>();
        AppHost.texts(host.topWindow(), texts);
        File png = new File("target/start/screen-" + n + ".png");
        System.out.println("== " + what + " -> " + (activity == null ? "no activity (the app has ended)" : activity.getClass().getSimpleName()));
        System.out.println("   texts on screen: " + texts);
        if (activity != null) {
            host.screenshot(png);
            System.out.println("   screenshot: " + png.getAbsolutePath());
        }
    }

    /** A few plain photos for the media index when none are given. */
    private static void makeImages(File folder) throws Exception {
        folder.mkdirs();
        int[] colors = {Color.RED, Color.rgb(255, 152, 0), Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(folder, "photo_" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }
}
