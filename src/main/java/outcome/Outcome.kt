/*
 * An empty class whose instances carry no data, only identity.
 */
package outcome

class Outcome
