/*
 * Listeners record each event they receive, in order. A DispatchRunnable delivers one event to its
 * dispatcher's listener on whichever thread runs it.
 */
package audio

import android.os.Handler
import playback.Player

class Event

open class Listener(val player: Player) {
    val events = ArrayList<Event>()

    /**
     * Open so that subclasses can react; an override that skips super leaves events unrecorded.
     */
    open fun onEvent(event: Event) {
        events.add(event)
    }
}

class EventDispatcher(val listener: Listener, val handler: Handler?)

class Root(val dispatcher: EventDispatcher)

class DispatchRunnable(val dispatcher: EventDispatcher, val event: Event, val kind: Int) : Runnable {
    override fun run() = dispatcher.listener.onEvent(event)
}
