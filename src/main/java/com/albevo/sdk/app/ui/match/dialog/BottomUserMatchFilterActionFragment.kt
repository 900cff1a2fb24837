/*
 * Bottom sheet that picks the gender filter used for matching. On view creation it loads the
 * stored choice for the current uid into RoomEntryHelper.matchGender and highlights the matching
 * row. Tapping a row sets that shared value, saves it, refreshes the highlights and closes the
 * sheet. RoomEntryHelper.matchGender is the state other code can read after the sheet is gone, and
 * the stored copy is what the next opening reads back.
 */
package com.albevo.sdk.app.ui.match.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.account.UserSession
import app.login.room.RoomEntryHelper
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.business.db.DBContext

class BottomUserMatchFilterActionFragment : BottomDialogMVPFragment() {
    private val llUserMatchAll by lazy { findViewNonNull<LinearLayout>(R.id.llUserMatchAll) }
    private val llUserMatchMale by lazy { findViewNonNull<LinearLayout>(R.id.llUserMatchMale) }
    private val llUserMatchFeMale by lazy { findViewNonNull<LinearLayout>(R.id.llUserMatchFeMale) }
    private val tvUserMatchAll by lazy { findViewNonNull<TextView>(R.id.tvUserMatchAll) }
    private val tvUserMatchMale by lazy { findViewNonNull<TextView>(R.id.tvUserMatchMale) }
    private val tvUserMatchFeMale by lazy { findViewNonNull<TextView>(R.id.tvUserMatchFeMale) }

    /**
     * Shows this sheet through the base class's showDialog with the given context.
     */
    fun showInContext(mContext: Context) {
        super.showDialog(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base result is ignored; the view comes only from the filter layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.bottom_live_user_match_filter,
            container, false
        )
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; a dimAmount of 0.1 dims the
        // content behind only slightly, and a null window leaves everything unchanged.
        val window = dialog?.window
        val params = window?.attributes
        params?.dimAmount = 0.1f
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取存在本地的userId 选择id 按照对应
        //0 ：男 1：女 2： 全部
        RoomEntryHelper.matchGender =
            DBContext.persistent.getUserMatchFilterType(UserSession.AppConfig.getUid())
        updateSelection()

        // Each row sets its code, then saves and highlights before dismiss, so the choice is
        // stored even though the sheet closes at once.
        llUserMatchAll.setClickAction {
            RoomEntryHelper.matchGender = 2
            updateSelection()
            dismiss()
        }
        llUserMatchMale.setClickAction {
            RoomEntryHelper.matchGender = 0
            updateSelection()
            dismiss()
        }
        llUserMatchFeMale.setClickAction {
            RoomEntryHelper.matchGender = 1
            updateSelection()
            dismiss()
        }
    }

    private fun updateSelection() {
        // Saves before redrawing, so every call, the one at open included, persists the current
        // matchGender for the current uid.
        DBContext.persistent.setUserMatchFilterType(
            UserSession.AppConfig.getUid(),
            RoomEntryHelper.matchGender
        )
        // Exactly one row and its label end up selected; a code other than 0, 1 or 2 matches no
        // branch and leaves the views as they were, though it is still saved.
        when (RoomEntryHelper.matchGender) {
            0 -> {
                //男
                tvUserMatchAll.isSelected = false
                llUserMatchAll.isSelected = false
                llUserMatchMale.isSelected = true
                tvUserMatchMale.isSelected = true
                llUserMatchFeMale.isSelected = false
                tvUserMatchFeMale.isSelected = false
            }

            1 -> {
                //女
                tvUserMatchAll.isSelected = false
                llUserMatchAll.isSelected = false
                llUserMatchMale.isSelected = false
                tvUserMatchMale.isSelected = false
                llUserMatchFeMale.isSelected = true
                tvUserMatchFeMale.isSelected = true
            }

            2 -> {
                //全部
                tvUserMatchAll.isSelected = true
                llUserMatchAll.isSelected = true
                llUserMatchMale.isSelected = false
                tvUserMatchMale.isSelected = false
                llUserMatchFeMale.isSelected = false
                tvUserMatchFeMale.isSelected = false
            }
        }

    }

    /**
     * Tapping outside the sheet closes it without changing the filter.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * No presenters: the sheet talks to RoomEntryHelper and DBContext directly.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

}
