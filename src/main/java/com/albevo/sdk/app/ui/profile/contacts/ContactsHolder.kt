/*
 * Binds one row of a follow or fans list: avatar, nickname, gender and age, city, grade icons, and
 * a follow button whose text and background reflect the row's follow state. Clicks do not call a
 * presenter. The avatar opens the other-profile route with the row's uid. The follow button posts
 * the row model on the "clickFollowContacts" LiveMirror event, which ContactsFragmentV2 handles.
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileCityView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class ContactsHolder(context: Context, view: View, val type: Int) :
    AbstractBaseRecyclerAdapter.AbstractViewHolder<FansFollowModel>(context, view) {

    /**
     * Each view is looked up on its first use and then kept for the holder's lifetime.
     */
    private val avAvatar: AvatarPendantView by lazy {
        findView(R.id.avAvatar)
    }

    private val ivNick: TextView by lazy {
        findView(R.id.ivNick)
    }

    private val pvGender: ProfileGenderAgeView by lazy {
        findView(R.id.pvGender)
    }

    private val pvCity: ProfileCityView by lazy {
        findView(R.id.pvCity)
    }

    private val pvGrades: ProfileGradesView by lazy {
        findView(R.id.pvGrades)
    }

    private val isMutualFollow: TextView by lazy {
        findView(R.id.isMutualFollow)
    }

    init {
        // The listeners are set once per holder and read data only when clicked, so they act on
        // whatever row the holder is currently bound to.
        itemView.findViewById<View>(R.id.avAvatar).setOnClickListener { onAvatarClick(this, it) }
        itemView.findViewById<View>(R.id.isMutualFollow).setOnClickListener {
            onFollowClick(
                this,
                it
            )
        }
    }


    /**
     * Every view is reassigned on each bind, so a recycled holder carries nothing over from its
     * previous row.
     */
    override fun bind() {
        avAvatar.setAvatars(data.avatarSmall, null)
        ivNick.text = data.nickName
        pvGender.setAge(data.age.toString())
        pvGender.setGender(data.gender.toString())
        pvCity.setText(data.city)
        // Only the small icon of each grade is passed on, in list order.
        pvGrades.setGrade(data.grade.map { it.iconSmall })
        // Mutual follow is checked before plain follow, so a row with both flags shows the mutual
        // label. Both followed states share a translucent dark fill, while the unfollowed state
        // uses a more opaque one. All three use 14dp corners.
        if (data.isMutualFollow) {
            isMutualFollow.text = "互相关注"
            isMutualFollow.background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#40000000"))
                .cornerRadius(
                    DensityUtils.dpToPx(
                        14f
                    )
                )
                .build()
        } else if (data.isFollow) {
            isMutualFollow.text = "已关注"
            isMutualFollow.background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#40000000"))
                .cornerRadius(
                    DensityUtils.dpToPx(
                        14f
                    )
                )
                .build()
        } else {
            isMutualFollow.text = "关注"
            isMutualFollow.background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#d9000000"))
                .cornerRadius(
                    DensityUtils.dpToPx(
                        14f
                    )
                )
                .build()
        }
    }

    companion object {
        private fun onAvatarClick(holder: ContactsHolder, view: View) {
            CompassRequestBuilder(view.context, "/live/otherProfile")
                .putString("uid", holder.data.uid).start()
        }


        /**
         * The fragment filters this event by the model's type, so only the list that matches the
         * row reacts.
         */
        private fun onFollowClick(holder: ContactsHolder, it: View) {
            if (holder.data == null) {
                return
            }
            LiveMirror.get().post("clickFollowContacts", holder.data)
        }

    }
}
