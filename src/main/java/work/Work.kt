/*
 * CompletionListener keeps the latest reschedule flag for each work key, so a second completion
 * overwrites the first. Controller exposes a SettableTask that signals completion.
 */
package work

import futures.SettableTask
import workstate.WorkKey

class Token

open class CompletionListener {
    val completed = HashMap<WorkKey, Boolean>()

    open fun onComplete(key: WorkKey, needsReschedule: Boolean) {
        completed[key] = needsReschedule
    }
}

class ObserverHub {
    val lock = Any()
    val listeners = ArrayList<CompletionListener>()
}

class Controller {
    val completion = SettableTask()
}
