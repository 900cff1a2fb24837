/*
 * Fills one house-light row with the winner's nickname inside a fixed congratulation phrase, plus
 * the gift name and the gift icon, and cuts long texts so they fit.
 */
package com.albevo.sdk.app.live.doll.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.HouseLightModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder

class HouseLightHolder(itemView: View) : SimpleViewHolder<HouseLightModel>(itemView) {
    private val nicknameTv by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tv_nickname) as TextView }
    private val giftNameTv by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tv_gift_name) as TextView }
    private val giftIv by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.iv_gift) as ImageView }

    override fun bind(d: HouseLightModel) {
        var name = d.name
        // A name longer than five characters keeps its first five plus two dots, so ABCDEFG
        // becomes ABCDE..; a name of exactly five stays whole.
        if (name.length > 5) {
            name = name.substring(0, 5) + ".."
        }
        nicknameTv.text = "恭喜" + name + "抓到了"

        var giftName = d.giftName
        // Gift names get the same cut at six characters.
        if (giftName.length > 6) {
            giftName = giftName.substring(0, 6) + ".."
        }
        giftNameTv.text = giftName
        ImageLoader.load(giftIv, d.giftIcon)
    }
}
