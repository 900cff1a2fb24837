/*
 * Binds each GiftModel to a grid cell that shows its icon, count and name.
 */
package com.albevo.live.ui.profile.giftwall

import android.widget.ImageView
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.ui.business.model.GiftModel
import com.albevo.live.ui.view.SimpleAdapter
import com.albevo.live.ui.view.SimpleHolder
import com.albevo.sdk.basic.utils.ImageLoader
import java.text.DecimalFormat

class GiftWallAdapter : SimpleAdapter<GiftModel>() {
    override fun getLayoutId(): Int = R.layout.item_gift_wall

    override fun bindItem(holder: SimpleHolder, data: GiftModel, position: Int) {
        holder.findView<ImageView>(R.id.ivIcon).let {
            ImageLoader.loadImage(it, data.iconUrl)
        }
        holder.findView<TextView>(R.id.tvCount).let {
            // counts above 10000 are shown in units of ten thousand
            if (data.count > 10000) {
                // For example, a count of 12345 becomes 1.2345 and is formatted as 1.23w, while
                // exactly 10000 is not above the limit and stays 10000. A new DecimalFormat is
                // built on each bind and uses the default locale's decimal separator.
                it.text = DecimalFormat("0.00").format(data.count / 10000f) + "w"
            } else {
                it.text = data.count.toString()
            }
        }
        holder.findView<TextView>(R.id.tvName).text = data.name
    }
}
