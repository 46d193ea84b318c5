/*
 * Answers period lookups from a fixed map of uids to offsets; the timeline is empty when the map
 * is.
 */
package media

import playback.Period
import playback.Timeline

/** One source's timeline: its periods' offsets in microseconds by uid. */
class MediaTimeline(val offsetsUs: Map<Any, Long>) : Timeline() {
    override fun isEmpty() = offsetsUs.isEmpty()

    /**
     * Writes into the caller's Period and returns that same object. An unknown uid throws
     * NoSuchElementException.
     */
    override fun getPeriod(uid: Any, period: Period) = period.also { it.offsetUs = offsetsUs.getValue(uid) }
}
