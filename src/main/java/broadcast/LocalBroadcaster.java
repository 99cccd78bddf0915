package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's in-process broadcaster: receivers are registered by hand (the splash screen) under
 * lock, senders (PackageStatusReceiver) queue PendingBroadcasts and post message 1, and the main
 * thread then delivers each queued intent to the receivers that matched it.
 */
public final class LocalBroadcaster {
    private static LocalBroadcaster instance;

    public final Context appContext;
    /** Registrations per receiver; also the lock that guards all of this broadcaster's state. */
    public final HashMap<BroadcastReceiver, ArrayList<FilterEntry>> receivers = new HashMap<>();
    public final Object lock = receivers;
    public final HashMap<String, ArrayList<FilterEntry>> actions = new HashMap<>();
    public final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    public final Handler handler;

    private LocalBroadcaster(Context context) {
        appContext = context;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    deliverPending();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    public static LocalBroadcaster getInstance(Context context) {
        synchronized (LocalBroadcaster.class) {
            if (instance == null) {
                instance = new LocalBroadcaster(context.getApplicationContext());
            }
            return instance;
        }
    }

    /** Runs on the main thread; an entry unregistered since the send (dead) is skipped. */
    void deliverPending() {
        while (true) {
            PendingBroadcast[] batch;
            synchronized (lock) {
                if (pendingBroadcasts.isEmpty()) {
                    return;
                }
                batch = pendingBroadcasts.toArray(new PendingBroadcast[0]);
                pendingBroadcasts.clear();
            }
            for (PendingBroadcast pending : batch) {
                for (FilterEntry entry : pending.receivers) {
                    if (!entry.dead) {
                        entry.receiver.onReceive(appContext, pending.intent);
                    }
                }
            }
        }
    }

    public static final class FilterEntry {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        public boolean broadcasting;
        public boolean dead;

        public FilterEntry(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    public static final class PendingBroadcast {
        public final Intent intent;
        public final List<FilterEntry> receivers;

        public PendingBroadcast(Intent intent, List<FilterEntry> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }
}
