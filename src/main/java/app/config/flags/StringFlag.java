/*
 * String-typed GservicesValue: the constructor passes the key and the String default to the base
 * class, and the zza override casts the inherited zzb to String.
 */
package app.config.flags;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class StringFlag extends GservicesValue {

    public StringFlag(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public final Object zza(String key) {
        Preconditions.checkNotNull(null);
        String defaultValue = (String) zzb;
        throw null;
    }
}
