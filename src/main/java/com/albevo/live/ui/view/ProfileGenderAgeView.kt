/*
 * Shows a gender icon and an optional age in one badge whose background follows the gender. setAge
 * and the setGender methods each change only their own views, so they can be called in either
 * order. setAge, however, sets the badge height to 18dp and setGenderOnly sets it to 14dp, so the
 * last of these two calls decides the height.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.live.utils.ViewVisibility
import com.albevo.sdk.basic.utils.StringUtils

class ProfileGenderAgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivGenderIcon by lazy { findViewById<ImageView>(R.id.ivGenderIcon) }
    private val tvAgeTxt by lazy { findViewById<TextView>(R.id.tvAgeTxt) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_gender_age, this, true)

    }

    fun setAge(age: String?) {
        if (age.isNullOrEmpty()) {
            ViewVisibility.hide(tvAgeTxt)
        } else {
            tvAgeTxt.text = age
            ViewVisibility.show(tvAgeTxt)
        }
        // Writes into the existing layoutParams, so the view must already have them, as it does
        // once it sits in a parent layout; requestLayout then applies the new height.
        layoutParams.height = DimenUtil.dpToPx(18)
        requestLayout()
    }

    fun setGender(genderStr: String?) {
        // -1 is the fallback handed to StringUtils.parseInt, and -1 falls into the unknown case
        // below.
        setGender(StringUtils.parseInt(genderStr, -1))
    }

    fun setGender(gender: Int) {
        // 1 picks the male background and icon and 2 picks the female ones. Every other value,
        // such as 0 or -1, picks the unknown ones, and the icon is shown in every case.
        when (gender) {
            1 -> {
                // 男
                ViewVisibility.show(ivGenderIcon)
                setBackgroundResource(R.drawable.shape_profile_gender_male)
                ivGenderIcon.setImageResource(R.drawable.ic_profile_male_live)
            }
            2 -> {
                // 女
                ViewVisibility.show(ivGenderIcon)
                setBackgroundResource(R.drawable.shape_profile_gender_female)
                ivGenderIcon.setImageResource(R.drawable.ic_profile_female_live)
            }
            else -> {
                // 其他
                ViewVisibility.show(ivGenderIcon)
                setBackgroundResource(R.drawable.shape_profile_gender_unknown)
                ivGenderIcon.setImageResource(R.drawable.ic_profile_gender_unknown)
            }
        }
    }

    /**
     * 设置性别，但是高度正好符合只有性别的规则
     */
    fun setGenderOnly(gender: Int) {
        // 14dp fits a badge that holds only the icon; a later setAge call sets the height back to
        // 18dp.
        layoutParams.height = DimenUtil.dpToPx(14)
        requestLayout()

        setGender(gender)
    }
}
