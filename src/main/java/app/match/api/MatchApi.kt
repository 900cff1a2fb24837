/*
 * Declares the matching operations: setters for match preferences, starting and cancelling a
 * match, and reads of a match partner, relations and initial form data.
 */
package app.match.api

import com.albevo.sdk.business.business.match.model.MatchUserInfoModel
import com.albevo.sdk.business.business.match.model.MatchUserRelationModel
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel

interface MatchApi {
    fun setHobby(hobby: String)
    fun setGender(gender: Int)
    fun setLocation(province: String, city: String)
    fun setSignature(signature: String)
    fun cancelMatch()
    fun getMatchUserInfo(matchUid: String): MatchUserInfoModel?
    fun setAgeGroup(ageGroup: Int)
    fun getMatchUserRelations(matchUid: String, matchUids: String): List<MatchUserRelationModel>
    fun getMatchInitInfo(): UserMatchInitInfoModel
    fun startMatch(type: Int)
}
