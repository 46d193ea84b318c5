/*
 * EventLogger writes each event name and its parameter bundle to the info log; Logger holds one
 * EventLogger.
 */
package login

import android.os.Bundle
import android.util.Log

open class EventLogger {
    open fun logEvent(name: String, parameters: Bundle) {
        Log.i("EventLogger", "$name $parameters")
    }
}

class Logger(val eventLogger: EventLogger)
