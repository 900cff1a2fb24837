/*
 * Renders privilege items as square tiles: a rounded light background, the privilege name and an
 * icon loaded through Glide. Each holder computes its tile size from the screen width once and
 * reuses one background drawable across binds. Every item click shows the same fixed toast,
 * whatever the item or position.
 */
package com.albevo.sdk.app.ui.profile.grade

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.GradePlivilegeModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator

class GradePrivilegeAdapter(context: Context) : SimpleAdapter<GradePlivilegeModel, GradePrivilegeAdapter.PrivilegeHolder>(context) {

    override fun onItemClick(itemView: View, item: GradePlivilegeModel, pos: Int) {
        // The toast ignores the item and position, so no tile leads anywhere yet.
        ToastUtils.show(context, "敬请期待...")
    }

    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): PrivilegeHolder {
        // Inflates against the parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_grade_privilege, viewGroup, false)
        return PrivilegeHolder(itemView)
    }

    class PrivilegeHolder(itemView: View) : SimpleViewHolder<GradePlivilegeModel>(itemView) {
        private val privilegeFrame: FrameLayout = itemView.findViewById(R.id.fl_item_privilege)
        private val privilegeText: TextView = itemView.findViewById(R.id.tv_item_privilege)
        private val privilegeIcon: ImageView = itemView.findViewById(R.id.iv_item_privilege)
        /**
         * Built once per holder and reused on every bind instead of being created each time.
         */
        private val background: Drawable = DrawableCreator.ShapeBuilder(GradientDrawable.RECTANGLE)
            .cornerRadius(DensityUtils.dpToPx(8.0f))
            .solidColor(Color.parseColor("#fff7fafa"))
            .build()
        // Three items share the row width left after 80dp of spacing
        private val iconSize: Int = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(80.0f)) / 3

        override fun bind(item: GradePlivilegeModel) {
            privilegeFrame.background = background
            // Width and height both use iconSize, so the tile stays square. For example, a 1080px
            // screen at density 3 gives (1080 - 240) / 3 = 280px, and integer division drops any
            // remainder.
            privilegeFrame.layoutParams.width = iconSize
            privilegeFrame.layoutParams.height = iconSize
            // A null name is written as empty text so that a recycled holder does not keep the
            // previous item's name.
            privilegeText.text = item.authorityName ?: ""
            // Shows the default wealth drawable if the load fails, cross-fades the image in, and
            // caches both the original and the transformed image on disk.
            Glide.with(context)
                .load(item.authorityIcon)
                .error(R.drawable.ic_mine_wealth_default)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(privilegeIcon)
        }
    }
}
