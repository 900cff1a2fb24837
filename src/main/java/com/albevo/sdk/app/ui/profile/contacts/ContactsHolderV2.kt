/*
 * Binds one FansFollowModel into a contacts row. The row shows the avatar, a shortened nickname,
 * gender and age, a shortened city, grade icons, an in-room animation and a follow label. Each
 * bind stores the model in `data`, so the click listeners set once in `init` always act on the
 * item most recently bound to this holder. Until the first bind, `data` is null and both listeners
 * do nothing. The avatar area either routes to "/live/otherProfile" with the uid or posts
 * "clickFollowUserEntryRoom" with the model. The follow label posts "clickFollowContacts".
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.DebouncedClickListener
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.live.ui.view.ProfileCityView
import com.albevo.live.ui.view.ProfileGenderAgeView
import com.albevo.live.ui.view.ProfileGradesView
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class ContactsHolderV2(view: View, val type: Int) :
    SimpleViewHolder<FansFollowModel>(view) {
    /**
     * Last model passed to bind; the click listeners read it at click time rather than capturing a
     * model, because a recycled holder is rebound to other items.
     */
    private var data: FansFollowModel? = null

    /**
     * Each view is looked up on first use only; the `init` block below touches isMutualFollowView,
     * so that lookup happens during construction.
     */
    private val avAvatarView by lazy {
        findView<AvatarPendantView>(R.id.avAvatar)
    }
    private val ivNickView by lazy {
        findView<TextView>(R.id.ivNick)
    }

    private val pvGenderView by lazy {
        findView<ProfileGenderAgeView>(R.id.pvGender)
    }
    private val pvCityView by lazy {
        findView<ProfileCityView>(R.id.pvCity)
    }
    private val pvGradesView by lazy {
        findView<ProfileGradesView>(R.id.pvGrades)
    }
    private val isMutualFollowView by lazy {
        findView<TextView>(R.id.isMutualFollow)
    }

    private val lottieInRoomView by lazy {
        findView<LottieAnimationView>(R.id.lottieInRoomView)
    }

    init {
        itemView.findViewById<View>(R.id.rlAvatarArea)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    // Without a bound model there is no uid to open and no payload to post.
                    data?:return

                    val userRoomInfo = data?.userRoomInfoModel

                    // With no room info the avatar click opens the profile page.
                    if (userRoomInfo == null || !userRoomInfo.isUserInRoom()) {
                        CompassRequestBuilder(context, "/live/otherProfile")
                            .putString("uid", data?.uid ?: "")
                            .start()
                    } else {
                        // When the user is in a room, the profile page is skipped and the whole
                        // model is posted as an event.
                        LiveMirror.getInstance().post("clickFollowUserEntryRoom", data)
                    }



                }
            })

        isMutualFollowView.setOnClickListener {
            if (data == null) {
                return@setOnClickListener
            }
            LiveMirror.getInstance().post(
                "clickFollowContacts",
                data
            )
        }
    }

    override fun bind(data: FansFollowModel) {
        this.data = data
        avAvatarView.setAvatars(data.avatarSmall, null)
        var nick = data.nickName
        // Names longer than 5 characters are cut to their first 5 plus "..", unless they start
        // with "ky". For example "abcdefg" becomes "abcde..", while "kyabcdefg" stays whole.
        if (nick.length > 5 && !nick.startsWith("ky")) {
            nick = nick.substring(0, 5) + ".."
        }
        ivNickView.text = nick
        pvGenderView.setAge(data.age.toString())
        pvGenderView.setGender(data.gender.toString())
        var city = data.city
        // Cities longer than 4 characters are cut the same way, so "abcdef" becomes "abcd..".
        if (city.length > 4) {
            city = city.substring(0, 4) + ".."
        }
        pvCityView.setText(city)
        // Only each grade's small icon is passed on, keeping the grades in list order.
        pvGradesView.setGrade(data.grade.map { it.iconSmall })


        // Without room info the animation is hidden.
        if (data.userRoomInfoModel != null) {
            // The animation is visible only when room info exists and reports the user in a room.
            if (data.userRoomInfoModel?.isUserInRoom() == true) {
                visible(lottieInRoomView)
            } else {
                gone(lottieInRoomView)
            }

        } else {
            gone(lottieInRoomView)
        }

        // The mutual state is checked first, so a model with both isMutualFollow and isFollow set
        // shows the mutual label. Both followed states share one background, and the not-followed
        // state uses a different fill.
        if (data.isMutualFollow) {
            isMutualFollowView.text = "互相关注"
            isMutualFollowView.background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#40000000"))
                .cornerRadius(DensityUtils.dpToPx(14f)).build()
        } else if (data.isFollow) {
            isMutualFollowView.text = "已关注"
            isMutualFollowView.background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#40000000"))
                .cornerRadius(DensityUtils.dpToPx(14f)).build()
        } else {
            isMutualFollowView.text = "关注"
            isMutualFollowView.background = ShapeBuilder(0)
                .solidColor(Color.parseColor("#d9000000"))
                .cornerRadius(DensityUtils.dpToPx(14f)).build()
        }
    }


}
