// Stand-in for the measurement flag supplier: get() gives the one flag holder.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class g1_2 {
    public static final Supplier<i1_2> y = () -> i1_2.a;
}
