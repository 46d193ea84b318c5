/*
 * TokenTracker keeps the last stop reason given for each token; a later stop overwrites it.
 */
package workstate

import work.Token

class WorkKey

class TokenTracker {
    val stopReasons = HashMap<Token, Int>()

    fun stop(token: Token, reason: Int) {
        stopReasons[token] = reason
    }
}
