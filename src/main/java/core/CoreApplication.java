package core;

import android.app.Application;

/**
 * Base of the app's Application class.
 */
public class CoreApplication extends Application {
}
