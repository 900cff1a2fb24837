/*
 * Exposes match operations as a singleton that forwards each call to a MatchService obtained from
 * createService and hands the request lambda to the inherited execute. Each method builds its
 * service inside the lambda, so no service is held between calls and the methods keep no shared
 * state of their own. The start, cancel and setter methods discard whatever execute yields, while
 * the getters return it as their declared entity type.
 */
package app.match.repository

import app.match.api2.MatchService
import com.albevo.sdk.basic.http.framework.repository.BaseRepository
import com.albevo.sdk.business.repository.match.data.MatchUserInfoEntity
import com.albevo.sdk.business.repository.match.data.MatchUserRelationListEntity
import com.albevo.sdk.business.repository.match.data.UserMatchInitInfoEntity

object MatchRepository : BaseRepository() {

    fun startMatch(type:Int) {
        execute { createService(MatchService::class.java).startMatch(type) }
    }

    fun getMatchInitInfo(): UserMatchInitInfoEntity = execute { createService(MatchService::class.java).initMatchInfo() }

    fun cancelMatch() {
        execute {  createService(MatchService::class.java).cancelMatch() }
    }

    fun setMatchLocation(province:String, city:String) {
        execute {
            createService(MatchService::class.java).setMatchLocation(province,city)
        }
    }

    fun setMatchSex(sex:Int) {
        execute {
            createService(MatchService::class.java).setMatchSex(sex)
        }
    }

    fun setIntroduction(signature:String) {
        execute {
            createService(MatchService::class.java).setMatchSignature(signature)
        }
    }

    fun setMatchHobby(hobby:String) {
        execute {
            createService(MatchService::class.java).setMatchHobby(hobby)
        }
    }

    fun setAgeGroup(ageGroup:Int) {
        execute {
            createService(MatchService::class.java).setMatchAgeGroup(ageGroup)
        }
    }

    /**
     * Declared nullable, unlike getMatchInitInfo, so callers must handle a null relation list.
     * Both strings are forwarded unchanged, with matchUids passed as a single string rather than a
     * list.
     */
    fun getMatchUserRelations(matchUid:String,matchUids:String): MatchUserRelationListEntity? = execute {
        createService(MatchService::class.java).getMatchUserRelations(matchUid,matchUids)
    }

    fun getMatchUserInfo(matchUid: String): MatchUserInfoEntity?  = execute {
        createService(MatchService::class.java).getMatchUserInfo(matchUid)
    }

}
