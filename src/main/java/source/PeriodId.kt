/*
 * Equality covers both uid and adGroup. Only -1 means no ad group, so PeriodId(x, 0) counts as an
 * ad.
 */
package source

/** A period of a timeline; an ad period has an ad group. */
data class PeriodId(val uid: Any, val adGroup: Int = -1) {
    fun isAd() = adGroup != -1
}
