/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), which no registry serves: an ad service is
 * not rebuilt. It serves no ad: every load reports failure through the callback the app gives it.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
