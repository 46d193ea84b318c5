/*
 * Runs TaskRunnable with each kind from 0 to 28 and one unknown kind, and checks what each kind
 * does to its target and payload. Each test builds its own target and payload, calls run() through
 * the helper once or several times, then asserts on what those objects recorded. A few tests touch
 * state that outlives one object: ShadowLog, the blocked set read through Hook.isBlocked and the
 * background engine held on DownloadWorker, which the engine test clears before use. The kinds
 * cover futures, logging, work tracking, playback state, channels and value providers.
 */
package app.tasks

import activity.BackAwareActivity
import activity.BackDispatcher
import android.app.job.JobParameters
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import analytics.EventAction
import at.quatevo.app.Answer
import audio.Event
import audio.EventDispatcher
import audio.Listener
import audio.Root
import bridge.Channel
import broadcast.Broadcaster
import channels.BackgroundChannel
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import common.Source
import coordination.Coordinator
import events.Event2
import events.Listener2
import fonts.Loader
import foreground.ForegroundTask
import forwarding.Forwarder
import forwarding.Receiver
import futures.Failure
import futures.SettableTask
import guard.Hook
import hosting.Host
import inject.ValueProvider
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterCallbackInformation
import java.io.IOException
import listeners.ChangeListener
import loading.MediaLoader
import login.EventLogger
import login.Logger
import media.MediaTimeline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import outcome.Outcome
import playback.Counters
import playback.Delivery
import playback.PlaybackFailure
import playback.Player
import playback.PlaylistTimeline
import playback.Snapshot
import playback.SourceHolder
import playback.Target
import playback.Update
import providers.PendingValues
import providers.ProvidedValue
import results.EmptyResult
import session.Link
import session.Manager
import session.Owner
import session.Session
import session.Track
import sinks.Sink
import source.PeriodId
import tree.Group
import tree.Item
import tree.Node
import tree.Tree
import vn.hunghd.flutterdownloader.DownloadWorker
import work.CompletionListener
import work.Controller
import work.ObserverHub
import work.Token
import workstate.TokenTracker
import workstate.WorkKey

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a fresh runnable on each call, passing target, kind and payload in that order.
     */
    private fun run(target: Any?, kind: Int, payload: Any?) = TaskRunnable(target, kind, payload).run()

    @Test
    fun kind0CompletesTheTaskFromItsFuture() {
        val done = ListenableTask()
        TaskRunnable(done, Futures.immediateFuture("v"), 7).run()
        // A successful future is expected to leave state null, so the value "v" is not stored on
        // the task.
        assertTrue(done.isDone && !done.isCancelled && done.state == null)
        val failed = ListenableTask()
        // A failed future is expected to be wrapped in Failure with the original IOException as
        // cause, not rethrown out of run().
        run(failed, 0, Futures.immediateFailedFuture<Any>(IOException("lost")))
        assertTrue((failed.state as Failure).cause is IOException)
        // holder starts non-null so the test can see that a cancelled future clears it as well as
        // cancelling the task.
        val cancelled = ListenableTask().apply { holder = SettableFuture.create<Any>() }
        run(cancelled, 0, Futures.immediateCancelledFuture<Any>())
        assertNull(cancelled.holder)
        assertTrue(cancelled.isCancelled)
    }

    @Test
    fun kind1FinishesWithTheOutcome() {
        val task = ListenableTask()
        val outcome = Outcome()
        run(task, 1, outcome)
        // The very outcome object, not a copy, is expected to become the task's state.
        assertSame(outcome, task.state)
    }

    @Test
    fun kind2LogsTheHeartbeatUntilTheLoggerThrows() {
        run(Logger(EventLogger()), 2, Bundle())
        // Exactly one entry is expected, its message beginning with the heartbeat event name.
        assertTrue(ShadowLog.getLogsForTag("EventLogger").single().msg.startsWith("fb_mobile_login_heartbeat"))
        // A logger that throws must not make run() throw; instead the Logger class is expected to
        // end up blocked in Hook.
        run(Logger(object : EventLogger() {
            override fun logEvent(name: String, parameters: Bundle) = throw IllegalStateException()
        }), 2, Bundle())
        assertTrue(Hook.isBlocked(Logger::class.java))
        // Once the class is blocked, a later run with a working logger logs nothing, so the tag
        // still holds only the first entry.
        run(Logger(EventLogger()), 2, Bundle())
        assertEquals(1, ShadowLog.getLogsForTag("EventLogger").size)
    }

    @Test
    fun kind3TellsEveryListener() {
        // Two listeners show that every listener is told, not only the first.
        val hub = ObserverHub().apply { listeners.add(CompletionListener()); listeners.add(CompletionListener()) }
        val key = WorkKey()
        run(hub, 3, key)
        // completed[key] would be null for a listener that was never told, so the list of two
        // false values proves both were reached.
        assertEquals(listOf(false, false), hub.listeners.map { it.completed[key] })
    }

    @Test
    fun kind4CancelsOnlyWhenTheCompletionFailed() {
        // A completion that succeeded is expected to leave the payload task untouched.
        val ok = Controller().apply { completion.set("done") }
        val untouched = SettableTask()
        run(ok, 4, untouched)
        assertFalse(untouched.isCancelled)
        // Completing from an already failed future makes the completion fail, which is the one
        // case where kind 4 cancels the payload.
        val failed = Controller().apply { completion.setFuture(Futures.immediateFailedFuture<Any>(IOException())) }
        val task = SettableTask()
        run(failed, 4, task)
        assertTrue(task.isCancelled)
    }

    @Test
    fun kind5StopsTheTokensWork() {
        val tracker = TokenTracker()
        val token = Token()
        run(Coordinator(tracker), 5, token)
        // The tracker is expected to record stop reason 3 for exactly this token.
        assertEquals(3, tracker.stopReasons[token])
    }

    @Test
    fun kind6BroadcastsTheCurrentValue() {
        val listeners = listOf(ChangeListener(), ChangeListener())
        run(listeners, 6, Broadcaster("on"))
        // Each listener in the list receives the broadcaster's current value.
        assertEquals(listOf("on", "on"), listeners.map { it.value })
    }

    @Test
    fun kind7SetsUpThenAssignsThenUpdates() {
        val seen = ArrayList<Node?>()
        // lateinit lets the node's callback refer to group, which can only be built after the node
        // exists.
        lateinit var group: Group
        // Both callbacks record group.node at the moment they run, so the first entry, null, comes
        // before the node is assigned and the second, the node, after it.
        val node = Node({ seen.add(group.node) }, null, "k")
        group = Group(null) { seen.add(group.node) }
        run(group, 7, node)
        assertEquals(listOf(null, node), seen)
    }

    @Test
    fun kind8KeysAGroupOnlyWhileItsItemIsActive() {
        val tree = Tree()
        val item = Item(true)
        // The node's lazy item decides whether the group may be keyed by "k"; its active flag
        // starts true.
        val group = Group(Node({}, lazyOf(item), "k")) {}
        tree.pending.add(group)
        // With an active item the group is expected to move from pending to active and be entered
        // under "k".
        run(tree, 8, group)
        assertSame(group, tree.byKey["k"])
        assertTrue(group in tree.active && group !in tree.pending)
        item.active = false
        // Once the item is inactive, the same run is expected to drop the "k" entry.
        run(tree, 8, group)
        assertFalse("k" in tree.byKey)
    }

    @Test
    fun kind9PassesWhatIsReadToTheSink() {
        val sink = Sink()
        run(Source { 5 }, 9, sink)
        // The source's single value 5 must reach the sink exactly once.
        assertEquals(listOf(5), sink.accepted)
    }

    @Test
    fun kind10ForwardsForegroundInfoUnlessTheTaskFailed() {
        val running = SettableTask()
        val info = SettableTask()
        // The worker's default foreground-info future fails, so the payload task is expected to
        // end in Failure instead of a value.
        run(ForegroundTask(running, ListenableWorker(context)), 10, info)
        assertTrue(info.state is Failure)
        // When the running task has itself failed, kind 10 is expected to cancel the payload
        // rather than forward anything.
        val failed = SettableTask().apply { setFuture(Futures.immediateFailedFuture<Any>(IOException())) }
        val cancelled = SettableTask()
        run(ForegroundTask(failed, ListenableWorker(context)), 10, cancelled)
        assertTrue(cancelled.isCancelled)
    }

    @Test
    fun kind11HandsTheValueToTheDelegate() {
        val answer = Answer()
        // The value has to pass through both nested channels before the Answer records it as
        // "success 5".
        run(Channel(Channel(answer)), 11, 5)
        assertEquals("success 5", answer.text)
    }

    @Test
    fun kind12DeliversTheList() {
        val receiver = Receiver()
        run(Forwarder(receiver), 12, arrayListOf(1, 2))
        // The whole list arrives as one delivery, not one delivery per element.
        assertEquals(listOf(listOf(1, 2)), receiver.delivered)
    }

    @Test
    fun kind13FinishesTheJobWithoutRescheduling() {
        val service = Robolectric.setupService(JobInfoSchedulerService::class.java)
        // JobParameters has no public constructor, so one is allocated through Unsafe without
        // running any constructor; kind 13 is expected to finish the job with these empty
        // parameters.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        run(service, 13, unsafe.allocateInstance(JobParameters::class.java))
        assertTrue(shadowOf(service).isJobFinished)
        // The shadow records the reschedule flag given when the job finished, so this requires it
        // to have been false.
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun kind14HandsTheTypefaceOn() {
        val loader = Loader()
        run(loader, 14, Typeface.DEFAULT)
        assertSame(Typeface.DEFAULT, loader.typeface)
    }

    @Test
    fun kind15AppliesTheStateOnceAllUpdatesArrived() {
        // Period "p" maps to 500_000, the amount the discontinuity position below expects to be
        // added.
        val media = MediaTimeline(mapOf("p" to 500_000L))
        val holder = SourceHolder()
        val player = Player(Snapshot(PlaylistTimeline(arrayOf(media)), PeriodId("old"), 0, 0), listOf(holder))
        // Three updates are pending: an update carrying 2 is expected not to apply its snapshot,
        // and a following one carrying 1 to apply it, so the counts add up to three.
        player.pendingUpdates = 3
        val next = Snapshot(PlaylistTimeline(arrayOf(media)), PeriodId("p"), 1_000_000, 0)
        // The discontinuity flag and reason 4 come only from this first update; the second carries
        // false and 0, yet reason 4 is asserted afterwards, so they must carry over until the
        // snapshot applies.
        run(player, 15, Update(2, true, 4, next))
        assertNotSame(next, player.state)
        run(player, 15, Update(1, false, 0, next))
        assertSame(next, player.state)
        assertSame(media, holder.timeline)
        assertEquals(4, player.discontinuityReason)
        // 1_500_000 is the applied snapshot's position 1_000_000 plus the 500_000 mapped to period
        // "p".
        assertEquals(1_500_000L, player.discontinuityPositionMs)
        // A period id with a second argument is expected to use its own position 2_000_000 with
        // nothing added, unlike the plain "p" above.
        val ad = Snapshot(PlaylistTimeline(arrayOf(media)), PeriodId("p", 0), 2_000_000, 0)
        run(player, 15, Update(0, true, 1, ad))
        assertEquals(2_000_000L, player.discontinuityPositionMs)
        run(player, 15, Update(0, false, 0, Snapshot(PlaylistTimeline(emptyArray()), PeriodId("p"), 0, 0)))
        // An empty timeline leaves no index to mask, which is expected to read as -1.
        assertEquals(-1, player.maskedIndex)
        val mismatched = Snapshot(PlaylistTimeline(arrayOf(media, media)), PeriodId("p"), 0, 0)
        // Two media against the player's one holder: a timeline whose size differs from the
        // holders' count is expected to be rejected.
        assertThrows(IllegalStateException::class.java) { run(player, 15, Update(0, false, 0, mismatched)) }
    }

    @Test
    fun kind16DeliversAndMarksProcessedEvenOnFailure() {
        val target = Target()
        val delivery = Delivery(target, 1, "m")
        // The delivery carries its own target, so kind 16 needs none.
        run(null, 16, delivery)
        assertEquals(listOf(1 to "m"), target.handled)
        assertTrue(delivery.processed)
        val failing = Delivery(object : Target() {
            override fun handle(type: Int, message: Any?) = throw PlaybackFailure("bad")
        }, 1, "m")
        // A failure in the handler is expected to come out wrapped in a RuntimeException, while
        // processed is still set and exactly one entry is logged under the internal tag.
        val thrown = assertThrows(RuntimeException::class.java) { run(null, 16, failing) }
        assertTrue(thrown.cause is PlaybackFailure)
        assertTrue(failing.processed)
        assertEquals(1, ShadowLog.getLogsForTag("ExoPlayerImplInternal").size)
    }

    @Test
    fun kind17CompletesEmptyWhileStoppedElseFollowsTheDelegate() {
        // While constraints are unmet, the payload future is ignored and the worker's own future
        // is completed with EmptyResult.
        val stopped = ConstraintTrackingWorker(context).apply { areConstraintsUnmet = true }
        run(stopped, 17, SettableFuture.create<Any>())
        assertTrue(stopped.future.state is EmptyResult)
        val running = ConstraintTrackingWorker(context)
        val delegate = SettableFuture.create<Any>()
        run(running, 17, delegate)
        // The delegate is set only after run() returns, so kind 17 must follow its later result
        // rather than read it at once.
        delegate.set("result")
        assertEquals("result", running.future.state)
    }

    /**
     * A getter, so each test using it gets a new player with an empty timeline.
     */
    private val player get() = Player(Snapshot(PlaylistTimeline(emptyArray()), PeriodId("p"), 0, 0), listOf())

    @Test
    fun kind18SendsTheEventForTheCurrentPeriod() {
        val listener = Listener(player)
        val sent = ArrayList<String>()
        listener.player.collector.queue.current = PeriodId("now")
        listener.player.collector.listeners.add { time, id, action -> sent.add("${time.first.uid} $id ${(action as EventAction).kind}") }
        run(EventDispatcher(listener, null), 18, Counters())
        // One event is expected, tied to the current period "now" and carrying the ids kind 18
        // sends.
        assertEquals(listOf("now 1013 13"), sent)
    }

    @Test
    fun kind19DispatchesThroughTheHandlerOrDrops() {
        val listener = Listener(player)
        val event = Event()
        // A dispatcher with a main-looper handler posts its event, so it arrives only after the
        // looper is idled; the one with a null handler drops its event, leaving only the first.
        run(Host(Root(EventDispatcher(listener, Handler(Looper.getMainLooper())))), 19, event)
        run(Host(Root(EventDispatcher(listener, null))), 19, Event())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(event), listener.events)
    }

    @Test
    fun kind20ReleasesTheTracksLoader() {
        val loader = MediaLoader()
        // The track id "t" is resolved through session, link, manager and owner to the loader that
        // must be released.
        run(Session(Link(Manager(Owner(mapOf("t" to loader))))), 20, Track("t"))
        assertTrue(loader.released)
    }

    /**
     * Kind 21 takes the context as its payload.
     */
    private fun startIsolate(worker: DownloadWorker) = run(worker, 21, context)

    @Test
    fun kind21StartsOneBackgroundEngineAndGivesEachWorkerAChannel() {
        // The engine lives on DownloadWorker, not on one worker, so it is cleared to keep an
        // engine from an earlier test from being reused.
        DownloadWorker.backgroundFlutterEngine = null
        val lost = DownloadWorker(context)
        startIsolate(lost)
        // With no stored callback handle, no channel is made and a single fatal line is logged.
        assertNull(lost.backgroundChannel)
        assertEquals("Fatal: failed to find callback", ShadowLog.getLogsForTag("DownloadWorker").single().msg)
        DownloadWorker.backgroundFlutterEngine = null
        val info = FlutterCallbackInformation("callbackDispatcher")
        FlutterCallbackInformation.registry[7L] = info
        // Stores handle 7, which the registry maps to the callback above, under the preference key
        // kind 21 reads.
        context.getSharedPreferences("vn.hunghd.downloader.pref", 0).edit().putLong("callback_dispatcher_handle_key", 7L).apply()
        val first = DownloadWorker(context)
        val second = DownloadWorker(context)
        startIsolate(first)
        val engine = DownloadWorker.backgroundFlutterEngine!!
        // The first start creates the engine; the second must reuse it instead of starting
        // another.
        startIsolate(second)
        assertSame(engine, DownloadWorker.backgroundFlutterEngine)
        assertSame(info, engine.executor.callback!!.info)
        // The callback is expected to run from the "flutter_assets" bundle path.
        assertEquals("flutter_assets", engine.executor.callback!!.path)
        // Each worker gets a channel of its own on the one shared engine.
        assertTrue(first.backgroundChannel != null && second.backgroundChannel != null && first.backgroundChannel !== second.backgroundChannel)
    }

    @Test
    fun kind22SendsToTheBackgroundChannelOnlyWhenAttached() {
        val worker = DownloadWorker(context)
        // With no background channel attached, the run must finish without error and send nothing.
        run(worker, 22, arrayListOf(1))
        val engine = engine.BackgroundEngine(context, false)
        val received = ArrayList<Any?>()
        // A handler on the engine's peer messenger receives what the worker sends and keeps the
        // arguments.
        MethodChannel(engine.executor.peer, "vn.hunghd/downloader_background").setMethodCallHandler { call, _ -> received.add(call.arguments) }
        worker.backgroundChannel = BackgroundChannel(engine.executor, "vn.hunghd/downloader_background")
        run(worker, 22, arrayListOf("id", 3))
        // Once a channel is attached, the list reaches the handler unchanged, and the earlier
        // unattached run added nothing.
        assertEquals(listOf(listOf("id", 3)), received)
    }

    @Test
    fun kind23LoadsTheUri() {
        val loader = MediaLoader()
        val uri = Uri.parse("https://audioapp.example/a.mp3")
        run(loader, 23, uri)
        // The loader is expected to keep the exact Uri it was given.
        assertEquals(uri, loader.uri)
    }

    @Test
    fun kinds24And25PassUserEventsOn() {
        val manager = com.onesignal.internal.c_2()
        val added = com.onesignal.user.internal.e_2.a_2()
        val removed = com.onesignal.user.internal.d_2.a_2()
        run(manager, 24, added)
        run(manager, 25, removed)
        assertEquals(listOf<Any>(added, removed), manager.events)
    }

    @Test
    fun kind26TiesTheDispatcherToTheActivity() {
        val activity = Robolectric.buildActivity(BackAwareActivity::class.java).setup().get()
        val dispatcher = BackDispatcher()
        run(activity, 26, dispatcher)
        assertSame(activity.onBackInvokedDispatcher, dispatcher.invoker)
    }

    @Test
    fun kind27ProvidesOnlyOnce() {
        val given = ArrayList<ValueProvider>()
        val value = ProvidedValue { given.add(it) }
        val provider = ValueProvider { 1 }
        run(value, 27, provider)
        assertSame(provider, value.provider)
        // After the provider is stored and handed on once, the handler is cleared, so a second
        // provider finds none and run() throws.
        assertNull(value.handler)
        assertEquals(listOf(provider), given)
        assertThrows(IllegalStateException::class.java) { run(value, 27, ValueProvider { 2 }) }
    }

    @Test
    fun kind28QueuesUntilValuesExist() {
        val values = PendingValues()
        val provider = ValueProvider { "v" }
        run(values, 28, provider)
        // With values still null, the provider is queued rather than read.
        assertEquals(listOf(provider), values.pending)
        values.values = ArrayList()
        run(values, 28, provider)
        // Once a values list exists, the provider's value is added to it.
        assertEquals(listOf<Any?>("v"), values.values)
    }

    @Test
    fun otherKindsHandTheEventToTheEntrysListener() {
        val listener = Listener2()
        val event = Event2()
        // Any kind outside 0 to 28 treats the target as a map entry and hands the payload to the
        // listener held as its key.
        run(mapOf(listener to 0).entries.first(), 99, event)
        assertEquals(listOf(event), listener.handled)
    }
}
