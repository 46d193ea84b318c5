/*
 * Carries no data; its instances differ only by identity.
 */
package results

class EmptyResult
