// Stand-in for androidx's IconCompat.
package androidx.core.graphics.drawable

class IconCompat(val type: Int) {
    @JvmField var mObj1: android.graphics.Bitmap? = null
}
