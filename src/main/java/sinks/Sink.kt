/*
 * Appends every accepted value, nulls included, to a list in order.
 */
package sinks

class Sink {
    val accepted = ArrayList<Any?>()

    fun accept(value: Any?) {
        accepted.add(value)
    }
}
