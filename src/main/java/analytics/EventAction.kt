/*
 * Wraps a single integer kind. It is not a data class, so two instances are equal only when they
 * are the same object.
 */
package analytics

class EventAction(val kind: Int)
