/*
 * A tracking URL tied to a delay in milliseconds, ordered by that delay.
 */
package com.tappx.a;

import java.util.Locale;

public class a7_2 extends c7_2 implements Comparable<a7_2> {

    private final int f;

    public a7_2(String url, int delayMs) {
        this(c7_2.a_2.TRACKING_URL, url, delayMs);
    }

    public a7_2(c7_2.a_2 eventType, String url, int delayMs) {
        super(eventType, url);
        this.f = delayMs;
    }

    @Override
    public int compareTo(a7_2 other) {
        // Sorts in ascending order of delay; for example, 250 ms comes before 1000 ms.
        return g() - other.g();
    }

    public int g() {
        return f;
    }

    @Override
    public String toString() {
        // For example, a delay of 250 prints as "250ms: " followed by the URL.
        return String.format(Locale.US, "%dms: %s", f, a());
    }

}
