/*
 * Long-typed GservicesValue: the constructor passes the key and the Long default to the base
 * class, and the zza override casts the inherited zzb to Long.
 */
package app.config.flags;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class LongFlag extends GservicesValue {

    public LongFlag(String key, Long defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public final Object zza(String key) {
        Preconditions.checkNotNull(null);
        Long defaultValue = (Long) zzb;
        throw null;
    }
}
