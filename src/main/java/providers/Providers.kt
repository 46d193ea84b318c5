/*
 * ProvidedValue starts with the shared UNSET sentinel, which is compared by identity. Its provider
 * field is volatile, so a write on one thread is seen by readers on other threads.
 */
package providers

import inject.ValueProvider

class ProvidedValue(var handler: ((ValueProvider) -> Unit)?) {
    @Volatile
    var provider: Any = UNSET

    companion object {
        val UNSET = Any()
    }
}

class PendingValues {
    var values: MutableList<Any?>? = null
    val pending = ArrayList<ValueProvider>()
}
