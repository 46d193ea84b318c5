// Stand-in for the measurement test-flag holder.
package com.google.android.gms.internal.measurement;

public final class U1_2 extends i1_2 {
    public static final U1_2 a = new U1_2();
}
