/*
 * Shows one page of a user's contacts list, either follows or fans, chosen by the type argument.
 * The factory methods pack type and uid into the fragment arguments, and onViewCreated passes them
 * to the ContactsPresenter and attaches a ContactsAdapter. Loaded pages reach the adapter through
 * onDataLoaded or showData: a refresh replaces the rows and any other page is appended. The
 * presenter is looked up by class each time, so createPresenters must keep supplying a
 * ContactsPresenter.
 */
package com.albevo.live.ui.profile.contacts

import android.os.Bundle
import android.view.View
import com.albevo.live.R
import com.albevo.live.ui.business.model.ContactsResult
import com.albevo.live.ui.business.model.UserInfoModel
import com.albevo.live.ui.profile.edit.ProfileEditHelper
import com.albevo.live.ui.view.SearchView
import com.albevo.live.util.show
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.ui.common.BasePreloadFragment
import com.albevo.player.v2.ui.common.ListPresenter
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ToastUtils
import kotlin.LazyThreadSafetyMode

/**
 * 关注和粉丝列表
 */
class ContactsFragment : BasePreloadFragment<ContactsResult>(), ContactsView {

    private var adapter: ContactsAdapter? = null
    private var type = 0
    /**
     * This lazy value is not synchronized. It is empty when the argument is missing or null, which
     * is what the newInstance overloads that pass a null uid produce.
     */
    private val uid: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("uid") ?: "" }
    private var userInfo: UserInfoModel? = null

    /**
     * The view is looked up on every access and the getter asserts that the fragment's view
     * exists. It throws if used before the view is created or after it is destroyed.
     */
    private val searchView: SearchView get() = view!!.findViewById<SearchView>(R.id.searchView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is configured and adapter stays null, so every later adapter?.
        // call does nothing.
        if (arguments == null) {
            return
        }
        // getInt yields 0 when the key is missing, and 0 matches neither TYPE_FOLLOWS nor
        // TYPE_FANS.
        type = arguments!!.getInt("type")
        presenterOf(ContactsPresenter::class.java).setType(type)
        // Without a uid argument the list belongs to the signed-in user
        presenterOf(ContactsPresenter::class.java).setUid(
            if (uid.isEmpty()) AccountManager.getInstance().uid else uid
        )

        adapter = ContactsAdapter(requireContext())
        recyclerView.adapter = adapter

        searchView.show()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // hideShimmerState hands back the ContactsPresenter, so auto loading is switched on for
        // that presenter after the first load.
        hideShimmerState()?.setAutoLoad(true)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_fans_preload
    }

    override fun showShimmerOrLoadingState(): Boolean {
        return false
    }

    override fun onDataLoaded(
        data: ContactsResult,
        isRefresh: Boolean
    ) {
        if (isRefresh) {
            adapter?.replaceAll(data.list)

            if (type == TYPE_FOLLOWS) {
                userInfo?.let {
                    it.follows = data.count
                    ProfileEditHelper.saveUser(it)
                }
            } else {
                userInfo?.let {
                    it.fans = data.count
                    ProfileEditHelper.saveUser(it)
                }
            }

        } else {
            adapter?.addItems(data.list)
        }
    }

    override fun showData(data: ContactsResult, isRefresh: Boolean) {
        if (isRefresh) {
            adapter?.replaceAll(data.list)
        } else {
            adapter?.addItems(data.list)
        }
    }

    override fun showNetworkError() {
        // This guards requireContext, which throws once the fragment is no longer attached.
        if (!isViewAlive) return
        ToastUtils.showMessage(requireContext(), getString(R.string.network_error))
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ContactsPresenter(this))
    }

    override fun hideShimmerState(): ListPresenter<*, *>? {
        return presenterOf(ContactsPresenter::class.java)
    }

    companion object {
        const val TYPE_FOLLOWS = 1
        const val TYPE_FANS = 2

        @JvmStatic
        fun newInstance(model: UserInfoModel?, type: Int): ContactsFragment {
            // Both short overloads delegate to the four-argument version with fromMsg set to
            // false. A null uid is stored as a null string and reads back as empty.
            return newInstance(model, type, false, null)
        }

        @JvmStatic
        fun newInstance(type: Int, uid: String): ContactsFragment {
            return newInstance(null, type, false, uid)
        }

        @JvmStatic
        fun newInstance(
            model: UserInfoModel?,
            type: Int,
            fromMsg: Boolean,
            uid: String?
        ): ContactsFragment {
            val fragment = ContactsFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putParcelable("profileModel", model)
                    putBoolean("fromMsg", fromMsg)
                    putString("uid", uid)
                }
            }
            return fragment
        }
    }
}
