/*
 * Tree indexes groups by their node's key. A group is added only when its lazily built item is
 * active.
 */
package tree

class Item(var active: Boolean) {
    fun isActive() = active
}

class Node(val setup: Runnable, val source: Lazy<Item>?, private val key: Any?) {
    fun key() = key
}

class Group(var node: Node?, val onUpdate: Runnable)

class Tree {
    val active = HashSet<Group>()
    val pending = HashSet<Group>()
    val byKey = HashMap<Any?, Group>()

    /** Maps the key of the group's node to the group while its item is active. */
    fun refresh(group: Group) {
        val node = group.node ?: return
        // Reading value builds the item on first use. An inactive item leaves any earlier mapping
        // in place, and a later group with the same key replaces the earlier one.
        if (node.source?.value?.isActive() == true) byKey[node.key()] = group
    }
}
