/*
 * Runs one small task per instance, chosen by kind, on a target object and a payload that are both
 * cast to the types that kind expects. The tasks include completing or cancelling futures,
 * notifying listener lists, updating a tree of groups and a player's state, delivering messages,
 * and starting a shared background engine. Kinds 18, 21, 27 and 28 hand off to private helpers
 * that read the same two fields. Many branches lock the target or one of its fields first, so they
 * are ordered against other code that takes that same lock.
 */
package app.tasks

import activity.BackAwareActivity
import activity.BackDispatcher
import analytics.EventAction
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.work.impl.workers.ConstraintTrackingWorker
import audio.DispatchRunnable
import audio.Event
import audio.EventDispatcher
import audio.Root
import bridge.Channel
import bridge.ServiceHolder
import broadcast.Broadcaster
import channels.BackgroundChannel
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture
import common.Diagnostics
import common.Source
import coordination.Coordinator
import engine.BackgroundEngine
import events.Event2
import events.Listener2
import fonts.Loader
import foreground.ForegroundTask
import forwarding.Forwarder
import futures.BaseTask
import futures.Failure
import futures.SettableTask
import guard.Hook
import hosting.Host
import inject.ValueProvider
import io.flutter.view.FlutterCallbackInformation
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ExecutionException
import listeners.ChangeListener
import loading.MediaLoader
import login.Logger
import outcome.Outcome
import playback.Counters
import playback.Delivery
import playback.PlaybackFailure
import playback.Player
import playback.PlaylistTimeline
import playback.Snapshot
import playback.Update
import providers.PendingValues
import providers.ProvidedValue
import results.EmptyResult
import session.Session
import session.Track
import sinks.Sink
import source.PeriodId
import tree.Group
import tree.Node
import tree.Tree
import vn.hunghd.flutterdownloader.DownloadWorker
import work.Controller
import work.ObserverHub
import work.Token
import workstate.WorkKey

/** Runs one of several small tasks on [target] and [payload], chosen by [kind]. */
class TaskRunnable(val target: Any?, val kind: Int, val payload: Any?) : Runnable {

    /**
     * This constructor always selects kind 0 and ignores the kind argument, placing owner as
     * target and future as payload.
     */
    constructor(
        owner: ListenableTask?, future: ListenableFuture<*>?, @Suppress("UNUSED_PARAMETER") kind: Int
    ) : this(owner, 0, future)

    /**
     * A target or payload whose runtime type does not match the branch's cast throws
     * ClassCastException, and any kind not matched below, including negative ones, falls to the
     * final else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val future = payload as ListenableFuture<*>
                val owner = target as ListenableTask
                try {
                    // A cancelled source cancels the owner without interrupting it, and holder is
                    // cleared before that call.
                    if (future.isCancelled) {
                        owner.holder = null
                        owner.cancel(false)
                    } else {
                        try {
                            // getDone is called only for the exception it may throw, and a
                            // successful value is discarded. An ExecutionException is unwrapped so
                            // the owner records the underlying cause, while any other throwable is
                            // recorded as is.
                            FutureUtils.getDone(future)
                        } catch (e: ExecutionException) {
                            owner.setFailure(e.cause)
                        } catch (t: Throwable) {
                            owner.setFailure(t)
                        }
                    }
                } finally {
                    // This runs in finally, so the owner is finished with a null outcome on every
                    // path, including cancellation, failure, or setFailure itself throwing.
                    owner.finish(null)
                }
            }

            1 -> {
                val operation = target as ListenableTask
                // The outcome may be null and is passed on unchanged.
                val result = payload as Outcome?
                operation.finish(result)
            }

            2 -> {
                val reporter = target as Logger
                val options = payload as Bundle
                // Logging is skipped entirely while Hook reports Logger as blocked. Any throwable
                // from logging goes to Hook instead of propagating, so run returns normally.
                if (!Hook.isBlocked(Logger::class.java)) {
                    try {
                        reporter.eventLogger.logEvent("fb_mobile_login_heartbeat", options)
                    } catch (t: Throwable) {
                        Hook.report(Logger::class.java, t)
                    }
                }
            }

            3 -> {
                val observerHub = target as ObserverHub
                val event = payload as WorkKey
                // Listeners are walked under observerHub.lock, so code that takes the same lock
                // cannot change the list mid-loop. Each listener is told the key completed, with
                // false as the flag.
                synchronized(observerHub.lock) {
                    for (o in observerHub.listeners) {
                        o.onComplete(event, false)
                    }
                }
            }

            4 -> {
                val controller = target as Controller
                val task: BaseTask = payload as SettableTask
                // The payload is cancelled with interruption only when the controller's completion
                // has failed; in any other state nothing happens.
                if (controller.completion.state is Failure) {
                    task.cancel(true)
                }
            }

            5 -> {
                val coordinator = target as Coordinator
                val token = payload as Token
                coordinator.tracker.stop(token, 3)
            }

            6 -> {
                val listenerList = target as List<*>
                val broadcaster = payload as Broadcaster
                // currentValue is read again for each listener. An element that is not a
                // ChangeListener throws partway through, after the earlier listeners were already
                // notified.
                for (listener in listenerList) {
                    (listener as ChangeListener).onChanged(broadcaster.currentValue)
                }
            }

            7 -> {
                val group = target as Group
                val node = payload as Node
                // setup runs before the node is attached and onUpdate after, so the update sees
                // the new node.
                node.setup.run()
                group.node = node
                group.onUpdate.run()
            }

            8 -> {
                val tree = target as Tree
                val group = payload as Group
                synchronized(tree) {
                    // The copy is taken before group is added, so the loop below refreshes the
                    // groups that were already active. If group was already active, it is
                    // refreshed twice.
                    val children = HashSet(tree.active)
                    tree.pending.remove(group)
                    tree.active.add(group)

                    val prev = group.node
                    val holder = prev?.source
                    // The key entry is considered when there is no node, no source, or an inactive
                    // source value. With a null node the inner key lookup yields null, so nothing
                    // is removed.
                    if (prev == null || holder == null || !holder.value.isActive()) {
                        if (group.node?.key() != null) {
                            tree.byKey.remove(group.node?.key())
                        }
                    }
                    tree.refresh(group)
                    for (l in children) tree.refresh(l)
                }
            }

            9 -> {
                val source = target as Source
                val sink = payload as Sink
                // The read happens synchronously on this thread, and its result goes to the sink
                // unchanged.
                val result = source.read()
                sink.accept(result)
            }

            10 -> {
                val task = target as ForegroundTask
                val settableFuture = payload as SettableTask
                // If the foreground task's future has failed, the payload is cancelled. Otherwise
                // the payload follows the worker's asynchronous foreground info.
                if (task.future.state !is Failure) {
                    settableFuture.setFuture(task.worker.getForegroundInfoAsync())
                } else {
                    settableFuture.cancel(true)
                }
            }

            // The target's delegate must itself be a Channel, and the payload, which may be null,
            // is sent as the success value.
            11 -> {
                ((target as Channel).delegate as Channel).success(payload)
            }

            12 -> {
                (target as Forwarder).receiver.deliver(payload as ArrayList<*>)
            }

            // The false argument to JobService.jobFinished asks that the job not be rescheduled.
            13 -> {
                (target as JobInfoSchedulerService).jobFinished(payload as JobParameters, false)
            }

            14 -> {
                val service = target as Loader
                service.onLoaded(payload as Typeface)
            }

            15 -> {
                val player = target as Player
                val update = payload as Update
                // Each update subtracts its count, and only the update that brings the counter to
                // zero applies a snapshot. Example: pendingUpdates 3 and an update with count 2
                // leaves 1, so nothing is applied; a following update with count 1 reaches 0 and
                // is applied. Until then, a later reason overwrites an earlier one.
                player.pendingUpdates -= update.count
                if (update.hasReason) {
                    player.pendingReason = update.reason
                    player.hasPendingDiscontinuity = true
                }
                if (player.pendingUpdates == 0) {
                    val timeline = update.snapshot.timeline
                    // Moving from a non-empty current timeline to an empty one resets the masked
                    // index to -1 and the masked position to 0.
                    if (!player.state.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskedIndex = -1
                        player.maskedPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines = (timeline as PlaylistTimeline).timelines.asList()
                        // The playlist's child timelines must match the holders one to one before
                        // they are assigned by index.
                        Diagnostics.check(timelines.size == player.holders.size)
                        for (i in timelines.indices) {
                            player.holders[i].timeline = timelines[i]
                        }
                    }
                    var positionDiscontinuity = false
                    var discontinuityPositionMs: Long
                    if (player.hasPendingDiscontinuity) {
                        // Even with a pending discontinuity, one is reported only if the period or
                        // the start position actually changed.
                        positionDiscontinuity =
                            update.snapshot.periodId != player.state.periodId || update.snapshot.startPositionUs != player.state.positionUs
                        if (positionDiscontinuity) {
                            // For a non-ad period in a non-empty timeline, scratchPeriod is filled
                            // by getPeriod and its offset is added. Example: start 5000 plus
                            // offset 1000 gives 6000. Otherwise the start position is used as is.
                            if (!timeline.isEmpty() && !update.snapshot.periodId.isAd()) {
                                val current = update.snapshot
                                val periodId = current.periodId
                                val time = current.startPositionUs
                                timeline.getPeriod(periodId.uid, player.scratchPeriod)
                                discontinuityPositionMs =
                                    time + player.scratchPeriod.offsetUs
                            } else {
                                discontinuityPositionMs =
                                    update.snapshot.startPositionUs
                            }
                        } else {
                            // An unchanged position and the absence of a pending discontinuity
                            // both yield the same fixed constant.
                            discontinuityPositionMs = -9223372036854775807L
                        }
                    } else {
                        discontinuityPositionMs = -9223372036854775807L
                    }
                    // The flag is cleared before applyState so the next batch starts fresh, but
                    // pendingReason keeps its last value.
                    player.hasPendingDiscontinuity = false
                    player.applyState(
                        update.snapshot as Snapshot?,
                        1,
                        positionDiscontinuity,
                        player.pendingReason,
                        discontinuityPositionMs,
                        -1,
                        false
                    )
                }
            }

            16 -> {
                val delivery = payload as Delivery
                try {
                    // Waits until no other thread holds the delivery's lock
                    synchronized(delivery) {}
                    try {
                        delivery.target.handle(
                            delivery.type, delivery.message
                        )
                    } finally {
                        // The delivery is marked processed in finally, so this happens even when
                        // handle throws.
                        delivery.markProcessed(true)
                    }
                } catch (e: PlaybackFailure) {
                    // A PlaybackFailure is logged and then rethrown wrapped in a RuntimeException,
                    // after the delivery was already marked processed. Other exceptions propagate
                    // unwrapped.
                    Diagnostics.logError(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            17 -> {
                val constraintTrackingWorker = target as ConstraintTrackingWorker
                val delegate = payload as ListenableFuture<*>
                // Holding the worker's lock makes the constraint check and the future's completion
                // one step with respect to other code using that lock.
                synchronized(constraintTrackingWorker.lock) {
                    // While the constraints are unmet, the future completes with an empty result
                    // instead of following the delegate.
                    if (constraintTrackingWorker.areConstraintsUnmet) {
                        constraintTrackingWorker.future.set(EmptyResult())
                    } else {
                        constraintTrackingWorker.future.setFuture(delegate)
                    }
                }
            }

            18 -> dispatchEvent()

            19 -> {
                val event = payload as Event
                val dispatcher = ((target as Host).root as Root).dispatcher
                val handler: Handler? = dispatcher.handler
                // Without a handler the event is dropped silently.
                if (handler != null) {
                    handler.post(DispatchRunnable(dispatcher, event, 2))
                }
            }

            20 -> {
                val session = target as Session
                val track = payload as Track
                // The loader is looked up by track id. A missing entry makes the cast throw before
                // release is reached.
                val renderer = session.link.manager.owner.loaders.get(track.id) as MediaLoader
                renderer.release(true)
            }

            21 -> startBackgroundIsolate()

            22 -> {
                val channel = (target as DownloadWorker).backgroundChannel
                // The payload is sent only after startBackgroundIsolate has assigned the channel
                // for this worker; otherwise it is dropped.
                if (channel != null) {
                    channel.invoke("", payload as ArrayList<*>, null)
                }
            }

            23 -> {
                val loader = target as MediaLoader
                loader.loading = false
                loader.load(payload as Uri)
            }

            24 -> {
                // Kinds 24 and 25 differ only in the payload's type and in which of the owner's
                // two static functions receives the pair.
                val event = payload as com.onesignal.user.internal.e_2.a_2
                com.onesignal.internal.c_2.a(target as com.onesignal.internal.c_2, event)
            }

            25 -> {
                val event = payload as com.onesignal.user.internal.d_2.a_2
                com.onesignal.internal.c_2.b(target as com.onesignal.internal.c_2, event)
            }

            26 -> {
                val activity = target as BackAwareActivity
                val dispatcher = payload as BackDispatcher
                // The activity is registered with the dispatcher through the static helper, not
                // through an instance method.
                BackAwareActivity.addObserverForBackInvoker(activity, dispatcher)
            }

            27 -> provideOnce()

            28 -> addOrDeliver()

            else -> {
                // Any other kind expects a Map.Entry whose key is a Listener2. The entry's value
                // is not used.
                val entry = target as Map.Entry<*, *>
                (entry.key as Listener2).handle(payload as Event2)
            }
        }
    }

    /**
     * Stores the provider once and gives it to any handler that was waiting. A second call finds
     * the provider no longer UNSET and fails the check with IllegalStateException.
     */
    private fun provideOnce() {
        val provider = payload as ValueProvider
        val owner = target as ProvidedValue
        check(owner.provider === ProvidedValue.UNSET) { "provide() can be called only once." }
        val handler = synchronized(owner) {
            // The waiting handler is taken and cleared, and the provider stored, under the owner's
            // lock; the handler is then given the provider outside it.
            val waiting = owner.handler
            owner.handler = null
            owner.provider = provider
            waiting
        }
        // Invoking outside the lock lets the handler call back into the owner without holding its
        // monitor. With no waiting handler, nothing further happens.
        handler?.invoke(provider)
    }

    /**
     * Once a values list exists, the provider is resolved at once with get(), which runs while the
     * owner's lock is held. Before that, the provider is queued in pending.
     */
    private fun addOrDeliver() {
        val owner = target as PendingValues
        val provider = payload as ValueProvider
        synchronized(owner) {
            if (owner.values != null) {
                owner.values!!.add(provider.get())
            } else {
                owner.pending.add(provider)
            }
        }
    }

    /**
     * The empty synchronized block waits for any holder of the counters' lock to release it. Then
     * an event with a fixed code and action is sent, stamped with the event time of the queue's
     * current period.
     */
    private fun dispatchEvent() {
        val dispatcher = target as EventDispatcher
        val counters = payload as Counters
        synchronized(counters) {}
        val listener = dispatcher.listener
        val collector = listener.player.collector
        collector.send(collector.eventTimeFor(collector.queue.current as PeriodId), 1013, EventAction(13))
    }

    /**
     * Creates the shared engine on the first call, with the dispatcher handle read from
     * preferences and defaulting to 0. It then gives this worker a channel on that engine's
     * executor, with the worker as its handler. The engine is assigned before the callback lookup,
     * so after a failed lookup later calls skip creation.
     */
    private fun startBackgroundIsolate() {
        val task = target as DownloadWorker
        val context = payload as Context
        // The engine is shared across workers and created at most once, guarded by the lock.
        synchronized(DownloadWorker.lock) {
            if (DownloadWorker.backgroundFlutterEngine == null) {
                val sp = context.getSharedPreferences(
                    "vn.hunghd.downloader.pref", Context.MODE_PRIVATE
                )
                val dispatcherHandle = sp.getLong("callback_dispatcher_handle_key", 0L)

                DownloadWorker.backgroundFlutterEngine =
                    BackgroundEngine(task.applicationContext, false)
                val callbackHandle = FlutterCallbackInformation.lookupCallbackInformation(dispatcherHandle)
                // Returning here also skips the channel setup below, so backgroundChannel is not assigned
                // on this call.
                if (callbackHandle == null) {
                    task.log("Fatal: failed to find callback")
                    return
                }
                val appBundlePath = ServiceHolder.current().loader.appInfo.bundlePath as String?
                val assets = task.applicationContext.assets
                DownloadWorker.backgroundFlutterEngine?.executor?.runCallback(
                    ServiceHolder(
                        assets, appBundlePath, callbackHandle, 11
                    )
                )
            }
        }
        // The engine cannot be null here because it is assigned inside the block on the first
        // call. The channel is built outside the lock on every call that reaches this line.
        task.backgroundChannel =
            BackgroundChannel(DownloadWorker.backgroundFlutterEngine!!.executor, "vn.hunghd/downloader_background")
        (task.backgroundChannel as BackgroundChannel).setHandler(task)
    }
}
