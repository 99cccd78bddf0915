/*
 * Float-typed GservicesValue: the constructor passes the key and the Float default to the base
 * class, and the zza override casts the inherited zzb to Float.
 */
package app.config.flags;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class FloatFlag extends GservicesValue {

    public FloatFlag(String key, Float defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public final Object zza(String key) {
        Preconditions.checkNotNull(null);
        Float defaultValue = (Float) zzb;
        throw null;
    }
}
