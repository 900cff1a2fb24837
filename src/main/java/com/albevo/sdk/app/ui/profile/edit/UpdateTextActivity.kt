/*
 * Screen for editing one text field of the profile, either the nickname or the signature, chosen
 * by the type extra passed to start. onCreate sets the title, hint, length limit and starting text
 * for that type. Tapping the right title button checks the text and hands it to
 * UpdateTextPresenter. On success the activity updates the model it received, broadcasts it
 * through ProfileChangeNotifier and finishes; on error it shows a toast and stays open.
 */
package com.albevo.sdk.app.ui.profile.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackActivityName
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.view.UpdateInfoEditView
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.UserInfoModel
import app.account.UserSession
import com.albevo.sdk.basic.utils.StringUtils

@TrackActivityName(name = "修改信息页")
class UpdateTextActivity : MVPActivity(), View.OnClickListener, UpdateTextView {
	companion object {
		const val TYPE_NICK = 1
		const val TYPE_SIGNATURE = 2

		private const val EXTRA_TYPE = "type"
		private const val EXTRA_PROFILE_MODEL = "profileModel"

		/**
		 * 启动 UpdateTextActivity
		 */
		fun start(context: Context, model: UserInfoModel?, type: Int) {
			// The model may be null; the screen then starts with empty text and skips the model
			// update on success.
			Intent(context, UpdateTextActivity::class.java)
				.putExtra(EXTRA_PROFILE_MODEL, model)
				.putExtra(EXTRA_TYPE, type)
				.apply { context.startActivity(this) }
		}
	}

	private val titleView by lazy { findViewById<TextView>(R.id.w_v_title) }
	private val titleRightView by lazy { findViewById<TextView>(R.id.w_v_right) }
	private val contentView by lazy { findViewById<UpdateInfoEditView>(R.id.uet_content) }

	private var editType = 0
	private var userInfo: UserInfoModel? = null

	private var originalText: String? = null

	override fun createPresenters(): Array<MvpPresenter> {
		return arrayOf(UpdateTextPresenter(this))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_update_text_sdk)
		// A missing type extra falls back to nickname editing; any other value leaves the title
		// and field unconfigured.
		editType = intent.getIntExtra(EXTRA_TYPE, TYPE_NICK)
		userInfo = intent.getParcelableExtra(EXTRA_PROFILE_MODEL)

		// 处理返回上一页
		findViewById<View>(R.id.w_v_back).setOnClickListener { this@UpdateTextActivity.finish() }

		// 保存内容
		titleRightView.setOnClickListener(this)

		if (editType == TYPE_NICK) {
			titleView.text = getString(R.string.edit_nick_title)
			contentView.hintText = getString(R.string.edit_nick_hint)
			// Nicknames are capped at 8 characters and signatures at 40 through the edit view's
			// maxLength.
			contentView.maxLength = 8
			// Falls back to empty text when the model or its nickname is null.
			contentView.content = if (userInfo == null) "" else userInfo!!.nickname ?: ""
		} else if (editType == TYPE_SIGNATURE) {
			titleView.text = getString(R.string.edit_signature_title)
			contentView.hintText = getString(R.string.edit_signature_hint)
			contentView.maxLength = 40
			contentView.content = if (userInfo == null) "" else userInfo!!.signature ?: ""
		}
		originalText = contentView.text
	}

	override fun onClick(v: View) {
		// 保存内容
		if (v.id == R.id.w_v_right) {
			saveContent()
		}
	}

	private fun saveContent() {
		val content = contentView.text
		// Empty input is rejected with a toast and never reaches the presenter.
		if (StringUtils.isEmpty(content)) {
			ToastUtils.show(this, getString(R.string.edit_content_null_tip))
			return
		}

		// The request follows editType; an unrecognised type makes the save button do nothing.
		if (editType == TYPE_NICK) {
			val mvpPresenter = findPresenter(UpdateTextPresenter::class.java)
			mvpPresenter.updateName(content)
		} else if (editType == TYPE_SIGNATURE) {
			val mvpPresenter = findPresenter(UpdateTextPresenter::class.java)
			mvpPresenter.updateSignature(content)
		}
	}

	override fun updateNameError(error: String) {
		ToastUtils.show(this, error)
	}

	override fun updateNameSuccess(name: String) {
		// Updates and broadcasts the passed-in model only when one was supplied.
		userInfo?.apply {
			nickname = name
			ProfileChangeNotifier.notifyProfileChanged(this)
		}
		// The session nickname is set even when no model was passed; a signature change has no
		// matching session update.
		UserSession.setUserNick(name)
		finish()
	}

	override fun updateSignatureError(error: String) {
		ToastUtils.show(this, error)
	}

	override fun updateSignatureSuccess(signature: String) {
		userInfo?.apply {
			this.signature = signature
			ProfileChangeNotifier.notifyProfileChanged(this)
		}
		finish()
	}
}
