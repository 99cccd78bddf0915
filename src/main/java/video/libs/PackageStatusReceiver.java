/*
 * Handles the Play Store install-referrer broadcast. It stores the time of the first arrival and
 * the referrer string in default shared preferences, each written only if the key is absent. It
 * then announces ACTION_UPDATE_DATA to in-process listeners, working directly on
 * LocalBroadcaster's lock, action map, pending queue and handler. Each registered filter for that
 * action is tested, matched entries are flagged so none is added twice, one pending broadcast is
 * queued, and message 1 is sent to the handler unless one is already waiting.
 */
package video.libs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.preference.PreferenceManager;
import android.util.Log;

import broadcast.LocalBroadcaster;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class PackageStatusReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;
        // Any other intent is ignored. The action variable is reused below to hold the referrer
        // value.
        if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(action = intent.getAction())) {
            return;
        }
        BaseBundle bundle = intent.getExtras();
        // Without extras there is no referrer to store.
        if (intent.getExtras() == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        long now = new Date().getTime();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        // First write wins: REFERRER_DATE keeps the epoch milliseconds of the first referrer
        // broadcast, and later ones do not move it.
        if (!prefs.contains("REFERRER_DATE")) {
            prefs.edit().putLong("REFERRER_DATE", now).apply();
        }
        Context referrerContext = context.getApplicationContext();
        // A missing referrer extra yields null. putString with null removes the key instead of
        // storing it, so REFERRER_DATA stays absent and a later broadcast can still fill it.
        action = (String) bundle.get("referrer");
        prefs = PreferenceManager.getDefaultSharedPreferences(referrerContext.getApplicationContext());
        if (!prefs.contains("REFERRER_DATA")) {
            prefs.edit().putString("REFERRER_DATA", action).apply();
        }
        // Deliver ACTION_UPDATE_DATA to every matching local receiver
        LocalBroadcaster localManager = LocalBroadcaster.getInstance(context);
        intent = new Intent("ACTION_UPDATE_DATA");
        // Matching and queueing happen while holding the manager's lock, the same object used to
        // read its action map and change the broadcasting flags and pending list.
        synchronized (localManager.lock) {
            String intentAction = intent.getAction();
            // This intent has no data URI, so the resolved type, scheme and data are all null and
            // only the action and categories take part in matching.
            String resolvedType = intent.resolveTypeIfNeeded(localManager.appContext.getContentResolver());
            Uri intentData = intent.getData();
            String intentScheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // Verbose logging depends on FLAG_DEBUG_LOG_RESOLUTION, and this freshly built intent
            // carries no flags, so the log calls below do not fire here.
            boolean isVerbose = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (isVerbose) {
                Log.v("LocalBroadcastManager", "Resolving type " + resolvedType + " scheme " + intentScheme + " of intent " + intent);
            }
            // With no filters registered for this action there is nothing to deliver, and the
            // method returns.
            ArrayList<LocalBroadcaster.FilterEntry> actionFilters = localManager.actions.get(intent.getAction());
            if (actionFilters != null) {
                if (isVerbose) {
                    Log.v("LocalBroadcastManager", "Action list: " + actionFilters);
                }
                ArrayList<LocalBroadcaster.FilterEntry> receivers = null;
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= actionFilters.size()) {
                        break;
                    }
                    ArrayList<LocalBroadcaster.FilterEntry> receivers2;
                    LocalBroadcaster.FilterEntry receiverEntry = actionFilters.get(i2);
                    if (isVerbose) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiverEntry.filter);
                    }
                    // The broadcasting flag marks an entry already collected in this pass, so each
                    // receiver is added at most once.
                    if (receiverEntry.broadcasting) {
                        if (isVerbose) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                        receivers2 = receivers;
                    } else {
                        String str = "unknown reason";
                        // match returns a non-negative value on success and one of the negative
                        // NO_MATCH codes otherwise; the switch only turns that code into a word
                        // for the log.
                        int match = receiverEntry.filter.match(intentAction, resolvedType, intentScheme, intentData, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (isVerbose) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            // The receivers list is created lazily, so it stays null when nothing
                            // matched and then no broadcast is queued.
                            if (receivers == null) {
                                receivers2 = new ArrayList<>();
                            } else {
                                receivers2 = receivers;
                            }
                            receivers2.add(receiverEntry);
                            receiverEntry.broadcasting = true;
                        } else {
                            receivers2 = receivers;
                            if (isVerbose) {
                                switch (match) {
                                    case IntentFilter.NO_MATCH_CATEGORY:
                                        str = "category";
                                        break;
                                    case IntentFilter.NO_MATCH_ACTION:
                                        str = "action";
                                        break;
                                    case IntentFilter.NO_MATCH_DATA:
                                        str = "data";
                                        break;
                                    case IntentFilter.NO_MATCH_TYPE:
                                        str = "type";
                                        break;
                                }
                                Log.v("LocalBroadcastManager", "  Filter did not match: " + str);
                            }
                        }
                    }
                    i = i2 + 1;
                    receivers = receivers2;
                }
                if (receivers != null) {
                    // The flags are reset once collection ends, so the next send starts with every
                    // entry clear.
                    for (i = 0; i < receivers.size(); i++) {
                        receivers.get(i).broadcasting = false;
                    }
                    // Delivery is deferred to the handler. Message 1 is sent only when none is
                    // already pending, so several queued broadcasts share one message.
                    localManager.pendingBroadcasts.add(new LocalBroadcaster.PendingBroadcast(intent, receivers));
                    if (!localManager.handler.hasMessages(1)) {
                        localManager.handler.sendEmptyMessage(1);
                    }
                }
            } else {
                return;
            }
        }
    }
}
