// Stand-in for the car app library's icon constraints.
package androidx.car.app.model.constraints

import androidx.core.graphics.drawable.IconCompat

class CarIconConstraints {
    /**
     * Only an icon holding a bitmap passes here, while the library checks the icon's type and also
     * accepts resource and URI icons.
     */
    fun checkSupportedIcon(icon: IconCompat) = require(icon.mObj1 != null) { "The icon holds no bitmap" }

    companion object {
        @JvmField val UNCONSTRAINED = CarIconConstraints()
    }
}
