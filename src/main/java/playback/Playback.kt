/*
 * Models playback state. Timelines map period uids to offsets, a Player holds the current Snapshot
 * and the details of the last discontinuity, and a Collector stamps events with the device clock
 * and hands them to its listeners.
 */
package playback

import media.MediaTimeline
import source.PeriodId

class Period {
    var offsetUs = 0L
}

abstract class Timeline {
    abstract fun isEmpty(): Boolean

    abstract fun getPeriod(uid: Any, period: Period): Period
}

class PlaylistTimeline(val timelines: Array<MediaTimeline>) : Timeline() {
    /**
     * Also true for an empty array, since all holds when there is nothing to check.
     */
    override fun isEmpty() = timelines.all { it.isEmpty() }

    /**
     * Uses the first child timeline that contains the uid, and throws NoSuchElementException when
     * none does.
     */
    override fun getPeriod(uid: Any, period: Period) = timelines.first { uid in it.offsetsUs }.getPeriod(uid, period)
}

class Snapshot(val timeline: Timeline, val periodId: PeriodId, val startPositionUs: Long, val positionUs: Long)

class Update(val count: Int, val hasReason: Boolean, val reason: Int, val snapshot: Snapshot)

class SourceHolder {
    var timeline: MediaTimeline? = null
}

class Queue {
    var current: PeriodId? = null
}

/** Hands each event with its time to its listeners. */
class Collector {
    val queue = Queue()
    val listeners = ArrayList<(Pair<PeriodId, Long>, Int, Any) -> Unit>()

    /**
     * The time is elapsedRealtime: milliseconds since boot, sleep included, so it keeps counting
     * while the device sleeps.
     */
    fun eventTimeFor(periodId: PeriodId) = periodId to android.os.SystemClock.elapsedRealtime()

    /**
     * Listeners run in the order they were added, on the caller's thread.
     */
    fun send(eventTime: Pair<PeriodId, Long>, id: Int, action: Any) = listeners.forEach { it(eventTime, id, action) }
}

class Player(var state: Snapshot, val holders: List<SourceHolder>) {
    var pendingUpdates = 0
    var pendingReason = 0
    var hasPendingDiscontinuity = false
    var maskedIndex = 0
    var maskedPositionMs = 0L
    val scratchPeriod = Period()
    val collector = Collector()
    /**
     * Stays -1 until an update reports a position discontinuity.
     */
    var discontinuityReason = -1
    var discontinuityPositionMs = 0L

    fun applyState(
        snapshot: Snapshot?, timelineChangeReason: Int, positionDiscontinuity: Boolean, discontinuityReason: Int,
        discontinuityPositionMs: Long, mediaItemTransitionReason: Int, repeatCurrentMediaItem: Boolean,
    ) {
        // A null snapshot throws NullPointerException before any field changes.
        state = snapshot!!
        // Without a discontinuity, the previous reason and position are kept, not reset.
        if (positionDiscontinuity) {
            this.discontinuityReason = discontinuityReason
            this.discontinuityPositionMs = discontinuityPositionMs
        }
    }
}

class Counters

class PlaybackFailure(message: String) : Exception(message)

open class Target {
    val handled = ArrayList<Pair<Int, Any?>>()

    open fun handle(type: Int, message: Any?) {
        handled.add(type to message)
    }
}

class Delivery(val target: Target, val type: Int, val message: Any?) {
    var processed = false

    @Synchronized
    fun markProcessed(processed: Boolean) {
        this.processed = processed
    }
}
