// Stand-in for the measurement flag holder: the flag server is not rebuilt, so each flag gives its default.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public class i1_2 {
    public static final i1_2 a = new i1_2();

    public Supplier<Long> f(long defaultValue, int id, String key) {
        return () -> defaultValue;
    }

    public Supplier<String> h(int id, String key, String defaultValue) {
        return () -> defaultValue;
    }
}
