/*
 * Binds each GiftWallModel into item_gift_wall by loading its image and setting its name and
 * received count, with large counts shortened.
 */
package com.albevo.sdk.app.ui.profile.giftwall

import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.widget.adapter.SimpleAdapter
import com.albevo.sdk.app.widget.adapter.SimpleHolder
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy
import com.albevo.sdk.business.business.main.model.GiftWallModel
import java.text.DecimalFormat

class GiftWallAdapter : SimpleAdapter<GiftWallModel>() {

    override fun getLayoutId(): Int = R.layout.item_gift_wall

    override fun bindItem(holder: SimpleHolder, data: GiftWallModel, pos: Int) {
        ImageLoaderProxy.loadCenterCropNoPlaceholder(
            holder.findView(R.id.ivIcon),
            data.simpleImg
        )
        val countView = holder.findView<TextView>(R.id.tvCount)
        // Counts above 10000 are shown in units of ten thousand
        if (data.receiveNum > 10000) {
            // Uses float division with two decimals, so 123456 becomes 12.3456 and is shown as
            // "12.35w". Exactly 10000 is not greater than 10000, so it stays "10000".
            val response = DecimalFormat("0.00").format(data.receiveNum / 10000.0f)
            countView.text = "${response}w"
        } else {
            countView.text = "${data.receiveNum}"
        }
        holder.findView<TextView>(R.id.tvName).text = data.name
    }
}
