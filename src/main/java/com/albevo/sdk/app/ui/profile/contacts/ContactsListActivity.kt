/*
 * Screen reached through the "/live/contactsList" route. It shows two ContactsFragmentV2 pages, of
 * types 1 and 2, for the uid passed in the intent. The pages sit in a ViewPager with a tab
 * indicator. Tab selection posts "contactsListRefresh" carrying the type of the chosen page. The
 * "contactsListFans" extra opens the screen on the second page. The screen creates no presenters
 * of its own.
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.view.RecyclerTabLayout
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror

@Angle(locations = ["/live/contactsList"])
class ContactsListActivity : MVPActivity() {
    private val indicator by lazy { findViewById<RecyclerTabLayout>(R.id.indicator) }
    private val vpViewPager by lazy { findViewById<ViewPager>(R.id.vpViewPager) }
    /**
     * A missing "uid" extra becomes an empty string, and that empty string is passed on to both
     * fragments.
     */
    private val uid by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("uid") ?: ""
    }

    private val isFans by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("contactsListFans", false)
    }


    private fun setupIndicator() {
        indicator.setIndicatorColor(Color.parseColor("#30E4E5"))

        // Position 0 posts 1, and any other position posts 2. This matches the type numbers the
        // fragments were created with in onCreate.
        indicator.setUpWithViewPager(vpViewPager){
            if(it==0) {
                LiveMirror.getInstance().post("contactsListRefresh",1)
            }else{
                LiveMirror.getInstance().post("contactsListRefresh",2)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_list)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        val fragments = arrayListOf<Fragment>()

        fragments.add(ContactsFragmentV2.newInstance(1,uid))
        fragments.add(ContactsFragmentV2.newInstance(2,uid))

        // Titles are matched to fragments by position, so the string array's order must follow the
        // fragment list.
        val title = resources.getStringArray(R.array.contacts_title).toList()
        val adapter = FragmentAdapter(fragments, supportFragmentManager, title)
        vpViewPager.adapter = adapter
        // A limit equal to the page count keeps both fragments alive while the user swipes between
        // them.
        vpViewPager.offscreenPageLimit = fragments.size

        setupIndicator()

        // This runs after the adapter is attached; without an adapter, setting page 1 would have
        // no effect.
        if(isFans){
            vpViewPager.currentItem = 1
        }

    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
