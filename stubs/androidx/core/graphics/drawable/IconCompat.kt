// Stand-in for androidx's IconCompat.
package androidx.core.graphics.drawable

class IconCompat(val type: Int) {
    @JvmField var b: android.graphics.Bitmap? = null
}
