/*
 * report adds the class to a set that nothing here ever removes from, and it ignores the throwable
 * itself.
 */
package guard

/** A class that threw is blocked from then on. */
object Hook {
    private val blocked = HashSet<Class<*>>()

    fun isBlocked(type: Class<*>) = type in blocked

    fun report(type: Class<*>, t: Throwable) {
        blocked.add(type)
    }
}
