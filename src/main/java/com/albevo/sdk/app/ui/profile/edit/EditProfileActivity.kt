/*
 * Shows the profile passed in the start intent and lets the user change its avatar, nickname,
 * signature, birthday, gender and city. A tap on a row opens another activity or a picker dialog,
 * and the picked value goes to ProfileInfoPresenter, which answers through the ProfileEditView
 * callbacks at the end of the class. The success callbacks patch the shared userInfo model,
 * publish it through ProfileChangeNotifier and update UserSession, while onProfileChange replaces
 * userInfo and re-runs bindViews to refresh the rows. onCreate must register the listener, build
 * dateFormat and read userInfo before bindViews runs, and onDestroy undoes the listener and the
 * location setup.
 */
package com.albevo.sdk.app.ui.profile.edit

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.account.UserSession
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import com.bilibili.boxing.AbsBoxingViewFragment
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.utils.BoxingFileHelper
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.codbking.widget.DatePickDialog
import com.codbking.widget.bean.DateType
import com.albevo.sdk.app.R
import com.albevo.player.v2.uicore.PermissionActivity
import com.albevo.sdk.app.signature.ActionCallback
import com.albevo.sdk.app.third.track.TrackActivityName
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.view.UpdateItemView
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.lanrenex.base.livemirror.LiveMirror
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows are driven by userInfo, which stays null when the intent carries no model; every bind and
 * success path then skips its model work, but UserSession is still told of the change.
 */
@TrackActivityName(name = "个人信息页")
class EditProfileActivity : MVPActivity(), ProfileChangeListener, View.OnClickListener,
    ProfileEditView {

    companion object {

        private const val TAG = "EditProfileActivity"
        /**
         * Shared by the camera and gallery launches, so both end in the same upload path in
         * onActivityResult.
         */
        private const val REQUEST_CODE_PICK = 23
        private const val EXTRA_PROFILE_MODEL = "profileModel"

        /**
         * Entry point; the model goes in as a Parcelable extra and onCreate reads it back with
         * getParcelableExtra under the same key.
         */
        fun start(context: Context, profileModel: UserInfoModel) {
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra(EXTRA_PROFILE_MODEL, profileModel)
            context.startActivity(intent)
        }

        /**
         * Static helper that takes the activity explicitly. It formats the picked date with
         * dateFormat, which onCreate sets, so a call before onCreate would hit the !! on null. The
         * formatted string and the computed age go to the presenter together.
         */
        private fun onBirthdaySelected(
            activity: EditProfileActivity,
            date: Date
        ) {
            val birthday = activity.dateFormat!!.format(date)
            val now = Date()
            val age = activity.calculateAge(date, now)
            activity.updateBirthday(birthday, age)
        }

        /**
         * Maps the tapped index back to its label, e.g. which = 1 picks the second label, the
         * female string, which updateSex then turns into 2.
         */
        private fun onSexItemSelected(
            activity: EditProfileActivity,
            items: Array<String>,
            di: DialogInterface,
            which: Int
        ) {
            val gender = items[which]
            activity.updateSex(gender)
        }
    }

    /**
     * Built in onCreate from R.string.simple_date_format, the same pattern the date picker is
     * given, so stored birthdays are parsed and new ones formatted with one pattern.
     */
    private var dateFormat: SimpleDateFormat? = null
    /**
     * Current profile; onProfileChange replaces it wholesale, and the update success callbacks
     * mutate it in place before they publish it.
     */
    private var userInfo: UserInfoModel? = null

    /**
     * Lazy lookups resolve on first use, which is bindViews in onCreate after setContentView;
     * touching them before the layout is set would find no view.
     */
    private val ivAvatar: ImageView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
    private val uivNick: UpdateItemView by lazy { findViewById<UpdateItemView>(R.id.uiv_nick) }
    private val uivSignature: UpdateItemView by lazy { findViewById<UpdateItemView>(R.id.uiv_signature) }
    private val uivTime: UpdateItemView by lazy { findViewById<UpdateItemView>(R.id.uiv_time) }
    private val uivSex: UpdateItemView by lazy { findViewById<UpdateItemView>(R.id.uiv_sex) }
    private val uivCity: UpdateItemView by lazy { findViewById<UpdateItemView>(R.id.uiv_city) }

    /**
     * Location started by onLocate is stopped both when a city is picked and when the picker is
     * cancelled, and it is torn down fully in onDestroy.
     */
    private fun showCityPicker() {
        CityPicker.from(this@EditProfileActivity)
            .a(true)
            .g(null)
            .f(null)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City) {
                    // Location is no longer needed once a city is chosen, whether it came from the
                    // list or from the located entry.
                    UserSession.stopLocation()
                    updateCity(data)
                }

                override fun onLocate() {
                    UserSession.requestLocation(object : ActionCallback {
                        override fun onAction(
                            code: Int,
                            cityName: String,
                            provinceName: String,
                            cityCode: String
                        ) {
                            // 按定位结果把定位城市交给城市选择器
                            if (code == 0) {
                                // Both branches pass the same city fields from the callback; only
                                // the status number given to locateComplete differs, chosen by
                                // whether code is 0.
                                CityPicker.from(this@EditProfileActivity)
                                    .locateComplete(
                                        LocatedCity(
                                            cityName,
                                            provinceName,
                                            cityCode
                                        ), 132
                                    )
                            } else {
                                CityPicker.from(this@EditProfileActivity)
                                    .locateComplete(
                                        LocatedCity(
                                            cityName,
                                            provinceName,
                                            cityCode
                                        ), 321
                                    )
                            }
                        }
                    })
                }

                override fun onCancel() {
                    UserSession.stopLocation()
                }
            })
            .i()
    }

    /**
     * Takes the difference of b.j for the two dates and floors it at zero. It then subtracts one
     * when b.f of now is below that of birthday, or when the two are equal and b.b of now is below
     * that of birthday. Example: b.j values 30 and 10 with b.f values 3 and 5 give 20, then 19.
     */
    private fun calculateAge(
        birthday: Date,
        now: Date
    ): Int {
        val yearNow = com.codbking.widget.b.j(now)
        val yearBirth = com.codbking.widget.b.j(birthday)
        var age = yearNow - yearBirth
        val monthNow = com.codbking.widget.b.f(now)
        val monthBirth = com.codbking.widget.b.f(birthday)
        val dayNow = com.codbking.widget.b.b(now)
        val dayBirth = com.codbking.widget.b.b(birthday)
        if (age <= 0) age = 0
        if (monthNow < monthBirth || monthNow == monthBirth && dayNow < dayBirth) age--
        return age
    }

    /**
     * Runs from onCreate and again on each profile change, so the listeners are simply set again.
     * Nickname, signature and city rows are written only when the new value is non-empty, so an
     * empty value leaves the previous text on screen.
     */
    private fun bindViews() {
        ivAvatar.setOnClickListener(this)
        uivNick.setOnClickListener(this)
        uivSignature.setOnClickListener(this)
        uivTime.setOnClickListener(this)
        uivSex.setOnClickListener(this)
        uivCity.setOnClickListener(this)
        userInfo?.let { userInfo ->
            ImageLoader.loadImage(ivAvatar, userInfo.avatarSmall)
            if (StringUtils.isNotEmpty(userInfo.nickname))
                uivNick.setRightText(userInfo.nickname)
            if (StringUtils.isNotEmpty(userInfo.signature))
                uivSignature.setRightText(userInfo.signature)
            if (StringUtils.isNotEmpty(userInfo.city)) {
                uivCity.setRightText(userInfo.city)
            }
        }
        bindBirthday()
        bindSex()
    }

    /**
     * Location permission gates the city picker; a denial does nothing and leaves the city row as
     * it was.
     */
    private fun requestLocationPermission() {
        PermissionActivity.start(
            this,
            PermissionActivity.PermissionRequest.of(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ).withCallback(
                object : PermissionActivity.PermissionCallback {
                    override fun onGranted() {
                        showCityPicker()
                    }

                    override fun onDenied() {
                    }
                })
        )
    }

    /**
     * A negative age marks the birthday as unset, and the row then shows the prompt string instead
     * of the stored birthday text.
     */
    private fun bindBirthday() {
        userInfo?.let { userInfo ->
            if (userInfo.age < 0) {
                uivTime.setRightText(getString(R.string.edit_birthday_right))
            } else {
                uivTime.setRightText(userInfo.birthday)
            }
        }
    }

    /**
     * Gender codes are 1 for male and 2 for female; 0 or any other value shows the prompt string.
     * These are the same codes updateSex produces.
     */
    private fun bindSex() {
        userInfo?.let { userInfo ->
            when (userInfo.gender) {
                1 -> {
                    uivSex.setRightText(getString(R.string.gender_male))
                }
                2 -> {
                    uivSex.setRightText(getString(R.string.gender_female))
                }
                else -> {
                    uivSex.setRightText(getString(R.string.edit_sex_right))
                }
            }
        }
    }

    /**
     * Only forwards to the presenter; the model and UserSession change later, in
     * updateBirthdaySuccess.
     */
    private fun updateBirthday(birthday: String, age: Int) {
        val presenter = findPresenter(ProfileInfoPresenter::class.java)
        presenter.updateBirthday(birthday, age)
    }

    /**
     * Sends the province and the city name, but updateCitySuccess receives only the city string
     * back.
     */
    private fun updateCity(city: City) {
        val presenter = findPresenter(ProfileInfoPresenter::class.java)
        presenter.updateCity(city.province, city.name)
    }

    /**
     * Opens Boxing straight into the camera, with a crop step that writes to a new file in the
     * avatar cache directory. Without a cache directory it shows a toast and stops.
     */
    internal fun toCamera() {
        val path = BoxingFileHelper.getCacheDir(this) // 获取头像cache存储路径
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showToast(
                applicationContext,
                R.string.boxing_storage_deny
            )
            return
        }
        val builder = Uri.Builder()
        builder.scheme("file")
            .appendPath(path)

        // The file name is the current millisecond time plus .png, e.g. 1234 gives 1234.png, so
        // each capture gets a fresh name.
        val fileName = String.format(
            Locale.US,
            "%s.png", System.currentTimeMillis()
        )
        val destUri = builder.appendPath(fileName).build()

        val config = BoxingConfig(
            BoxingConfig.Mode.SINGLE_IMG
        )
            .needCamera(R.drawable.ic_ctype_video)
            .needStartCameraNow(true)
            .withCropOption(
                BoxingCropOption(destUri)
            )
        Boxing.of(config)
            .withIntent(
                applicationContext,
                BoxingActivity::class.java
            )
            .start(this, REQUEST_CODE_PICK)
    }

    /**
     * Any label other than the male string maps to 2, so the two dialog items give 1 and 2
     * respectively.
     */
    private fun updateSex(gender: String) {
        val genderInt = if (gender == getString(R.string.gender_male)) {
            1
        } else {
            2
        }
        val presenter = findPresenter(ProfileInfoPresenter::class.java)
        presenter.updateSex(genderInt)
    }

    /**
     * Parcelable callback handed to BoxingConfig in the gallery flow. It holds only the user's
     * level, so it can be written to a Parcel and rebuilt from one. It keeps no reference to the
     * activity and reaches RoomConfigModel and AppContext statically instead.
     */
    private class GiftSelectedCallback(
        private val level: Int
    ) : BoxingConfig.OnGiftSelectedCallback {

        constructor(parcel: Parcel) : this(parcel.readInt())

        /**
         * Returns whether RoomConfigModel grants the "dttx" entry at this level; when it does not,
         * a tip toast is shown before the selection is refused.
         */
        override fun canSelected(): Boolean {
            val hasLevel = RoomConfigModel.getInstance().hasLevel("dttx", level)
            if (!hasLevel) {
                ToastUtils.showToastMessage(
                    AppContext.get(),
                    AppContext.get().getString(R.string.live_head_select_gif_tip)
                )
            }
            return hasLevel
        }

        /**
         * Writes only the level, matching the Parcel constructor, which reads one int back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(level)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * CREATOR lets the Parcelable machinery rebuild instances through the Parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<GiftSelectedCallback> {
            override fun createFromParcel(parcel: Parcel): GiftSelectedCallback {
                return GiftSelectedCallback(parcel)
            }

            override fun newArray(size: Int): Array<GiftSelectedCallback?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is the only presenter created here, and findPresenter looks it up for each edit in this
     * class.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ProfileInfoPresenter(this))
    }

    /**
     * When Boxing.getResult yields at least one item, the path of the first item is uploaded; when
     * it yields nothing, no upload happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = Boxing.getResult(data)
        if (!CollectionUtils.isEmpty(result)) {
            val media = result!![0]
            val path = media!!.path
            val presenter = findPresenter(ProfileInfoPresenter::class.java)
            presenter.uploadAvatar(path)
        }
    }

    /**
     * Each branch returns after starting its flow; nickname and signature are edited in
     * UpdateTextActivity, which receives the current userInfo.
     */
    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.iv_avatar -> {
                // The avatar row first asks for camera or gallery; the camera path also needs
                // camera permission before toCamera runs.
                val fragment = ImageSelectMethodFragment.newInstance()
                fragment.setListener(object : ImageSelectMethodFragment.OnMethodSelectListener {
                    override fun onCameraSelected() {
                        PermissionActivity.start(
                            this@EditProfileActivity,
                            PermissionActivity.PermissionRequest.of(
                                AbsBoxingViewFragment.CAMERA_PERMISSIONS
                            ).withCallback(
                                object : PermissionActivity.PermissionCallback {
                                    override fun onGranted() {
                                        toCamera()
                                    }

                                    override fun onDenied() {
                                    }
                                })
                        )
                    }

                    override fun onGallerySelected() {
                        // The gallery flow needs a grade entry, because its first level feeds the
                        // selection gate; with no userInfo or no grades it returns silently.
                        if (userInfo == null || userInfo?.grade?.isEmpty() == true) {
                            return
                        }
                        val path = BoxingFileHelper.getCacheDir(this@EditProfileActivity) // 获取头像cache存储路径
                        if (StringUtils.isEmpty(path)) {
                            ToastUtils.showToast(
                                applicationContext,
                                R.string.boxing_storage_deny
                            )
                            return
                        }
                        val builder = Uri.Builder()
                        builder.scheme("file")
                            .appendPath(path)

                        val fileName = String.format(
                            Locale.US,
                            "%s.png", System.currentTimeMillis()
                        )
                        val destUri = builder.appendPath(fileName).build()
                        // Unlike the camera config, this one allows GIFs, attaches the level gate
                        // and opens the gallery rather than starting the camera at once.
                        val config = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                            .withCropOption(BoxingCropOption(destUri))
                            .needGif()
                            .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant)
                            .onGiftSelectedCallback(
                                GiftSelectedCallback(
                                    userInfo!!.grade[0].level
                                )
                            )
                        "该用户是否拥有动态头像权限:${RoomConfigModel.getInstance().hasLevel(
                            "dttx",
                            userInfo!!.grade[0].level
                        )}"
                        Boxing.of(config)
                            .withIntent(
                                this@EditProfileActivity,
                                BoxingActivity::class.java
                            )
                            .start(this@EditProfileActivity, REQUEST_CODE_PICK)
                    }
                })
                fragment.showDialog(supportFragmentManager)
                return
            }
            R.id.uiv_nick -> {
                UpdateTextActivity.start(this, userInfo, UpdateTextActivity.TYPE_NICK)
                return
            }
            R.id.uiv_signature -> {
                UpdateTextActivity.start(this, userInfo, UpdateTextActivity.TYPE_SIGNATURE)
                return
            }
            R.id.uiv_time -> {
                // The picker is preset with a title, year-month-day mode and the same date pattern
                // that dateFormat uses.
                val pickDialog = DatePickDialog(this)
                pickDialog.m(100)
                //设置标题
                pickDialog.k(getString(R.string.select_birthday))
                //设置类型
                pickDialog.l(DateType.TYPE_YMD)
                //设置消息体的显示格式，日期格式
                pickDialog.g(getString(R.string.simple_date_format))
                // The stored birthday becomes the default only when it is non-empty and parses; a
                // ParseException is logged and the picker keeps its own default.
                try {
                    if (StringUtils.isNotEmpty(userInfo!!.birthday)) {
                        val defaultTime = dateFormat!!.parse(userInfo!!.birthday)
                        // 1919年以前的日期不作为默认日期
                        if (com.codbking.widget.b.j(defaultTime) >= 1919) {
                            pickDialog.j(defaultTime)
                        }
                    }
                } catch (e: java.text.ParseException) {
                    e.printStackTrace()
                }
                pickDialog.h(null)
                // The picked date is formatted and turned into an age in onBirthdaySelected before
                // it goes to the presenter.
                pickDialog.i { date ->
                    onBirthdaySelected(
                        this,
                        date
                    )
                }
                pickDialog.show()
                return
            }
            R.id.uiv_sex -> {
                // Item order fixes the index handed to onSexItemSelected: 0 is male, 1 is female.
                val items = arrayOf(getString(R.string.gender_male), getString(R.string.gender_female))
                val builder = AlertDialog.Builder(this)
                builder.setItems(
                    items
                ) { di, which -> onSexItemSelected(this, items, di, which) }
                val dialog = builder.create()
                dialog.show()
                return
            }
            R.id.uiv_city -> {
                requestLocationPermission()
                return
            }
            else -> {
                return
            }
        }
    }

    /**
     * Order matters: the layout must exist before the lazy lookups, and dateFormat and userInfo
     * must be set before bindViews reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        ProfileChangeNotifier.addListener(this)
        dateFormat = SimpleDateFormat(getString(R.string.simple_date_format))
        userInfo = intent.getParcelableExtra(EXTRA_PROFILE_MODEL)
        bindViews()
        // Location setup starts here and is paired with destroyLocation in onDestroy; the city
        // picker requests and stops updates in between.
        UserSession.initLocation(this)
    }

    /**
     * Unregisters before super so that no later profile change reaches a destroyed activity.
     */
    override fun onDestroy() {
        ProfileChangeNotifier.removeListener(this)
        UserSession.destroyLocation()
        super.onDestroy()
    }

    /**
     * Takes the published model as the new userInfo and rebinds every row from it.
     */
    override fun onProfileChange(userInfoModel: UserInfoModel) {
        this.userInfo = userInfoModel
        bindViews()
    }

    /**
     * A BusinessException shows its own message; any other failure shows a generic string.
     */
    override fun onUploadAvatarError(throwable: Throwable) {
        if (throwable is BusinessException) {
            ToastUtils.showToastMessage(this, throwable.message)
        } else {
            ToastUtils.showToast(this, R.string.upload_avatar_error)
        }
    }

    /**
     * Stores the new URL on the model and reloads the avatar right away, then publishes the model,
     * posts a profileUpdateAvatar event on LiveMirror and tells UserSession.
     */
    override fun onUploadedAvatar(avatarUrl: String) {
        ToastUtils.showToast(this, R.string.uploaded_avatar)
        userInfo?.let { userInfo ->
            userInfo.avatarSmall = avatarUrl
            ImageLoader.loadImage(ivAvatar, userInfo.avatarSmall)
            ProfileChangeNotifier.notifyProfileChanged(userInfo)
        }
        // 修改头像
        LiveMirror.getInstance().post("profileUpdateAvatar", "")
        UserSession.onAvatarChanged(avatarUrl)
    }

    override fun onUploadingAvatar() {
        ToastUtils.showToast(this, R.string.uploading_avatar)
    }

    override fun updateBirthdayError(error: String) {
        ToastUtils.showToastMessage(this, error)
    }

    /**
     * Birthday and age are set together, so the negative-age check in bindBirthday sees the new
     * age on the next bind.
     */
    override fun updateBirthdaySuccess(birthday: String, age: Int) {
        userInfo?.let { userInfo ->
            userInfo.birthday = birthday
            userInfo.age = age
            ProfileChangeNotifier.notifyProfileChanged(userInfo)
        }
        UserSession.onAgeChanged(age)
    }

    override fun updateCityError(error: String) {
        ToastUtils.showToastMessage(this, error)
    }

    /**
     * Only the city is stored on the model; the province sent with the request is not kept here.
     */
    override fun updateCitySuccess(city: String) {
        userInfo?.let { userInfo ->
            userInfo.city = city
            ProfileChangeNotifier.notifyProfileChanged(userInfo)
        }
        UserSession.onCityChanged(city)
    }

    override fun updateSexError(error: String) {
        ToastUtils.showToastMessage(this, error)
    }

    /**
     * UserSession receives the gender code as a string, e.g. 2 becomes "2".
     */
    override fun updateSexSuccess(gender: Int) {
        userInfo?.let { userInfo ->
            userInfo.gender = gender
            ProfileChangeNotifier.notifyProfileChanged(userInfo)
        }
        UserSession.onSexChanged(gender.toString())
    }
}
