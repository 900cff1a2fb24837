/*
 * Edits either the nickname or the signature held in a UserInfoModel through a single text field,
 * and the type extra passed to start picks which one. onCreate sets the title, hint, length limit
 * and starting text for that mode. Tapping the right title action runs submit, which sends
 * non-empty text to UpdateTextPresenter. The presenter answers through the UpdateTextView
 * callbacks: a success updates the model, notifies ProfileEditHelper and finishes, and an error is
 * shown as a toast.
 */
package com.albevo.live.ui.profile.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.albevo.live.R
import com.albevo.live.ui.business.model.UserInfoModel
import com.albevo.player.profile.widget.UpdateInfoEditView
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.third.track.TrackActivityName
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.basic.utils.ToastUtils

@TrackActivityName(name = "修改信息页")
class UpdateTextActivity : MVPActivity(), View.OnClickListener, UpdateTextView {

    /**
     * Defaults to TYPE_NICK when the extra is missing; any other value besides TYPE_NICK or
     * TYPE_SIGNATURE leaves the field unconfigured and makes submit do nothing.
     */
    private var type: Int = TYPE_NICK
    /**
     * May be null if no model was passed; editing still works, but the success callbacks then skip
     * updating and notifying.
     */
    private var userInfo: UserInfoModel? = null
    private var content: String? = null

    private val titleView by lazy { findViewById<TextView>(R.id.w_v_title) }
    private val titleRightView by lazy { findViewById<TextView>(R.id.w_v_right) }
    private val contentView by lazy { findViewById<UpdateInfoEditView>(R.id.uet_content) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_text)

        type = intent.getIntExtra(EXTRA_TYPE, TYPE_NICK)
        userInfo = intent.getParcelableExtra(EXTRA_PROFILE)
        findViewById<View>(R.id.w_v_back).setOnClickListener { finish() }
        titleRightView.setOnClickListener(this)

        if (TYPE_NICK == type) {
            titleView.text = getString(R.string.edit_nick_title)
            contentView.setHintText(getString(R.string.edit_nick_hint))
            // Nicknames are limited to 8 characters here, and signatures to 40 in the branch
            // below.
            contentView.setMaxLength(8)
            contentView.setContent(userInfo?.nickname ?: "")
        } else if (TYPE_SIGNATURE == type) {
            titleView.text = getString(R.string.edit_signature_title)
            contentView.setHintText(getString(R.string.edit_signature_hint))
            contentView.setMaxLength(40)
            contentView.setContent(userInfo?.signature ?: "")
        }
        content = contentView.text
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(UpdateTextPresenter(this))
    }

    override fun onClick(v: View) {
        if (v.id == R.id.w_v_right) {
            submit()
        }
    }

    private fun submit() {
        val text = contentView.text
        // Empty input is rejected here with a toast and never reaches the presenter.
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(this, getString(R.string.edit_content_null_tip))
            return
        }
        if (type == TYPE_NICK) {
            findPresenter(UpdateTextPresenter::class.java).updateName(text)
        } else if (type == TYPE_SIGNATURE) {
            findPresenter(UpdateTextPresenter::class.java).updateSignature(text)
        }
    }

    override fun updateSignatureSuccess(signature: String) {
        userInfo?.signature = signature
        userInfo?.let { ProfileEditHelper.notifyProfileChanged(it) }
        finish()
    }

    override fun updateSignatureError(error: String) {
        ToastUtils.show(this, error)
    }

    override fun updateNameSuccess(name: String) {
        userInfo?.nickname = name
        userInfo?.let { ProfileEditHelper.notifyProfileChanged(it) }
        // Unlike the signature path, a new nickname is also pushed to AccountManager so the
        // current account holds the same name.
        AccountManager.getInstance().updateNickname(name)
        finish()
    }

    override fun updateNameError(error: String) {
        ToastUtils.show(this, error)
    }

    companion object {

        const val TYPE_NICK = 1
        const val TYPE_SIGNATURE = 2
        private const val EXTRA_PROFILE = "profileModel"
        private const val EXTRA_TYPE = "type"

        /**
         * The type should be TYPE_NICK or TYPE_SIGNATURE; the model travels as a parcelable extra
         * and is read back in onCreate.
         */
        fun start(context: Context, model: UserInfoModel?, type: Int) {
            val intent = Intent(context, UpdateTextActivity::class.java)
            intent.putExtra(EXTRA_PROFILE, model)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }
}
