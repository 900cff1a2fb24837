/*
 * Hosts the IM conversation list as a child fragment under a header with a gradient background and
 * a clear button. onCreate sets the exposure tracking info, and onCreateView inflates the layout
 * and wires the clear button. onActivityCreated runs after onCreateView; it creates the inner
 * fragment and places it in flConversationContainer. The clear button resets unread counts through
 * ConversationHelper and calls reloadAssistant on the inner fragment.
 */
package com.albevo.sdk.app.ui.chat

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder

class ConversationFragment : TrackExposeFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ConversationFragment =
                ConversationFragment()
    }

    /**
     * Stays null until onActivityCreated, so the clear handler uses a safe call and skips the
     * reload if tapped before then.
     */
    private var conversationFragment: com.albevo.sdk.app.ui.im.conversation.ConversationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val event = getString(R.string.track_live_click_event_message_event)
        // The same string serves as both arguments of setTrackInfo.
        setTrackInfo(event, event)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        conversationFragment =
            com.albevo.sdk.app.ui.im.conversation.ConversationFragment.newInstance(true, -1, "FROM_IUV")
        // replace rather than add keeps a single inner fragment in the container when this
        // fragment is recreated, and commitAllowingStateLoss lets the commit proceed even after
        // state was saved.
        childFragmentManager.beginTransaction().replace(R.id.flConversationContainer, conversationFragment!!)
            .commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_conversation, container, false)
        view.findViewById<View>(R.id.ivClear).setOnClickListener {
            ConversationHelper.clearUnreadCount()
            conversationFragment?.reloadAssistant()
        }

        view?.findViewById<ImageView>(R.id.ivBackground)?.let {
            // Gradient from white to #30E4E5 at a 90 degree angle, set as the image view's
            // background rather than its image.
            it.background = ShapeBuilder(0)
                .angle(90F)
                .gradientColors(
                    intArrayOf(
                        Color.parseColor("#FFFFFF"),
                        Color.parseColor("#30E4E5")
                    )
                )
                .build()
        }
        return view
    }

    override fun createPresenters(): Array<MvpPresenter> = emptyArray()
}
