/*
 * Runs account, cache and special-setting work for the settings screen on workPool and reports
 * each outcome to UserSettingView. Each task hands its result or its error to the matching view
 * method. A BusinessException passes its message, and any other error passes null. Cache size is
 * summed over seven cache directories, once for display and once with clearing on.
 */
package com.albevo.sdk.app.ui.profile.setting

import com.bumptech.glide.Glide
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.FileUtils
import app.account.UserSession
import app.login.room.CachePaths

class UserSettingPresenter(private val settingView: UserSettingView) : MvpPresenter() {

    fun cancelAccount(){
        workPool.submit {
            app.live.base.AppContext.getInstance().session.userService.cancelAccount() }.onSuccess {
            settingView.accountCancelSuccess()
        }.onError {
            if(it is BusinessException){
                settingView.accountCancelFail(it.message)
            }else{
                settingView.accountCancelFail(null)
            }
            false
        }.apply()
    }

    /**
     * Only reads sizes: false is passed through, and the view is told the result does not come
     * from a clear.
     */
    fun loadCacheSize(){
        workPool.submit {
            FileUtils.formatFileSize(calculateCacheSize(false));
        }.onSuccess {
            settingView.onGetCacheSize(it,false)
        }.apply()
    }

    fun changeUserSpecialSetting(setType:String,setValue:Int){
        workPool.submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.changeUserSpecialSetting(setType,setValue) }.onSuccess {
            settingView.changeUserSpecialSettingSuccess(it)
        }.onError {
            if(it is BusinessException){
                settingView.changeUserSpecialSettingFail(it.message)
            }else{
                settingView.changeUserSpecialSettingFail(null)
            }
            false
        }.apply()
    }

    /**
     * Load failures reuse changeUserSpecialSettingFail, so the view receives load errors and
     * change errors through one method.
     */
    fun loadUserSpecialSettingInfo(){
        workPool.submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.specialSetting }.onSuccess {
            settingView.showUserSpecialSettingInfo(it)
        }.onError {
            if(it is BusinessException){
                settingView.changeUserSpecialSettingFail(it.message)
            }else{
                settingView.changeUserSpecialSettingFail(null)
            }
            false
        }.apply()
    }

    /**
     * The customer service cache is cleared first, then the directory sizes are recomputed with deletion
     * on, and the result is reported with isClear set to true.
     */
    fun clearCache(){
        workPool.submit {
            // The safe call skips this step when no global handler is set. It runs before the size
            // pass, in order, on the same worker task.
            UserSession.AppConfig.getGlobalHandler()?.clearCustomerServiceCache()
            FileUtils.formatFileSize(calculateCacheSize(true));
        }.onSuccess {
            settingView.onGetCacheSize(it,true)
        }.apply()
    }

    companion object {
    @JvmStatic
    fun calculateCacheSize(isClear: Boolean):Long{
        var cacheSize = 0L
        cacheSize+=FileUtils.getDirSize(Glide.getPhotoCacheDir(AppContext.getContext()),isClear)
        cacheSize+=FileUtils.getDirSizeByPath(CachePaths.Dirs.IMAGE_CACHE,isClear)
        cacheSize+=FileUtils.getDirSizeByPath(CachePaths.Dirs.AUDIO_CACHE,isClear)
        cacheSize+=FileUtils.getDirSizeByPath(CachePaths.Dirs.GIF_CACHE,isClear)
        cacheSize+=FileUtils.getDirSizeByPath(CachePaths.Dirs.APK_CACHE,isClear)
        cacheSize+=FileUtils.getDirSizeByPath((AppContext.getContext().cacheDir.toString()+ "/video"),isClear)
        cacheSize+=FileUtils.getDirSizeByPath((AppContext.getContext().cacheDir.toString()+ "/matchVideo"),isClear)
        return cacheSize
    }
    }
}
