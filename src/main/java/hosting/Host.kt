/*
 * Holds one root object of any type, fixed at construction.
 */
package hosting

class Host(val root: Any)
