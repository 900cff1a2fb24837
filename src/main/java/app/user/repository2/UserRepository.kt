/*
 * Wraps UserApi in a singleton so that callers receive plain entities instead of Retrofit Calls.
 * Each method creates the service with createService, returns the endpoint's Call from a lambda,
 * and gives that lambda to the inherited execute. The blacklist, pendant and report methods return
 * Unit and drop whatever execute yields, which matches their ApiResponse<Any> endpoints.
 */
package app.user.repository2

import app.user.api.UserApi
import com.albevo.sdk.basic.http.framework.repository.BaseRepository
import com.albevo.sdk.business.repository.main.data.ContactsEntity
import com.albevo.sdk.business.repository.main.data.DisguisesEntity
import com.albevo.sdk.business.repository.main.data.GiftWallEntity
import com.albevo.sdk.business.repository.main.data.NewVersionEntity
import com.albevo.sdk.business.repository.user.data.AvatarEntity

object UserRepository  : BaseRepository() {

    /**
     *  [新版本检测]
     */
    fun checkNewVersion(): NewVersionEntity {
        return execute { createService(UserApi::class.java).checkNewVersion() }
    }

    fun updateAvatar(path:String):AvatarEntity = execute {
        createService(UserApi::class.java).updateAvatar(path)
    }

    fun addToBlackList(uid: String) {
        execute {
            createService(UserApi::class.java).addToBlackList(uid)
        }
    }

    fun removeFromBlackList(uid:String) {
        execute {
            createService(UserApi::class.java).removeFromBlackList(uid)
        }
    }

    fun installPendant(disguiseId: Int) {
        execute {
            createService(UserApi::class.java).installPendant(disguiseId)
        }
    }

    /**
     * Pages through results with the lastId cursor string, while getDisguise pages with an Int
     * page number.
     */
    fun getBlackList(lastId: String):ContactsEntity = execute {
        createService(UserApi::class.java).getBlackList(lastId)
    }

    fun getDisguise(page:Int):DisguisesEntity = execute {
        createService(UserApi::class.java).getDisguise(page)
    }

    fun getGiftWall(uid: String):GiftWallEntity = execute {
        createService(UserApi::class.java).getGiftWall(uid)
    }

    fun reportUser(uid: String) {
        execute {
            createService(UserApi::class.java).reportUser(uid)
        }
    }

}
