/*
 * Lays out a row of grade badges, one ImageView for each image URL, each 20dp tall with a 5dp
 * right margin unless the sized overloads change that. setGrade clears the children and rebuilds
 * them from the list. Each badge is loaded with Glide, and once the image is ready
 * GradeImageTarget widens the view to keep the image's aspect ratio at the set height. The
 * GradeModel overloads map each model to its small icon URL and delegate to the matching setGrade.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.albevo.live.ui.profile.helper.ProfileHelper
import com.albevo.player.v2.utils.glide.GlideRequestHelper
import com.albevo.sdk.business.business.main.model.GradeModel
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.toolkits.android.DensityUtils

class ProfileGradesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var grades: List<String>? = null


    fun setGrade(current: List<String>) {
        // The lists differ when their sizes differ or when any position holds strings that
        // StringUtils.equals calls unequal. In the loop, the sizes already match, so current[i]
        // stays in range.
        var needToChange = this.grades == null || (CollectionUtils.size(this.grades) != CollectionUtils.size(current))
        if (!needToChange) {
            for (i in 0 until CollectionUtils.size(this.grades)) {
                if (!StringUtils.equals(this.grades!![i], current[i])) {
                    needToChange = true
                    break
                }
            }
        }
        //  需要改变化，否则不变化
        if (!needToChange) {
            return
        }
        removeAllViews()

        current.forEach {
            val imageView = ImageView(context)
            // The height is a fixed pixel value, and the width wraps until GradeImageTarget sets
            // it from the image's proportions.
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(20f))
            params.rightMargin = DensityUtils.dpToPx(5f)
            params.gravity = Gravity.CENTER_VERTICAL
            imageView.layoutParams = params
            // Glide keeps both the source and the transformed image in its disk cache and
            // cross-fades each badge in.
            GlideRequestHelper
                .with(imageView)
                .asDrawable()
                .load(it)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(GradeImageTarget(imageView))
                .into(imageView)
            addView(imageView)
        }
        requestLayout()
    }

    /**
     * The same badges with the given height and right margin, in pixels.
     */
    fun setGrade(current: List<String>, height: Int, margin: Int) {
        // The height and margin are written after setGrade, so they replace the 20dp and 5dp
        // defaults on every current child.
        setGrade(current)
        for (i in 0 until childCount) {
            val params = getChildAt(i).layoutParams as LayoutParams
            params.height = height
            params.rightMargin = margin
        }
    }

    /**
     * The badges of the given grades, by their small icons.
     */
    fun setGradeModel(current: List<GradeModel>) {
        setGrade(current.map { it.iconSmall })
    }

    fun setGradeModel(current: List<GradeModel>, height: Int, margin: Int) {
        setGrade(current.map { it.iconSmall }, height, margin)
    }

    class GradeImageTarget(private val imageView: ImageView) : ProfileHelper.ResourceTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable) {
            // The check skips drawables with no intrinsic height, which would otherwise divide by
            // zero.
            if (resource.intrinsicHeight != 0) {
                // The width follows the height already in layoutParams: a 60×20 image at a 40px
                // height gets 40 * 60 / 20 = 120px. Multiplying first keeps precision, because
                // integer division drops the remainder.
                imageView.layoutParams.width =
                    imageView.layoutParams.height * resource.intrinsicWidth / resource.intrinsicHeight
            }
        }
    }

}
