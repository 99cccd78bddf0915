package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import mediaindex.MediaIndexProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import templateserver.TemplateServer;
import utils.PermissionChecker;

/**
 * Does the host's part for the start and the tests, as Android would: network, permissions, the
 * providers of the manifest and the media index, and starting the activities that the app asks for.
 */
public final class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** Activities started for a result, and who started them. */
    private final Map<Activity, Activity> callers = new HashMap<>();

    private static TemplateServer templates;

    /** The stand-in template server, started once; the app is pointed at it by its setting. */
    public static synchronized TemplateServer templates() throws Exception {
        if (templates == null) {
            templates = TemplateServer.start(new File("target/template-server"));
            HttpsURLConnection.setDefaultSSLSocketFactory(templates.sslContext().getSocketFactory());
            System.setProperty("template.server", templates.baseUrl());
        }
        return templates;
    }

    public AppHost(File mediaFolder) {
        setOnline(true);
        shadowOf(app).grantPermissions(PermissionChecker.permissions());
        // as on a device, the public folders (Movies/...) lie in the external storage directory
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // a new app process: FileProvider's roots are read again from this run's folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        MediaIndexProvider.folders.clear();
        if (mediaFolder != null) {
            MediaIndexProvider.folders.add(mediaFolder);
        }
        Robolectric.setupContentProvider(MediaIndexProvider.class, MediaIndexProvider.AUTHORITY);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                app.getPackageName() + ".lifecycle-process");
    }

    /** Online means a validated default network, as Constant_App_Data.isNetworkAvailable asks. */
    public void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the main looper for about the given time, letting background work (AsyncTask, Glide)
     * post back, and starts each activity the app asked for, pausing the one below it. It returns only
     * after an idle that started and ended nothing, so what a start or an end posts has run.
     */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        boolean handled;
        do {
            handled = false;
            // the looper's clock moves with real time, so delayed posts run when they are due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                startActivity(next);
                handled = true;
                continue;
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                Activity activity = controller.get();
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    end(controller);
                    handled = true;
                    Activity top = current();
                    if (top != null) {
                        Activity caller = callers.remove(activity);
                        if (caller == top) {
                            // the result goes back to the activity that asked for it
                            shadowOf(caller).receiveResult(activity.getIntent(),
                                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                        }
                        controllerOf(top).start().resume();
                    }
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end || handled);
        return current();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the activities left below a cleared one are stopped already
            Activity below = clearTop(cls, intent) ? null : current();
            if (below != null) {
                controllerOf(below).pause();
            }
            Activity started = launch(cls, intent);
            if (below != null && shadowOf(below).getNextStartedActivityForResult() != null) {
                callers.put(started, below);
            }
            if (below != null && !below.isFinishing()) {
                controllerOf(below).stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP as Android does it for a standard activity: when one of that class is
     * running, it and every activity above it end, and the new one is made afresh.
     */
    private boolean clearTop(Class<? extends Activity> cls, Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        int at = -1;
        for (int i = 0; i < controllers.size(); i++) {
            if (controllers.get(i).get().getClass() == cls && !controllers.get(i).get().isDestroyed()) {
                at = i;
            }
        }
        for (int i = controllers.size() - 1; i >= at && at >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).get().finish();
                end(controllers.get(i));
            }
        }
        return at >= 0;
    }

    /** Takes an activity from the state it is in (resumed, or stopped below another) to destroyed. */
    private static void end(ActivityController<? extends Activity> controller) {
        Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
        controller.destroy();
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not started here: " + activity);
    }

    /** Ends every activity still running, as the system does when the app's task goes away. */
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                end(controller);
            }
        }
    }

    /** The window a user sees on top: the latest showing dialog of the top activity, else the activity. */
    public View topWindow() {
        Activity activity = current();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && (owner == activity || !(owner instanceof Activity))) {
            return dialog.getWindow().getDecorView();
        }
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /**
     * Taps a shown view in the top window, as a user would: by its id name ("name#N": the N-th shown
     * one), else by its text (a tab's name, say); as Android's touch dispatch does, the tap goes to
     * the nearest clickable view holding it. False only when no such view is shown.
     */
    public boolean tap(String idName) {
        String[] name = idName.split("#");
        int id = app.getResources().getIdentifier(name[0], "id", app.getPackageName());
        List<View> shown = new ArrayList<>();
        find(topWindow(), id, name[0], shown);
        int n = name.length > 1 ? Integer.parseInt(name[1]) : 1;
        if (shown.size() < n) {
            return false;
        }
        View view = shown.get(n - 1);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return true;
    }

    /** The system back key, to the window on top (a dialog first), as a user presses it. */
    public boolean back() {
        View top = topWindow();
        if (top == null) {
            return false;
        }
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return true;
    }

    private static void find(View view, int id, String text, List<View> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, text, out);
        }
    }

    public static void texts(View view, List<String> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** The activity window with the top dialog drawn over it, as a PNG. */
    public void screenshot(File png) throws Exception {
        Activity activity = current();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View top = topWindow();
        if (top != decor && top.getWidth() > 0) {
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
