/*
 * Holds a fan's avatar and ranking, compared by ranking number.
 */
package com.albevo.sdk.business.business.main.model

data class FansRank(
    val avatarSmall: String = "", val ranking: Int = 0
) : Comparable<FansRank> {
    override fun compareTo(other: FansRank): Int {
        // Ranking 1 against 3 gives -2, so lower rankings sort first.
        return ranking - other.ranking
    }
}
