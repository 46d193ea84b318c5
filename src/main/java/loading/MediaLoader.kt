/*
 * Tracks one load: load records the uri and marks loading, and release clears loading and marks
 * released but keeps the uri.
 */
package loading

import android.net.Uri

class MediaLoader {
    var loading = false
    var uri: Uri? = null
    var released = false

    fun load(uri: Uri) {
        this.uri = uri
        loading = true
    }

    fun release(resetPosition: Boolean) {
        loading = false
        released = true
    }
}
