/*
 * Lets the user edit their avatar, nickname, signature, birthday, gender and city, starting from a
 * UserInfoModel passed in the launching Intent. Taps go through onClick: nickname and signature
 * open UpdateTextActivity, while birthday, gender and city are picked in dialogs or a city picker
 * and sent to EditProfilePresenter. Avatars come back from a Boxing album or camera flow through
 * onActivityResult and are then uploaded. The presenter reports back through the EditProfileView
 * callbacks, which write the new value into the shared userInfo, pass it to
 * ProfileEditHelper.notifyProfileChange and update AccountManager. onProfileChange replaces
 * userInfo and re-runs initViews, so the items are redrawn from the model.
 */
package com.albevo.live.ui.profile.edit

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bilibili.boxing.AbsBoxingViewFragment
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.config.BoxingCropOption
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.codbking.widget.DatePickDialog
import com.codbking.widget.b_2
import com.codbking.widget.bean.DateType
import com.albevo.live.R
import com.albevo.live.ui.business.model.UserInfoModel
import com.albevo.player.profile.widget.UpdateItemView
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.servers.config.BusinessException
import com.albevo.player.v2.third.track.TrackActivityName
import com.albevo.player.v2.uicore.PermissionActivity
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@TrackActivityName(name = "")
class EditProfileActivity : MVPActivity(), View.OnClickListener, ProfileChangeListener, EditProfileView {
    /**
     * Model the screen renders and edits in place; null when the Intent lacks the extra, and then
     * initViews and the success callbacks skip their model updates.
     */
    private var userInfo: UserInfoModel? = null
    /**
     * Built in onCreate from the R.string.simple_date_format pattern; it parses the stored
     * birthday and formats the picked one, so both use the same text form.
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * Created and configured once in onCreate; the city picker callbacks drive it, and onDestroy
     * passes it to h().
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Replaced each time the picker's b() callback runs; the current reference is what onPick and
     * a() hand to locationClient.b.
     */
    private var locationListener: AMapLocationListener? = null

    /**
     * Looked up on first use, so these must not be read before setContentView in onCreate.
     */
    private val avatarView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
    private val nickItem by lazy { findViewById<UpdateItemView>(R.id.uiv_nick) }
    private val signatureItem by lazy { findViewById<UpdateItemView>(R.id.uiv_signature) }
    private val timeItem by lazy { findViewById<UpdateItemView>(R.id.uiv_time) }
    private val sexItem by lazy { findViewById<UpdateItemView>(R.id.uiv_sex) }
    private val cityItem by lazy { findViewById<UpdateItemView>(R.id.uiv_city) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile_info)
        ProfileEditHelper.register(this)
        dateFormat = SimpleDateFormat(getString(R.string.simple_date_format))
        // Read before initViews so the first render has the model; dateFormat is set just before
        // because the birthday tap parses with it.
        userInfo = intent.getParcelableExtra(PROFILE_MODEL_KEY)
        initViews()
        // 声明AMapLocationClient类对象
        locationClient = AMapLocationClient(applicationContext)
        // 初始化定位参数
        val locationOption = AMapLocationClientOption()
        // 设置返回地址信息
        locationOption.setNeedAddress(true)
        // 设置只定位一次
        locationOption.setOnceLocation(true)
        locationOption.setOnceLocationLatest(true)

        // 给定位客户端对象设置定位参数
        locationClient!!.setLocationOption(locationOption)
    }

    /**
     * Also re-run from onProfileChange; it re-attaches the same click listener and rewrites texts,
     * but an empty nickname, signature or city skips setRightText, so the item keeps whatever text
     * it showed before.
     */
    private fun initViews() {

        avatarView.setOnClickListener(this)
        nickItem.setOnClickListener(this)
        signatureItem.setOnClickListener(this)
        timeItem.setOnClickListener(this)
        sexItem.setOnClickListener(this)
        cityItem.setOnClickListener(this)
        userInfo?.let { userInfo ->
            ImageLoader.loadImage(avatarView, userInfo.avatarSmall)
            if (StringUtils.isNotEmpty(userInfo.nickname)) {
                nickItem.setRightText(userInfo.nickname)
            }
            if (StringUtils.isNotEmpty(userInfo.signature)) {
                signatureItem.setRightText(userInfo.signature)
            }
            if (StringUtils.isNotEmpty(userInfo.city)) {
                cityItem.setRightText(userInfo.city)
            }
        }
        showBirthday()
        showSex()
    }

    private fun showBirthday() {
        userInfo?.let { userInfo ->
            if (userInfo.age < 0) {
                timeItem.setRightText(getString(R.string.edit_birthday_right))
            } else {
                timeItem.setRightText(userInfo.birthday)
            }
        }
    }

    private fun showSex() {
        userInfo?.let { userInfo ->
            when (userInfo.gender) {
                1 -> sexItem.setRightText(getString(R.string.gender_male))
                2 -> sexItem.setRightText(getString(R.string.gender_female))
                else -> sexItem.setRightText(getString(R.string.edit_sex_right))
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_avatar ->{
                // Both choices end in onActivityResult with REQUEST_CODE_AVATAR; the camera choice
                // first goes through PermissionActivity with AbsBoxingViewFragment.b, while the
                // album choice starts Boxing at once.
                ImageSelectMethodFragment.create().apply {
                    setListener(object : ImageSelectMethodFragment.ImageSourceListener {
                        override fun onCameraSelected() {
                            PermissionActivity.start(this@EditProfileActivity, PermissionActivity.PermissionRequestBuilder.create(*AbsBoxingViewFragment.b).setCallback(object  : PermissionActivity.PermissionCallback{
                                override fun onGranted() {
                                    launchCamera()
                                }

                                // A denial does nothing: no message is shown and the camera is not
                                // launched.
                                override fun onDenied() {

                                }
                            }))
                        }

                        override fun onAlbumSelected() {
                            val pathName = com.bilibili.boxing.utils.c.a(this@EditProfileActivity)
                            // An empty path from c.a stops here with the storage toast, before any
                            // Boxing screen opens.
                            if (StringUtils.isEmpty(pathName)) {
                                ToastUtils.show(applicationContext, R.string.boxing_storage_deny)
                                return
                            }
                            // The cropped file is named after the current millisecond count, e.g.
                            // 1234.png when currentTimeMillis returns 1234, so picks made in
                            // different milliseconds never share a name.
                            val destUri = Uri.Builder()
                                .scheme("file")
                                .appendPath(pathName)
                                .appendPath(
                                    String.format(
                                        Locale.US, "%s.png", System.currentTimeMillis()
                                    )
                                )
                                .build()
                            Boxing.of(
                                BoxingConfig(
                                    BoxingConfig.Mode.SINGLE_IMG
                                ).withCropOption(
                                    BoxingCropOption(
                                        destUri
                                    )
                                ).withMediaPlaceHolderRes(
                                    R.drawable.ic_holder_assistant
                                )
                            ).withIntent(
                                this@EditProfileActivity, BoxingActivity::class.java
                            ).start(
                                this@EditProfileActivity,
                                REQUEST_CODE_AVATAR
                            )
                        }

                    })
                }.show(this)
            }
            // The int selects the field UpdateTextActivity edits, matching the item tapped: 1 for
            // the nickname and 2 for the signature.
            R.id.uiv_nick -> UpdateTextActivity.start(this, userInfo, 1)
            R.id.uiv_signature -> UpdateTextActivity.start(this, userInfo, 2)
            R.id.uiv_time -> {
                val pickDialog = DatePickDialog(this)
                pickDialog.a(100)
                pickDialog.a(getString(R.string.select_birthday))
                pickDialog.a(DateType.TYPE_YMD)
                // Gets the same pattern string that dateFormat was built from, so the dialog and
                // the stored birthday text agree.
                pickDialog.b(getString(R.string.simple_date_format))
                try {
                    // The stored birthday is preset only when it parses; an empty birthday gives
                    // null, and a ParseException is printed, so in both cases no date is passed to
                    // the dialog.
                    val date = userInfo!!.let { userInfo ->
                        if (StringUtils.isNotEmpty(userInfo.birthday)) {
                            dateFormat!!.parse(userInfo.birthday)
                        } else {
                            null
                        }

                    }
                    date?.let {
                        // A parsed date for which b_2.d returns less than 1919 is not passed to
                        // the dialog.
                        if (b_2.d(date) < 1919) {
                            return@let
                        }
                        pickDialog.a(date)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // The cast picks which overload of a() receives the null, so the dialog is given
                // no c listener.
                pickDialog.a(null as com.codbking.widget.c?)
                pickDialog.a(object : com.codbking.widget.d {
                    // On confirm, the date is formatted and an age computed against the current
                    // time, then both go to the presenter; userInfo changes only later, in
                    // updateBirthdaySuccess.
                    override fun a(date: Date) {
                        val birthday = dateFormat!!.format(date)
                        val now = Date()
                        val age = calculateAge(date, now)
                        saveBirthday(birthday, age)
                    }
                })
                pickDialog.show()
            }
            R.id.uiv_sex -> {
                // The labels are the strings saveSex compares against, so index 0 becomes gender 1
                // and index 1 becomes gender 2.
                val genders = arrayOf(getString(R.string.gender_male), getString(R.string.gender_female))
                AlertDialog.Builder(this).setItems(genders, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        saveSex(genders[which].toString())
                        SensorsDataAutoTrackHelper.trackDialog(di, which)
                    }
                }).create().show()
            }
            // The city picker opens only after this permission request is granted; create() is
            // called here with no arguments.
            R.id.uiv_city -> requestCityPickPermission()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Subtracts the b_2.d, b_2.e and b_2.f values of the two dates and takes one off when the e
     * difference is negative, or zero with a negative f difference. For example, differences 30,
     * -2, 5 give 29; 30, 0, -1 give 29; 30, 0, 0 give 30. A d difference of 0 or less is first set
     * to 0, so 0, -1, 0 returns -1, which showBirthday renders as the placeholder.
     */
    private fun calculateAge(birthday: Date, now: Date): Int {
        val year = b_2.d(now) - b_2.d(birthday)
        val month = b_2.e(now) - b_2.e(birthday)
        val day = b_2.f(now) - b_2.f(birthday)
        val age = if (year <= 0) 0 else year
        return if (month < 0 || month == 0 && day < 0) age - 1 else age
    }

    /**
     * Uses the same storage check and file naming as the album path, and adds needCamera and
     * needStartCameraNow(true). The intent is built from applicationContext, but results still
     * return to this activity.
     */
    private fun launchCamera() {
        val pathName = com.bilibili.boxing.utils.c.a(this)
        if (StringUtils.isEmpty(pathName)) {
            ToastUtils.show(applicationContext, R.string.boxing_storage_deny)
            return
        }
        val destUri = Uri.Builder()
            .scheme("file")
            .appendPath(pathName)
            .appendPath(
                String.format(
                    Locale.US, "%s.png", System.currentTimeMillis()
                )
            )
            .build()
        val cameraConfig = BoxingConfig(
            BoxingConfig.Mode.SINGLE_IMG
        )
            .needCamera(R.drawable.ic_ctype_video)
            .needStartCameraNow(true)
            .withCropOption(
                BoxingCropOption(
                    destUri
                )
            )
        Boxing.of(cameraConfig)
            .withIntent(applicationContext, BoxingActivity::class.java)
            .start(
                this@EditProfileActivity,
                REQUEST_CODE_AVATAR
            )
    }

    private fun showCityPicker() {
        CityPicker.from(this).enableAnimation(true).setLocatedCity(null).setHotCities(null)
            .setOnPickListener(object : OnPickListener {
                // A chosen city first hands the current listener to locationClient.b and calls
                // locationClient.b(), then goes to the presenter.
                override fun onPick(position: Int, data: City) {
                    locationClient?.b(locationListener)
                    locationClient?.b()
                    saveCity(data)
                }

                // Runs the same two locationClient.b calls as onPick, but saves nothing.
                override fun a() {
                    locationClient?.b(locationListener)
                    locationClient?.b()
                }

                // Builds a new listener each time, so a later onPick or a() passes the newest one
                // to locationClient.b.
                override fun b() {
                    locationListener = object : AMapLocationListener {
                        override fun onLocationChanged(location: AMapLocation) {
                            // Both branches send a LocatedCity built from the same city, province
                            // and city code; only the second argument to locateComplete differs.
                            if (location.errorCode == 0) {
                                CityPicker.from(this@EditProfileActivity)
                                    .locateComplete(LocatedCity(
                                        location.city,
                                        location.province,
                                        location.cityCode
                                    ), 132);
                            } else {
                                CityPicker.from(this@EditProfileActivity)
                                    .locateComplete(LocatedCity(
                                        location.city,
                                        location.province,
                                        location.cityCode
                                    ), 321);
                            }
                        }
                    }
                    locationClient?.a(locationListener)
                    locationClient?.a()
                }
            }).show()
    }

    private fun requestCityPickPermission() {
        PermissionActivity.start(
            this,
            PermissionActivity.PermissionRequestBuilder.create().setCallback(object : PermissionActivity.PermissionCallback {
                override fun onGranted() {
                    showCityPicker()
                }

                override fun onDenied() {

                }
            })
        )
    }

    private fun saveCity(city: City) {
        // Sends the province and the city name; updateCitySuccess later receives one city string
        // from the presenter.
        findPresenter(EditProfilePresenter::class.java).saveCity(city.province, city.name)
    }

    private fun saveSex(sex: String) {
        // Any label other than the male string, the female one included, becomes 2.
        var gender = if (sex == getString(R.string.gender_male)) 1 else 2
        findPresenter(EditProfilePresenter::class.java).updateGender(gender)
    }

    private fun saveBirthday(birthday: String, age: Int) {
        findPresenter(EditProfilePresenter::class.java).updateBirthday(birthday, age)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // The save methods call findPresenter(EditProfilePresenter::class.java) to reach this
        // presenter.
        return arrayOf<MvpPresenter>(EditProfilePresenter(this))
    }

    override fun onProfileChange(userInfoModel: UserInfoModel) {
        // Takes the broadcast model as the new userInfo and redraws every item from it.
        userInfo = userInfoModel
        initViews()
    }

    override fun updateBirthdaySuccess(birthday: String, age: Int) {
        // The birthday, gender and city callbacks change no views directly; they update the shared
        // model and pass it to ProfileEditHelper.notifyProfileChange. With a null model only
        // AccountManager is updated.
        userInfo?.let { userInfo ->
            userInfo.birthday = birthday
            userInfo.age = age
            ProfileEditHelper.notifyProfileChange(userInfo)
        }
        AccountManager.getInstance().updateAge(age)
    }

    override fun updateBirthdayError(error: String) {
        ToastUtils.show(this, error)
    }

    override fun updateSexSuccess(gender: Int) {
        userInfo?.let { userInfo ->
            userInfo.gender = gender
            ProfileEditHelper.notifyProfileChange(userInfo)
        }
        // AccountManager receives the gender as text, e.g. "1".
        AccountManager.getInstance().updateGender(gender.toString())
    }

    override fun updateSexError(error: String) {
        ToastUtils.show(this, error)
    }

    override fun updateCitySuccess(city: String) {
        userInfo?.let { userInfo ->
            userInfo.city = city
            ProfileEditHelper.notifyProfileChange(userInfo)
        }
        AccountManager.getInstance().updateCity(city)
    }

    override fun updateCityError(error: String) {
        ToastUtils.show(this, error)
    }

    override fun onUploadingAvatar() {
        ToastUtils.show(this, R.string.uploading_avatar)
    }

    /**
     * Unlike the other success callbacks, this one also reloads avatarView itself and posts the
     * new URL on LiveMirrorBus under update_user_portrait.
     */
    override fun onUploadedAvatar(avatarUrl: String) {
        ToastUtils.show(this, R.string.uploaded_avatar)
        userInfo?.let { userInfo ->
            userInfo.avatarSmall = avatarUrl
            ImageLoader.loadImage(avatarView, userInfo.avatarSmall)
            ProfileEditHelper.notifyProfileChange(userInfo)
        }
        AccountManager.getInstance().updateAvatar(avatarUrl)
        LiveMirrorBus.getInstance().post("update_user_portrait", avatarUrl)
    }

    override fun onUploadAvatarError(throwable: Throwable) {
        // A BusinessException shows its own message; any other throwable shows the generic upload
        // error string.
        if (throwable is BusinessException) {
            ToastUtils.show(this, throwable.message)
        } else {
            ToastUtils.show(this, R.string.upload_avatar_error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode and resultCode are not checked: the upload starts whenever Boxing.getResult
        // gives a non-empty list, and only the first item's path is used.
        val result: List<BaseMedia?>? = Boxing.getResult(data)
        if (CollectionUtils.isEmpty(result)) {
            return
        }
        val imgPath = result!![0]!!.path
        findPresenter(EditProfilePresenter::class.java).uploadAvatar(imgPath)
    }

    override fun onDestroy() {
        // Ends the ProfileEditHelper registration made in onCreate, then passes the location
        // client to h().
        ProfileEditHelper.unregister(this)
        locationClient?.h()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_CODE_AVATAR = 23
        /**
         * This is the extra that start writes and onCreate reads back with getParcelableExtra.
         */
        private const val PROFILE_MODEL_KEY = "profileModel"

        /**
         * The model must be Parcelable, since onCreate reads it back with getParcelableExtra under
         * PROFILE_MODEL_KEY.
         */
        fun start(context: Context, profileModel: UserInfoModel) {
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra(PROFILE_MODEL_KEY, profileModel)
            context.startActivity(intent)
        }
    }
}
