/*
 * Calls its factory on every get, so each call may yield a new value.
 */
package inject

class ValueProvider(private val factory: () -> Any?) {
    fun get() = factory()
}
