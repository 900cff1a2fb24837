/*
 * Fragment that shows the song search history as tag chips inside a FlexboxLayout and lets the
 * user clear it. Its view is inflated once and cached in contentView. Each time it becomes visible
 * to the user it asks its SongSearchHistoryPresenter to load history, and historyDataLoaded
 * rebuilds the tags from the result. A tag click calls the host's actionSearch with that tag's key
 * and an empty link. The delete button asks for confirmation before the presenter clears the
 * history.
 */
package com.albevo.sdk.app.karaok.song.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.SongSearchHistoryModel
import com.albevo.sdk.app.karaok.song.presenter.SongSearchHistoryPresenter
import com.albevo.sdk.app.karaok.song.presenter.SongSearchHistoryView
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.live.search.LiveSearchActions
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setPaddings
import com.albevo.sdk.app.widget.SearchTag
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils

/**
 * Shows the search history as tappable tags; tapping one or clearing the list is forwarded to the
 * hosting activity through LiveSearchActions.
 */
class LiveSongInputFragment : MVPFragment(), SongSearchHistoryView{

    /**
     * Set once in onCreateView and returned unchanged on every later call.
     */
    var contentView: View? = null
    /**
     * Host activity, cast in onAttach; tag clicks reach the search logic only through it.
     */
    var listener: LiveSearchActions? = null
    private var historyContainer: View? = null
    private var historyLayout: FlexboxLayout? = null
    /**
     * Tag height and base spacing in pixels, converted from 30 dp and 10 dp in onCreate, before
     * any tags are built.
     */
    var tagHeight = 0
    var tagSpacing = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context? = this.context
        tagHeight = DensityUtils.dpToPx(context, 30.0f)
        tagSpacing = DensityUtils.dpToPx(context, 10.0f)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement LiveSearchActions; any other host fails at attach with a
            // ClassCastException instead of later at a tag click.
            listener = context as LiveSearchActions
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SearchListener")
        }
    }

    /**
     * initViews runs only on the first call, so the delete button listener is not installed twice
     * when the view is requested again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = this.contentView
        if (contentView == null) {
            val inflate = inflater.inflate(R.layout.fragment_live_input, container, false)
            this.contentView = inflate
            this.initViews(inflate)
        }

        return this.contentView
    }

    fun initViews(rootView: View) {
        historyLayout = rootView.findViewById(R.id.searchHistory)
        historyContainer = rootView.findViewById(R.id.searchHistoryContainer)
        rootView.findViewById<View>(R.id.searchHistoryDelete).setOnClickListener { v: View? ->
           onClearHistoryClick(this, v)
        }
    }

    /**
     * History is reloaded on every change to visible, not just the first one.
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            findPresenter(SongSearchHistoryPresenter::class.java).loadHistory()
        }
    }

    /**
     * Results are dropped once isViewAlive() is false, so no tags are added to a dead view; a null
     * or empty list hides the whole history block.
     */
    override fun historyDataLoaded(model: List<SongSearchHistoryModel>?) {
        if (!isViewAlive()) {
            return
        }
        if (CollectionUtils.isEmpty(model)) {
            historyContainer?.visibility = View.GONE
        } else {
            historyContainer?.visibility = View.VISIBLE
            // Old tags are removed first because history reloads each time the fragment becomes
            // visible; without this each visit would append another full set.
            historyLayout?.removeAllViews()
            val spacing = tagSpacing
            if (model != null) {
                val iterator = model.iterator()

                while (iterator.hasNext()) {
                    val value = iterator.next() as SongSearchHistoryModel
                    // The tag width follows its text while the height is fixed to tagHeight.
                    val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight)
                    layoutParams.leftMargin = spacing
                    layoutParams.rightMargin = spacing
                    // Vertical margins are half the horizontal ones using integer division:
                    // spacing 20 gives 20 left and right and 10 top and bottom, while spacing 21
                    // also gives 10.
                    layoutParams.topMargin = spacing / 2
                    layoutParams.bottomMargin = spacing / 2
                    val tag: SearchTag = SearchTag(context)
                    tag.setPaddings(spacing, spacing)
                    tag.setText(value.key)
                    historyLayout?.addView(tag, layoutParams)
                    // The listener captures this item's model, so each tag searches with its own
                    // key.
                    tag.setOnClickListener {
                        onHistoryTagClick(
                            this,
                            value,
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Leaves the same end state as an empty load: no tags and the history block hidden.
     */
    override fun clearedHistory() {
        historyLayout?.removeAllViews()
        historyContainer?.visibility = View.GONE
    }

    /**
     * This is the fragment's own presenter instance; the activity creates a separate
     * SongSearchHistoryPresenter for itself.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(SongSearchHistoryPresenter(this))
    }

    /**
     * The empty link makes the activity show its in-screen result list rather than navigating to a
     * route.
     */
    private fun onHistoryTagClick(fragment: LiveSongInputFragment, history: SongSearchHistoryModel, v: View) {
        val searchListener: LiveSearchActions? = fragment.listener
        searchListener?.actionSearch(history.key, "")
    }

    private fun onClearHistoryClick(fragment: LiveSongInputFragment, v: View?) {
        // History is cleared only from the confirm button; the cancel handler does nothing.
        LiveTipDialog.Builder(context)
            .setMessage(resources.getString(R.string.live_str_live_song_search_clear))
            .setCancelButton(R.string.cancel) {
                onCancelClearHistory(it)
            }.setConfirmButton(R.string.confirm) {
                onConfirmClearHistory(fragment, it)
            }.build()
    }

    private fun onConfirmClearHistory(fragment: LiveSongInputFragment, it: View) {
        fragment.findPresenter(SongSearchHistoryPresenter::class.java).clearHistory()
    }

    private fun onCancelClearHistory(it: View) {
    }
}
