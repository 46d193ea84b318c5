/*
 * Holds one mutable value that callers read and replace directly.
 */
package broadcast

class Broadcaster(var currentValue: Any?)
