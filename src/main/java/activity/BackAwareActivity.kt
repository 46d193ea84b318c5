/*
 * Records an activity's back-invoked dispatcher in a BackDispatcher holder. The static helper
 * overwrites whatever dispatcher the holder held before.
 */
package activity

import android.app.Activity
import android.window.OnBackInvokedDispatcher

class BackDispatcher {
    var invoker: OnBackInvokedDispatcher? = null
}

open class BackAwareActivity : Activity() {
    companion object {
        @JvmStatic
        fun addObserverForBackInvoker(activity: BackAwareActivity, dispatcher: BackDispatcher) {
            dispatcher.invoker = activity.onBackInvokedDispatcher
        }
    }
}
