/*
 * Listener2 appends every Event2 it handles to a list, in arrival order.
 */
package events

class Event2

class Listener2 {
    val handled = ArrayList<Event2>()

    fun handle(event: Event2) {
        handled.add(event)
    }
}
