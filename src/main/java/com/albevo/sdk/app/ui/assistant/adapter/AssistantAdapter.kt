/*
 * Adapts assistant conversation items for a RecyclerView, splitting them by isFrom into two row
 * kinds with separate layouts. AssistantHolder binds what both kinds share: avatar, an optional
 * time label, either a text bubble or a remote image sized once it loads, an optional title and an
 * optional link that routes and reports a click. ToHolder adds upload state on top, showing
 * progress or a retry view and passing retry taps to the OnRetryListener the adapter was built
 * with. Holders are recycled, so each bind sets every visibility it touches from the current
 * model.
 */
package com.albevo.sdk.app.ui.assistant.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.basic.utils.ImageLoader

import app.assistant.model.AssistantModel

import com.lanrenex.toolkits.android.DensityUtils.dpToPx
import com.lanrenex.toolkits.android.DensityUtils.getScreenWidth
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.albevo.sdk.basic.utils.StringUtils.isEmpty

internal class AssistantAdapter(context: Context?, private val onRetryListener: OnRetryListener) :
    AbstractBaseRecyclerAdapter<AssistantModel, AssistantAdapter.AssistantHolder>(context) {

    companion object {
        private const val VIEW_TYPE_FROM = 0 //客服
        private const val VIEW_TYPE_TO = 1 //自己
    }

    /**
     * Returns the two view-type constants rather than layout resources; the layouts themselves are
     * picked in onCreateViewHolder.
     */
    override fun getLayoutResIds(): IntArray {
        return intArrayOf(VIEW_TYPE_FROM, VIEW_TYPE_TO)
    }

    override fun getItemViewType(position: Int): Int {
        // getItem must be non-null at every position because of the !! here.
        return if (getItem(position)!!.isFrom) {
            VIEW_TYPE_FROM
        } else {
            VIEW_TYPE_TO
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AssistantHolder {
        return if (viewType == VIEW_TYPE_FROM) {
            AssistantHolder(
                context, LayoutInflater.from(context)
                    .inflate(R.layout.item_msg_assistant_from_iuv, viewGroup, false)
            )
        } else {
            // Any view type other than VIEW_TYPE_FROM gets the outgoing layout and the
            // retry-capable holder.
            ToHolder(
                context, LayoutInflater.from(context)
                    .inflate(R.layout.item_msg_assistant_to, viewGroup, false), onRetryListener
            )
        }
    }

    /**
     * open so ToHolder can reuse the shared binding and add its upload state after it.
     */
    internal open class AssistantHolder(
        context: Context?, itemView: View
    ) : AbstractBaseRecyclerAdapter.AbstractViewHolder<AssistantModel>(context, itemView) {

        companion object {

            /**
             * Sizes are in dp and converted to pixels with dpToPx where used.
             */
            private const val MIN_SIZE_DP: Int = 60

            private const val IMAGE_WIDTH_DP: Int = 152   // 宽

            private const val MIN_LINK_SIZE_DP: Int = 60

            private const val MAX_IMAGE_HEIGHT_DP: Int = 192   // 高最大值

            /**
             * Opens model.link through the router and records a click event tagged with the
             * message id.
             */
            private fun onLinkClick(holder: AssistantHolder, model: AssistantModel, view: View) {
                RouteNavigator.navigate(holder.context, model.link)
                TrackReporter.trackElementClickSimple(
                    holder.context.getString(R.string.track_element_assistant_click_link),
                    holder.context.getString(R.string.msg_center), model.id
                )
            }
        }

        var avatarView: ImageView = itemView.findViewById(R.id.ivAvatar)
        var messageImageView: ImageView = itemView.findViewById(R.id.ivMsg)
        var messageTextView: TextView = itemView.findViewById(R.id.tvMsg)
        var timeView: TextView = itemView.findViewById(R.id.tvTime)
        /**
         * These three are nullable and used only through ?., so the holder still binds a layout
         * that lacks these ids.
         */
        var titleView: TextView? = itemView.findViewById(R.id.tvTitle)
        var linkView: TextView? = itemView.findViewById(R.id.tvLink)
        var contentLayout: LinearLayout? = itemView.findViewById(R.id.llContent)

        init {
            ViewUtils.clipRoundCorner(timeView, 12f)
            linkView?.let { ViewUtils.clipRoundCorner(it, 5f) }
            // The content bubble gets a white background with one 1dp corner and three 8dp
            // corners, built once per holder rather than on each bind.
            contentLayout?.setBackgroundDrawable(
                ShapeBuilder(0)
                    .cornerRadii(
                        dpToPx(1f).toFloat(),
                        dpToPx(8f).toFloat(),
                        dpToPx(8f).toFloat(),
                        dpToPx(8f).toFloat()
                    )
                    .solidColor(Color.parseColor("#ffffff"))
                    .build()
            )
        }

        /**
         * Rounded corners are applied through Glide, with ic_holder_assistant as the error image.
         */
        private fun loadImage(model: AssistantModel) {
            val options = RequestOptions()
                .transform(RoundedCorners(dpToPx(4f)))
                .error(R.drawable.ic_holder_assistant)
            Glide.with(context)
                .load(model.imgUrl)
                .apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the image view shrinks to a 60dp square for the error image;
                        // returning false lets Glide go on to set that drawable.
                        val params = messageImageView.layoutParams
                        params.width = dpToPx(60f)
                        params.height = dpToPx(60f)
                        messageImageView.layoutParams = params
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The decoded drawable's intrinsic size gives the aspect ratio used below.
                        val width = resource.intrinsicWidth
                        val height = resource.intrinsicHeight

                        val params = messageImageView.layoutParams
                        // Width is fixed at 152dp and height follows the aspect ratio with a 60dp
                        // floor, in integer pixels; at density 2 for a 100×400 image: width 304,
                        // height max(120, 304*400/100) = 1216.
                        params.width = dpToPx(IMAGE_WIDTH_DP.toFloat())
                        params.height = Math.max(
                            dpToPx(MIN_SIZE_DP.toFloat()),
                            params.width * height / width
                        )
                        // Tall images past 192dp are capped instead; continuing the example,
                        // height becomes 384 and width max(120, 384*100/400 = 96) = 120, keeping
                        // the 60dp floor.
                        if (height > width && params.height > dpToPx(
                                MAX_IMAGE_HEIGHT_DP.toFloat()
                            )
                        ) {
                            params.height = dpToPx(MAX_IMAGE_HEIGHT_DP.toFloat())
                            params.width = Math.max(
                                dpToPx(MIN_SIZE_DP.toFloat()),
                                params.height * width / height
                            )
                        }
                        messageImageView.layoutParams = params
                        // Returning false lets Glide still put the resource into the image view.
                        return false
                    }

                })
                .into(messageImageView)
        }

        override fun bind() {
            // data must be set before bind, since it is unwrapped with !!.
            val model = data!!
            ImageLoader.loadImage(avatarView, model.avatar)
            // An empty time, such as one the activity clears as a repeat of the previous row,
            // hides the label entirely.
            timeView.visibility = if (isEmpty(model.time)) View.GONE else View.VISIBLE
            timeView.text = model.time

            // 文字最大宽度 = 屏幕宽度 - 容器margin(71dp + 71dp) - 容器padding(12dp + 12dp)
            val titleMaxWidth = getScreenWidth(context) - dpToPx(71f) * 2 - dpToPx(12f) * 2

            // Empty content means an image message, so the text view is hidden and the image is
            // loaded; otherwise the text is shown, capped at the computed width.
            if (isEmpty(model.content)) {
                messageImageView.visibility = View.VISIBLE
                messageTextView.visibility = View.GONE
                loadImage(model)
            } else {
                messageImageView.visibility = View.GONE
                messageTextView.visibility = View.VISIBLE
                messageTextView.text = model.content
                messageTextView.maxWidth = titleMaxWidth
            }

            titleView?.run {
                visibility = if (isEmpty(model.title)) View.GONE else View.VISIBLE
                text = model.title
                maxWidth = titleMaxWidth
            }

            linkView?.run {
                visibility = if (!isEmpty(model.link)) View.VISIBLE else View.GONE
                // A link forces the text bubble to at least 120dp wide; without one the minimum
                // goes back to 0, so a recycled holder does not keep the old width.
                messageTextView.minWidth = if (!isEmpty(model.link)) dpToPx(120f) else 0
                // Set on every bind so the click captures the model bound now, not one from an
                // earlier use of this holder.
                setOnClickListener {
                    onLinkClick(this@AssistantHolder, model, this)
                }
            }
        }

    }

    class ToHolder(
        context: Context?, itemView: View, retryListener: OnRetryListener?
    ) : AssistantHolder(context, itemView) {

        /**
         * Upload widgets are looked up once when the holder is created, from the outgoing layout.
         */
        var uploadingView: View = itemView.findViewById(R.id.vUploading)
        var retryView: TextView = itemView.findViewById(R.id.tvRetry)
        var uploadingProgress: ProgressBar = itemView.findViewById(R.id.pbUploading)
        var retryListener: OnRetryListener? = retryListener

        /**
         * Uploading shows the container and the progress bar, an upload error shows the container
         * and the retry text, and with both flags false all three are hidden.
         */
        fun updateRetryState() {
            uploadingView.visibility =
                if (data!!.isUploading || data!!.isUploadError) View.VISIBLE else View.GONE
            uploadingProgress.visibility = if (data!!.isUploading) View.VISIBLE else View.GONE
            retryView.visibility = if (data!!.isUploadError) View.VISIBLE else View.GONE
        }

        override fun bind() {
            // The shared bind runs first, then the retry listener and upload state are applied, so
            // a recycled holder refreshes both.
            super.bind()
            retryView.setOnClickListener {
                onRetryClick(this, it)
            }
            updateRetryState()
        }

        companion object {
            private fun onRetryClick(holder: ToHolder, view: View) {
                // holder.data is read at tap time, so the retry goes out for whichever model is
                // bound then; with no listener the tap is ignored.
                holder.retryListener?.onRetry(holder.data)
            }
        }

    }

    /**
     * Receives the model of an outgoing row whose retry view was tapped; the model may be null.
     */
    interface OnRetryListener {
        fun onRetry(model: AssistantModel?)
    }
}
