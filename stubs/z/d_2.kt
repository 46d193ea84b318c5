// Stand-in for the car app library's icon constraints.
package z

import androidx.core.graphics.drawable.IconCompat

class d_2 {
    fun a(icon: IconCompat) = require(icon.b != null) { "The icon holds no bitmap" }

    companion object {
        @JvmField val b = d_2()
    }
}
