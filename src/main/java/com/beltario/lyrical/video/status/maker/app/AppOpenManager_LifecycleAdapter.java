package com.beltario.lyrical.video.status.maker.app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.Map;

/**
 * Sends ON_START lifecycle events to AppOpenManager.onStart; every other event is ignored.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // There is no ON_ANY handler, so these calls do nothing.
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip when onStart was already dispatched for this event
                Integer calledFlags = (Integer) ((Map) logger.a).get("onStart");
                int flags = calledFlags != null ? calledFlags : 0;
                // Bit 1 marks onStart as called. For example, stored 0 becomes 1 and the call
                // runs; a second call for the same event sees 1 and returns.
                boolean alreadyCalled = (flags & 1) != 0;
                ((Map) logger.a).put("onStart", flags | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            manager.onStart();
        }
    }
}
