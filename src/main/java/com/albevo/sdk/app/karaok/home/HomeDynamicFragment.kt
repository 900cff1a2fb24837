/*
 * A fragment that inflates fragment_home_dynamic each time its view is created and registers no
 * presenters; create() is the only factory shown.
 */
package com.albevo.sdk.app.karaok.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

class HomeDynamicFragment : MVPFragment() {
    private var rootView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A view kept from an earlier call is detached from its old parent before a fresh layout
        // replaces it, so the stale view is not left attached.
        if (null != rootView) {
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        }
        val view: View = inflater.inflate(R.layout.fragment_home_dynamic, container, false)
        rootView = view
        return view
    }

    protected override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    companion object {
        @JvmStatic
        fun create(): HomeDynamicFragment {
            return HomeDynamicFragment()
        }
    }
}
