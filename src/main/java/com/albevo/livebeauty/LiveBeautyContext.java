/*
 * Single process-wide holder for one AgoraBeautyManager, created by init and exposed through its
 * beauty, filter lookup and sticker modules.
 */
package com.albevo.livebeauty;

import android.content.Context;

import com.galravan.appbase.BeautyManager;

import io.agora.api.component.AgoraBeautyManager;

public enum  LiveBeautyContext {

    INSTANCE;

    private static final String TAG = "LiveBeautyContext";

    private AgoraBeautyManager agoraBeautyManager;

    public BeautyManager getBeautyManager(){
        return agoraBeautyManager;
    }

    /**
     * Must run before beauty, lookup or sticker, which dereference the manager directly; calling
     * it again replaces the previous manager.
     */
    public void init(Context context, String licenseFileName){
        agoraBeautyManager = new AgoraBeautyManager(context, licenseFileName);
    }

    public com.galravan.beauty.module.beauty.BeautyModule beauty(){
        return agoraBeautyManager.beauty();
    }

    public com.galravan.beauty.engine.filter.FilterModule lookup(){
        return agoraBeautyManager.lookup();
    }

    public com.galravan.beauty.engine.mask.FaceMaskModule sticker(){
        return agoraBeautyManager.sticker();
    }

    public void destroy(){
        // Does nothing before init; the field is kept afterwards, so getBeautyManager still
        // returns the same manager.
        if (agoraBeautyManager != null){
            agoraBeautyManager.textureDestoryed();
        }
    }
}
