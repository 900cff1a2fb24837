/*
 * Shows the community dynamic page. It inflates the list layout, places a publish button that
 * routes to the content editor, and may show a back button. It also paints a gradient background
 * and hosts a UserMainCommunityContentFragment as a child inside the list container. The index
 * given to newInstance travels in the arguments bundle and is read again in initView, where it
 * helps decide whether back is shown. Tracking info is set in onCreate, before any view exists,
 * and no presenters are supplied.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment
import com.albevo.sdk.app.util.setClickAction
import com.lanrenex.base.compass.CompassRequestBuilder
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.lanrenex.toolkits.android.DensityUtils
import app.account.UserSession.AppConfig

class UserMainDynamicFragment : TrackExposeFragment() {

    companion object {
        @JvmStatic
        fun newInstance(index: Int): UserMainDynamicFragment {
            return UserMainDynamicFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                }
            }
        }
        /**
         * Opens the community content editor route with this fragment as the request's source.
         */
        private fun openEditContent(fragment: UserMainDynamicFragment, v: View) {
            RouteNavigator.openRoute(CompassRequestBuilder(fragment, "/live/editCommunityContent"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same string is passed as both values to setTrackInfo.
        val eventName = getString(R.string.track_live_click_event_dynamic_event)
        setTrackInfo(eventName, eventName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_live_main_dynamic_list, container, false)
        initView(rootView)
        return rootView
    }

    fun initView(rootView: View) {
        val publishBtn = rootView.findViewById<LinearLayout>(R.id.btnPublishContent)
        // The cast requires the button's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        publishBtn.layoutParams = (publishBtn.layoutParams as RelativeLayout.LayoutParams).apply {
            bottomMargin = DensityUtils.dp(130f)
        }
        publishBtn.setOnClickListener { openEditContent(this@UserMainDynamicFragment, it) }

        val back = rootView.findViewById<View>(R.id.back)
        // A missing arguments bundle yields -1, so back is shown only when community is enabled
        // and the fragment was created with index 0.
        if (AppConfig.isCommunityEnabled() && (arguments?.getInt("index") ?: -1) == 0) {
            back?.visibility = View.VISIBLE
            back?.setClickAction {
                // Ignores a click that arrives after the view or its activity is gone.
                if (isViewAlive() && activity != null) {
                    activity?.onBackPressed()
                }
            }
        }

        val iv = rootView.findViewById<ImageView>(R.id.ivBackground)
        // Rounded shape with radius 90 and a two-colour gradient, built in code rather than from a
        // drawable resource.
        iv?.background = ShapeBuilder(0).cornerRadius(90f).gradientColors(intArrayOf(Color.parseColor("#00FFFFFF"), Color.parseColor("#30E4E5"))).build()

        // Uses the child fragment manager so the content list's lifecycle follows this fragment;
        // it is placed into flDynamicList.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val fragment = UserMainCommunityContentFragment.newInstance()
        fragmentTransaction.remove(fragment)
        fragmentTransaction.commitNowAllowingStateLoss()
        fragmentTransaction.add(R.id.flDynamicList, fragment).commitAllowingStateLoss()
    }

    /**
     * This fragment attaches no presenters.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }

}
