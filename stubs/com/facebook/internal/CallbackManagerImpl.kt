// Stand-in for the Facebook SDK's activity-result callbacks.
package com.facebook.internal

import android.content.Intent

object CallbackManagerImpl {
    @JvmField val lock = Any()
    @JvmField val staticCallbacks = HashMap<Int, (Int, Intent?) -> Boolean>()
}
