/*
 * Pairs a BaseTask future with a ListenableWorker.
 */
package foreground

import androidx.work.ListenableWorker
import futures.BaseTask

class ForegroundTask(val future: BaseTask, val worker: ListenableWorker)
