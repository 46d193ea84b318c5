/*
 * Receiver keeps every delivered list in order; Forwarder only holds a Receiver.
 */
package forwarding

class Receiver {
    val delivered = ArrayList<List<*>>()

    fun deliver(items: List<*>) {
        delivered.add(items)
    }
}

class Forwarder(val receiver: Receiver)
