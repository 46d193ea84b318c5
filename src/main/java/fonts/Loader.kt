/*
 * Keeps the most recently loaded typeface, which is null until onLoaded runs.
 */
package fonts

import android.graphics.Typeface

class Loader {
    var typeface: Typeface? = null

    fun onLoaded(typeface: Typeface) {
        this.typeface = typeface
    }
}
