// Stand-in for the Facebook SDK's crash shield: a class that threw is blocked from then on.
package D3

import android.util.Log

object a_2 {
    private val blocked = HashSet<Class<*>>()

    @JvmStatic
    fun b(obj: Any) = obj.javaClass in blocked

    @JvmStatic
    fun a(obj: Any, t: Throwable) {
        blocked.add(obj.javaClass)
        Log.w("CrashShield", "${obj.javaClass.name} is blocked", t)
    }
}
