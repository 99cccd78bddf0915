/*
 * Boolean-typed GservicesValue: the constructor passes the key and the Boolean default to the base
 * class, and the zza override casts the inherited zzb to Boolean.
 */
package app.config.flags;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class BooleanFlag extends GservicesValue {

    public BooleanFlag(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public final Object zza(String key) {
        Preconditions.checkNotNull(null);
        Boolean defaultValue = (Boolean) zzb;
        throw null;
    }
}
