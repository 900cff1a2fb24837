/*
 * Shows first-run guide overlays over a root layout. Each overlay fills the root, is removed when
 * tapped, and is recorded in a DBContext flag so it is skipped on later calls. The start notice is
 * kept in a companion field, so showNextGuide can take it down before it picks the next step from
 * the current tab. Guides end the flow by posting "liveShowUgcLiveGuideEnd" through LiveMirror.
 * showStartNotice has to run before showNextGuide for there to be a notice to remove.
 */
package com.albevo.sdk.app.live.home.ugc

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.db.DBContext
import com.lanrenex.base.livemirror.LiveMirror

class UgcGuideHelper {

    companion object {

        /**
         * Set by showStartNotice and read by showNextGuide; it is not cleared after the view is
         * removed.
         */
        private var startNoticeView: UgcLiveStartNoticeView? = null

        fun showNextGuide(
            context: Context,
            rootView: RelativeLayout,
            currTab: String
        ) {
            startNoticeView?.run {
                // Removal is posted for a later pass while gone hides the view at once. This
                // method runs from inside the notice's own click callback.
                if (rootView.indexOfChild(this) != -1) {
                    rootView.post {
                        rootView.removeView(this)
                    }
                }
                gone(this)
            }
            // The flag is stored whatever branch follows, even when no notice was shown.
            DBContext.persistent.setUgcStartLiveNotice(true)
            // A "ktv" tab goes to the room guide for type 2 with notifyWhenShown false, so an
            // already-seen KTV guide posts no end event. A "live" tab posts liveShowUgcNewGuide,
            // and any other tab ends the flow directly.
            if (StringUtils.isEqual("ktv", currTab)) {
                showRoomGuide(context, rootView, 2, false)
            } else if (StringUtils.isEqual("live", currTab)) {
                LiveMirror.getInstance().post("liveShowUgcNewGuide", "")
            } else {
                LiveMirror.getInstance().post("liveShowUgcLiveGuideEnd", "")
            }
        }

        fun showLiveGuide(
            context: Context,
            rootView: RelativeLayout,
            leftItem: RoomConfigModel.RoleItemModel? = null,
            rightItem: RoomConfigModel.RoleItemModel? = null
        ) {
            // If the guide was already dismissed once, the end event is posted right away so
            // listeners go on without the overlay.
            if (DBContext.persistent.isUgcGuideLiveNotice()) {
                LiveMirror.getInstance().post("liveShowUgcLiveGuideEnd", "")
                return
            }
            val layout = UgcLiveGuideView(context)
            layout.setViewClick {
                if (rootView.indexOfChild(it) != -1) {
                    rootView.post {
                        rootView.removeView(it)
                    }
                }
                gone(it)
                // The flag is saved only on a tap, so a guide that is never tapped is shown again
                // on the next call.
                DBContext.persistent.setUgcGuideLiveNotice(true)
                LiveMirror.getInstance().post("liveShowUgcLiveGuideEnd", "")
            }
            layout.setData(leftItem, rightItem)
            rootView.addView(
                layout,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

        fun showStartNotice(
            context: Context,
            rootView: RelativeLayout,
            currTab: String,
            viewClick: View.OnClickListener
        ) {
            // A new notice is created on every call, with no persisted check. A tap on the whole
            // notice moves on to showNextGuide, while the start-live button only forwards to the
            // caller's listener.
            startNoticeView = UgcLiveStartNoticeView(context)
            startNoticeView?.setViewClick({
                showNextGuide(context, rootView, currTab)
            }, {
                viewClick.onClick(it)
            })
            rootView.addView(
                startNoticeView,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

        fun showRoomGuide(
            context: Context,
            rootView: ViewGroup,
            roomType: Int,
            notifyWhenShown: Boolean
        ) {
            // roomType keys the stored flag, so each room type is tracked on its own.
            // notifyWhenShown decides only whether a skipped guide still posts the end event.
            if (DBContext.persistent.isUgcGuideRoomNotice(roomType)) {
                if (notifyWhenShown) {
                    LiveMirror.getInstance().post("liveShowUgcLiveGuideEnd", "")
                }
                return
            }
            val layout = UgcRoomGuideView(context)
            layout.setViewClick {
                if (rootView.indexOfChild(it) != -1) {
                    rootView.post {
                        rootView.removeView(it)
                    }
                }
                it.visibility = View.GONE
                DBContext.persistent.setUgcGuideRoomNotice(roomType, true)
                LiveMirror.getInstance().post("liveShowUgcLiveGuideEnd", "")
            }
            layout.setData(roomType)
            rootView.addView(
                layout,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }
}
