/*
 * BaseTask reads the outcome of a Guava AbstractFuture without throwing; SettableTask makes
 * completion public.
 */
package futures

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class Failure(val cause: Throwable?)

/** A future whose state is null while pending or cancelled, its value, or a Failure. */
open class BaseTask : AbstractFuture<Any?>() {
    /**
     * A pending task, a cancelled task and a task completed with null all read null, so null alone
     * does not tell them apart. A failure becomes a Failure holding its cause.
     */
    val state: Any?
        get() = if (!isDone) null else try {
            Futures.getDone(this)
        } catch (e: ExecutionException) {
            Failure(e.cause)
        } catch (e: CancellationException) {
            null
        }
}

class SettableTask : BaseTask() {
    public override fun set(value: Any?) = super.set(value)

    /**
     * Once set to another future, this task completes with that future's outcome.
     */
    public override fun setFuture(future: ListenableFuture<out Any?>) = super.setFuture(future)
}
