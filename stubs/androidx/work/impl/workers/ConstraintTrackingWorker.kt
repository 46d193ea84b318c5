// Stand-in for androidx's ConstraintTrackingWorker.
package androidx.work.impl.workers

import android.content.Context
import androidx.work.ListenableWorker
import futures.SettableTask

class ConstraintTrackingWorker(context: Context) : ListenableWorker(context) {
    @JvmField val lock = Any()
    @JvmField @Volatile var areConstraintsUnmet = false
    @JvmField val future = SettableTask()
}
