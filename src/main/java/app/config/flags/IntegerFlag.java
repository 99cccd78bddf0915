/*
 * Integer-typed GservicesValue: the constructor passes the key and the Integer default to the base
 * class, and the zza override casts the inherited zzb to Integer.
 */
package app.config.flags;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class IntegerFlag extends GservicesValue {

    public IntegerFlag(String key, Integer defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public final Object zza(String key) {
        Preconditions.checkNotNull(null);
        Integer defaultValue = (Integer) zzb;
        throw null;
    }
}
