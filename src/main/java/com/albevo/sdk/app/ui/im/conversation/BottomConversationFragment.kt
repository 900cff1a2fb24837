/*
 * Wraps a ConversationFragment in a full-width bottom sheet. newInstance stores the room id in
 * arguments, and onViewCreated reads it back and adds the list as a child fragment in
 * flConversationContainer.
 */
package com.albevo.sdk.app.ui.im.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * The conversation list as a bottom sheet inside a live room: dark rows, no assistant row, and a
 * chat opened from it knows the room it was opened in.
 */
class BottomConversationFragment : BottomDialogMVPFragment() {

    companion object {
        private const val KEY_OWNER_ROOM_ID = "ownerRoomId"

        @JvmStatic
        fun newInstance(ownerRoomId: Int): BottomConversationFragment {
            val fragment = BottomConversationFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_OWNER_ROOM_ID, ownerRoomId) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base result is discarded; only this sheet's own layout is returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.live_dialog_bottom_conversation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child FragmentManager already holds the restored list, so a new one
        // is added only when the container is empty.
        if (childFragmentManager.findFragmentById(R.id.flConversationContainer) == null) {
            val ownerRoomId = requireArguments().getInt(KEY_OWNER_ROOM_ID, -1)
            // A missing argument gives -1, the same fallback ConversationFragment uses. The list
            // gets false for no assistant row, "room" as its from value and true for dark rows.
            // The commit adds it at once, even after state was saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.flConversationContainer, ConversationFragment.newInstance(false, ownerRoomId, "room", true))
                .commitNowAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        showDialog(manager)
    }

    override fun isFullWidth(): Boolean = true

    override fun createPresenters(): Array<MvpPresenter> = emptyArray()
}
