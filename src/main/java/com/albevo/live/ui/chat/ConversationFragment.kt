/*
 * Hosts the conversation list. It inflates the layout, wires the clear button to the shared
 * ClearClickListener, and then embeds the list fragment from the trtc package into
 * flConversationContainer.
 */
package com.albevo.live.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.MVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class ConversationFragment : MVPFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vRoot = inflater.inflate(R.layout.fragment_conversation, container, false)
        vRoot.findViewById<View>(R.id.ivClear).setOnClickListener(ClearClickListener.instance)
        return vRoot
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val fTrtcConversation = com.albevo.live.trtc.ui.im.conversation.ConversationFragment.newInstance(true, -1)
        // replace swaps out any child already in the container, and commitAllowingStateLoss
        // commits even after state is saved instead of throwing.
        childFragmentManager.beginTransaction()
                .replace(R.id.flConversationContainer, fTrtcConversation)
                .commitAllowingStateLoss()
    }

    /**
     * No presenters are needed here.
     */
    override fun createPresenters(): Array<MvpPresenter<*>?> {
        return arrayOf()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ConversationFragment {
            return ConversationFragment()
        }
    }
}
