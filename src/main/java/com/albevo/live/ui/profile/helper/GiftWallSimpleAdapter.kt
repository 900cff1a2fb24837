package com.albevo.live.ui.profile.helper

import android.widget.ImageView
import com.albevo.live.R
import com.albevo.live.ui.view.SimpleAdapter
import com.albevo.live.ui.view.SimpleHolder
import com.albevo.sdk.basic.utils.ImageLoader

/**
 * 礼物墙图标适配器
 */
class GiftWallSimpleAdapter : SimpleAdapter<String>() {

    override fun getLayoutId(): Int {
        return R.layout.item_gift_wall_simple
    }

    override fun bindItem(holder: SimpleHolder, data: String, position: Int) {
        // Each item is an image address; it is handed unchanged to the loader for the icon view.
        ImageLoader.load(holder.ivById<ImageView>(R.id.ivIcon), data)
    }
}
