// Stand-in for the Facebook SDK's activity-result callbacks and platform-service client.
package y3

import android.content.Intent

object g_2 {
    @JvmField val b = Any()
    @JvmField val c = HashMap<Int, (Int, Intent?) -> Boolean>()
}

abstract class D_2 {
    var E: ((Any?) -> Unit)? = null

    abstract fun c(): Boolean
}
