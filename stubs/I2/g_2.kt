// Stand-in for Flutter's engine cache.
package I2

import Z8.b_2

class g_2 {
    val a = HashMap<String, b_2>()

    fun b(id: String, engine: b_2) { a[id] = engine }

    companion object {
        private val cache = g_2()

        @JvmStatic
        fun a() = cache
    }
}
