// Stand-in for the Facebook SDK's crash shield: a class that threw is blocked from then on.
package com.facebook.internal.instrument.crashshield

import android.util.Log

object CrashShieldHandler {
    private val blocked = HashSet<Class<*>>()

    @JvmStatic
    fun isObjectCrashing(obj: Any) = obj.javaClass in blocked

    @JvmStatic
    fun handleThrowable(obj: Any, t: Throwable) {
        blocked.add(obj.javaClass)
        Log.w("CrashShield", "${obj.javaClass.name} is blocked", t)
    }
}
