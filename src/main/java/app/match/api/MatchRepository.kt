/*
 * Implements MatchApi by delegating every call to database.matchRepository, which comes from
 * BaseService. Setters and the start and cancel calls pass their arguments straight through. The
 * three reads turn the repository's records into the SDK's model classes.
 */
package app.match.api

import app.live.base.BaseService
import com.albevo.sdk.business.business.match.model.MatchUserInfoModel
import com.albevo.sdk.business.business.match.model.MatchUserRelationModel
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel
import com.albevo.sdk.business.business.match.model.UserMatchProgressSelectModel
import com.albevo.sdk.business.business.match.model.UserMatchSelectModel
import com.albevo.sdk.widgets.recycler.item.MultiModel

object MatchRepository : BaseService(), MatchApi {
    override fun setHobby(hobby: String) {
        database.matchRepository.setMatchHobby(hobby)
    }

    override fun setGender(gender: Int) {
        database.matchRepository.setMatchSex(gender)
    }

    override fun setLocation(province: String, city: String) {
        database.matchRepository.setMatchLocation(province, city)
    }

    override fun setSignature(signature: String) {
        database.matchRepository.setIntroduction(signature)
    }

    override fun cancelMatch() {
        database.matchRepository.cancelMatch()
    }

    override fun getMatchUserInfo(matchUid: String): MatchUserInfoModel? {
        // A null lookup returns null at once; a null age becomes an empty string through orEmpty,
        // so MatchUserInfoModel always receives a non-null age.
        val matchUserInfo = database.matchRepository.getMatchUserInfo(matchUid) ?: return null
        return MatchUserInfoModel(
            matchUserInfo.avatar,
            matchUserInfo.gender,
            matchUserInfo.age.orEmpty(),
            matchUserInfo.city,
            matchUserInfo.match_degree,
        )
    }

    override fun setAgeGroup(ageGroup: Int) {
        database.matchRepository.setAgeGroup(ageGroup)
    }

    override fun getMatchUserRelations(
        matchUid: String,
        matchUids: String,
    ): List<MatchUserRelationModel> {
        // Safe calls on the result and on its list mean that a missing result or a missing list
        // yields an empty mutable list instead of null.
        return database.matchRepository.getMatchUserRelations(matchUid, matchUids)?.list?.map {
            MatchUserRelationModel(
                it.uid,
                it.touid,
                it.time,
            )
        } ?: mutableListOf()
    }

    override fun getMatchInitInfo(): UserMatchInitInfoModel {
        val userMatchInitInfo = database.matchRepository.getMatchInitInfo()
        // sex is copied into a new mutable list, so the model never holds the repository's own
        // list.
        return UserMatchInitInfoModel(userMatchInitInfo.sex.toMutableList(),
            userMatchInitInfo.province,
            userMatchInitInfo.city,
            userMatchInitInfo.ageGroup.mapIndexed { index, it ->
                MultiModel().apply {
                    // Age groups carry no position of their own, so each entry is wrapped in a
                    // MultiModel whose UserMatchSelectModel uses the list index; entries A and B
                    // get positions 0 and 1.
                    setData(UserMatchSelectModel(it, index))
                }
            },
            userMatchInitInfo.hobby.map {
                MultiModel().apply {
                    // Hobbies instead keep the position stored in each record, so their place in
                    // the list does not decide it.
                    setData(UserMatchSelectModel(it.name, it.position))
                }
            }, userMatchInitInfo.signature,
            UserMatchProgressSelectModel(userMatchInitInfo.inProgress.sex,
                userMatchInitInfo.inProgress.province,
                userMatchInitInfo.inProgress.city,
                userMatchInitInfo.inProgress.ageGroup,
                userMatchInitInfo.inProgress.hobby,
                userMatchInitInfo.inProgress.signature,
                userMatchInitInfo.inProgress.age_group_ch,
                userMatchInitInfo.inProgress.hobby_ch))
    }

    override fun startMatch(type: Int) {
        database.matchRepository.startMatch(type)
    }

}
