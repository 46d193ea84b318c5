// Stand-in for the measurement test-flag supplier: get() gives the one test-flag holder.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class S1_2 {
    public static final Supplier<U1_2> y = () -> U1_2.a;
}
