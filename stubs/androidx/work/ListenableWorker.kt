// Stand-in for androidx's ListenableWorker.
package androidx.work

import android.content.Context
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

/**
 * Takes only a context, while the library's constructor also needs WorkerParameters.
 */
open class ListenableWorker(val applicationContext: Context) {
    open fun getForegroundInfoAsync(): ListenableFuture<Any?> =
        Futures.immediateFailedFuture(IllegalStateException("This worker provides no foreground info"))
}
