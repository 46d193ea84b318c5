/*
 * Gives BaseTask public ways to complete, either with a value or with a failure; a null failure is
 * ignored. FutureUtils reads a finished future's value through Guava.
 */
package app.tasks

import com.google.common.util.concurrent.Futures
import futures.BaseTask
import java.util.concurrent.Future
import outcome.Outcome

/** A task that completes from the future it holds. */
open class ListenableTask : BaseTask() {
    var holder: Future<*>? = null

    fun setFailure(t: Throwable?) = t?.let { setException(it) }

    fun finish(outcome: Outcome?) = set(outcome)
}

object FutureUtils {
    /**
     * Throws IllegalStateException if the future is not done yet, ExecutionException if it failed
     * and CancellationException if it was cancelled.
     */
    fun <V> getDone(future: Future<V>): V = Futures.getDone(future)
}
