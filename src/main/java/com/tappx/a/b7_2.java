/*
 * A tracking URL tied to a fractional delay, ordered by that delay.
 */
package com.tappx.a;

import java.util.Locale;

public class b7_2 extends c7_2 implements Comparable<b7_2> {

    private final float f;

    public b7_2(String url, float delay) {
        this(c7_2.a_2.TRACKING_URL, url, delay);
    }

    public b7_2(c7_2.a_2 eventType, String url, float delay) {
        super(eventType, url);
        this.f = delay;
    }

    @Override
    public int compareTo(b7_2 other) {
        // The floats are widened to double and compared with Double.compare, so the ordering is
        // ascending.
        return Double.compare(g(), other.g());
    }

    public float g() {
        return f;
    }

    @Override
    public String toString() {
        // "%2f" sets a minimum width of 2 and keeps the default six decimals, so 1.5 prints as
        // "1.500000: " followed by the URL.
        return String.format(Locale.US, "%2f: %s", f, a());
    }

}
