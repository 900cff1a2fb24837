/*
 * Lets the user edit their own profile: avatar, nickname, signature, birthday, gender and city.
 * The ProfileModel passed to start is read in onCreate and drawn by initViews. Each row's click
 * opens a picker or another screen, and the chosen value goes to ProfileInfoPresenter, whose
 * success callbacks write it into the model, notify ProfileManager and update account state.
 * Because the activity is also a ProfileManager listener, onProfileChange swaps in a new model and
 * redraws the rows. Avatar images come back through onActivityResult and are uploaded by the same
 * presenter, while the city row drives a one-shot AMap location client that onCreate, the city
 * picker and onDestroy share.
 */
package com.albevo.player.profile.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.bean.DateType;
import com.albevo.player.R;
import com.albevo.player.profile.manager.ProfileManager;
import com.albevo.sdk.app.view.UpdateItemView;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.app.third.track.TrackActivityName;
import com.albevo.player.v2.ui.common.ToolbarActivity;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.ui.profile.edit.ImageSelectMethodFragment;
import com.albevo.sdk.app.ui.profile.edit.ProfileEditView;
import com.albevo.sdk.app.ui.profile.edit.ProfileInfoPresenter;
import com.albevo.sdk.app.ui.profile.edit.UpdateTextActivity;
import com.albevo.sdk.business.business.main.model.UserInfoModel;
import app.account.UserSession;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@TrackActivityName(name = "")
public class UpdateProfileInfoActivity extends ToolbarActivity implements View.OnClickListener, ProfileManager.ProfileChangeListener, ProfileEditView {

    /**
     * Intent key shared by start and onCreate; the model stored under it must be present, since
     * initViews reads it without a null check.
     */
    private static final String EXTRA_PROFILE_MODEL = "profileModel";

    /**
     * Type code handed to the text-edit screen for the nickname row; the signature row uses that
     * screen's own TYPE_SIGNATURE constant instead.
     */
    private static final int TYPE_NICK = 1;
    /**
     * One request code serves both the camera and the gallery flows, and onActivityResult never
     * compares against it.
     */
    private static final int REQUEST_CODE_IMAGE = 23;

    public static void start(Context context, ProfileModel model) {
        Intent intent = new Intent(context, UpdateProfileInfoActivity.class);
        intent.putExtra(EXTRA_PROFILE_MODEL, model);
        context.startActivity(intent);
    }

    /**
     * Current profile shown on screen; onProfileChange replaces it as a whole, and the success
     * callbacks change it in place before they notify ProfileManager.
     */
    ProfileModel profileModel;
    private ImageView avatarView;
    private UpdateItemView nickItem, signatureItem, birthdayItem, sexItem, cityItem;
    /**
     * Built from the same pattern resource that is given to the date dialog, so the birthday it
     * parses for the preset and the text it formats on confirm share one shape.
     */
    private SimpleDateFormat dateFormat;

    @Override
    public int initLayout() {
        return R.layout.activity_update_profile_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built and removed in onDestroy, so every profile change
        // during the screen's life redraws it.
        ProfileManager.getInstance().addListener(this);
        dateFormat = new SimpleDateFormat(getString(R.string.simple_date_format));
        profileModel = getIntent().getParcelableExtra(EXTRA_PROFILE_MODEL);
        initViews();
        // The location client is set up here but only started from the city picker's locate
        // callback; it asks for an address and for a single, latest fix rather than continuous
        // updates.
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(true);
        clientOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(clientOption);
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.profile_info_edit_title);
    }

    /**
     * Binds every row to onClick and fills the right-hand texts from profileModel. onProfileChange
     * runs it again, so lookups and listeners are simply set a second time; a nickname, signature
     * or city that is empty in the new model leaves the previous text in place instead of clearing
     * it.
     */
    private void initViews() {

        avatarView = findViewById(R.id.iv_avatar);
        ImageLoader.loadImage(avatarView, profileModel.getAvatarSmall());

        nickItem = findViewById(R.id.uiv_nick);
        signatureItem = findViewById(R.id.uiv_signature);
        birthdayItem = findViewById(R.id.uiv_time);
        sexItem = findViewById(R.id.uiv_sex);
        cityItem = findViewById(R.id.uiv_city);

        avatarView.setOnClickListener(this);
        nickItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        cityItem.setOnClickListener(this);

        if (StringUtils.isNotEmpty(profileModel.getNickname())) {
            nickItem.setRightText(profileModel.getNickname());
        }
        if (StringUtils.isNotEmpty(profileModel.getSignature())) {
            signatureItem.setRightText(profileModel.getSignature());
        }
        if (StringUtils.isNotEmpty(profileModel.getCity())) {
            cityItem.setRightText(profileModel.getCity());
        }

        updateBirthdayText();

        updateGenderText();
    }

    private void updateBirthdayText() {
        // An age that is missing or not a number parses to 0 and still shows the birthday; only a
        // negative age switches to the placeholder text.
        if (StringUtils.parseIntOrZero(profileModel.getAge()) < 0) {
            birthdayItem.setRightText(getString(R.string.edit_birthday_right));
        } else {
            birthdayItem.setRightText(profileModel.getBirthday());
        }
    }

    private void updateGenderText() {
        // Gender codes: 1 shows male, 2 female, and anything else, including unparsable text,
        // shows the placeholder; requestSexUpdate produces only these same two codes.
        if (StringUtils.parseIntOrZero(profileModel.getGender()) == 1) {
            sexItem.setRightText(getString(R.string.gender_male));
        } else if (StringUtils.parseIntOrZero(profileModel.getGender()) == 2) {
            sexItem.setRightText(getString(R.string.gender_female));
        } else {
            sexItem.setRightText(getString(R.string.edit_sex_right));
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch only starts a flow; results arrive later through presenter callbacks or
        // onActivityResult. The click is tracked after the switch for every view, the default case
        // included.
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The fragment offers camera or gallery; the camera path first asks for the Boxing
                // camera permissions and does nothing if they are denied.
                ImageSelectMethodFragment imageSelectMethodFragment = ImageSelectMethodFragment.newInstance();
                imageSelectMethodFragment.setListener(new ImageSelectMethodFragment.OnMethodSelectListener() {
                    @Override
                    public void onCameraSelected() {
                        PermissionActivity.start(UpdateProfileInfoActivity.this, PermissionActivity.PermissionRequest
                                .of(AbsBoxingViewFragment.CAMERA_PERMISSIONS)
                                .withCallback(new PermissionActivity.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // 拍摄
                                        startCameraCapture();
                                    }

                                    @Override
                                    public void onDenied() {
                                    }
                                }));
                    }

                    @Override
                    public void onGallerySelected() {
                        // 先拿到缓存目录
                        final String boxingPath = BoxingFileHelper.getCacheDir(UpdateProfileInfoActivity.this);
                        // 防止存储卡异常
                        if (StringUtils.isEmpty(boxingPath)) {
                            ToastUtils.show(getApplicationContext(), R.string.boxing_storage_deny);
                            return;
                        }
                        // 构造输出路径
                        final Uri outUri = new Uri.Builder().scheme("file")
                                .appendPath(boxingPath)
                                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                                .build();
                        BoxingCropOption boxingCropOption = new BoxingCropOption(outUri);
                        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                                .withCropOption(boxingCropOption)
                                .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);
                        // Single-image gallery mode with crop; the cropped result comes back to
                        // onActivityResult under REQUEST_CODE_IMAGE.
                        Boxing.of(boxingConfig).withIntent(UpdateProfileInfoActivity.this, BoxingActivity.class).start(UpdateProfileInfoActivity.this, REQUEST_CODE_IMAGE);
                    }
                });
                imageSelectMethodFragment.showDialog(getSupportFragmentManager());
                break;
            case R.id.uiv_nick:
                UpdateTextActivity.Companion.start(this, toUserInfo(), TYPE_NICK);
                break;
            case R.id.uiv_signature:
                UpdateTextActivity.Companion.start(this, toUserInfo(), UpdateTextActivity.TYPE_SIGNATURE);
                break;
            case R.id.uiv_time: {
                // 时间选择器
                DatePickDialog dialog = new DatePickDialog(this);
                dialog.m(100);
                //设置标题
                dialog.k(getString(R.string.select_birthday));
                //设置类型
                dialog.l(DateType.TYPE_YMD);
                //设置日期格式
                dialog.g(getString(R.string.simple_date_format));
                try {
                    // The dialog gets a preset date only when a birthday is stored, parses with
                    // dateFormat and its b.j value is at least 1919; a parse failure is logged and
                    // the dialog simply opens without a preset.
                    if (StringUtils.isNotEmpty(profileModel.getBirthday())) {
                        final Date date = dateFormat.parse(profileModel.getBirthday());
                        if (com.codbking.widget.b.j(date) >= 1919) {
                            dialog.j(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.h(null);
                //设置点击确定按钮回调
                dialog.i(new com.codbking.widget.d() {
                    @Override
                    public void a(Date date) {
                        // On confirm the chosen date is formatted with the screen's pattern and
                        // the age is computed against the current moment; both go to the
                        // presenter, and nothing on screen changes here.
                        String dateText = dateFormat.format(date);
                        Date nowDate = new Date();
                        int age = calculateAge(date, nowDate);
                        requestBirthdayUpdate(dateText, age);
                    }
                });
                dialog.show();
            }
            break;
            case R.id.uiv_sex: {

                // Only two choices are offered, so which is 0 or 1 and indexes this array
                // directly; requestSexUpdate maps the label text, not the index, to a code.
                final String[] items = new String[]{getString(R.string.gender_male), getString(R.string.gender_female)};
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestSexUpdate(items[which]);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).create().show();
            }
            break;
            case R.id.uiv_city:
                // The city picker opens only from the permission callback; a denial leaves the row
                // unchanged.
                requestLocationPermission();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** The text-edit screen takes the current profile model; only the nickname and signature are read. */
    private UserInfoModel toUserInfo() {
        UserInfoModel userInfo = new UserInfoModel();
        userInfo.setNickname(profileModel.getNickname());
        userInfo.setSignature(profileModel.getSignature());
        return userInfo;
    }

    /**
     * Created in onCreate and destroyed in onDestroy; locationListener is replaced each time the
     * picker asks to locate and is unregistered when the picker closes.
     */
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;

    /**
     * 根据出生日期，算出年龄
     *
     * @param date 出生日期
     * @param now  当前日期
     * @return 年龄
     */
    private int calculateAge(Date date, Date now) {
        // Subtracts the b.j, b.f and b.b values of birth from those of now, clamps a non-positive
        // first difference to 0, then takes one off when the b.f difference is negative, or zero
        // with a negative b.b difference. E.g. differences 24, -3, 5 give 23; 24, 0, 2 give 24; 0,
        // -1, 0 give -1, which updateBirthdayText would show as the placeholder once stored.
        int age = com.codbking.widget.b.j(now) - com.codbking.widget.b.j(date);
        int monthDiff = com.codbking.widget.b.f(now) - com.codbking.widget.b.f(date);
        int dayDiff = com.codbking.widget.b.b(now) - com.codbking.widget.b.b(date);
        if (age <= 0) {
            age = 0;
        }
        if (monthDiff < 0 || (monthDiff == 0 && dayDiff < 0)) {
            age--;
        }
        return age;
    }

    /**
     * Same cache-directory check and time-named crop output as the gallery path, but the picker is
     * told to open the camera at once; it runs only after the camera permissions are granted.
     */
    private void startCameraCapture() {
        // 先拿到缓存目录
        final String boxingPath = BoxingFileHelper.getCacheDir(UpdateProfileInfoActivity.this);
        // 防止存储卡异常
        if (StringUtils.isEmpty(boxingPath)) {
            ToastUtils.show(getApplicationContext(), R.string.boxing_storage_deny);
            return;
        }
        // 构造输出路径
        final Uri outUri = new Uri.Builder().scheme("file")
                .appendPath(boxingPath)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
        BoxingCropOption boxingCropOption = new BoxingCropOption(outUri);
        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .needCamera(R.drawable.ic_ctype_video)
                .needStartCameraNow(true)
                .withCropOption(boxingCropOption);
        Boxing.of(boxingConfig).withIntent(getApplicationContext(), BoxingActivity.class).start(this, REQUEST_CODE_IMAGE);
    }

    private void showCityPicker() {
        CityPicker cityPicker = CityPicker.from(UpdateProfileInfoActivity.this)
                .a(true)
                .g((LocatedCity) null)
                .f((List) null);
        cityPicker.setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(int position, City data) {
                // Picking and cancelling both detach the listener and stop locating, so a late fix
                // does not reach the closed picker.
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stopLocation();
                requestCityUpdate(data);
            }

            @Override
            public void onCancel() {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stopLocation();
            }

            @Override
            public void onLocate() {
                // A new listener is made per locate request; whether the error code is 0 or not, a
                // LocatedCity built from the fix's city, province and city code is passed back,
                // and only the second argument differs.
                locationListener = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        if (aMapLocation.getErrorCode() == 0) {
                            CityPicker.from(UpdateProfileInfoActivity.this).locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getCityCode()), 132);
                        } else {
                            CityPicker.from(UpdateProfileInfoActivity.this).locateComplete(new LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), aMapLocation.getCityCode()), 321);
                        }
                    }
                };
                locationClient.setLocationListener(locationListener);
                locationClient.startLocation();
            }
        });
        cityPicker.i();
    }

    private void requestLocationPermission() {
        PermissionActivity.start(this, PermissionActivity.PermissionRequest
                .of(new String[]{})
                .withCallback(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        showCityPicker();
                    }

                    @Override
                    public void onDenied() {
                    }
                }));
    }

    private void requestCityUpdate(City data) {
        // Sends province and city name separately; the success callback receives a single city
        // string, which then replaces profileModel's city.
        findPresenter(ProfileInfoPresenter.class).updateCity(data.getProvince(), data.getName());
    }

    private void requestSexUpdate(String sex) {
        // Any label other than the male string maps to 2, matching the two items of the dialog.
        findPresenter(ProfileInfoPresenter.class).updateSex(sex.equals(getString(R.string.gender_male)) ? 1 : 2);
    }

    private void requestBirthdayUpdate(String date, int age) {
        findPresenter(ProfileInfoPresenter.class).updateBirthday(date, age);
    }

    @Override
    public void onProfileChange(ProfileModel profileModel) {
        // Replaces the model reference and redraws; the birthday and gender texts are always
        // rewritten, the other rows only when the new values are non-empty.
        this.profileModel = profileModel;
        initViews();
    }

    @Override
    public void updateBirthdaySuccess(String date, int age) {
        // Age is stored as text, which updateBirthdayText parses back; the session is given the
        // numeric age.
        profileModel.setBirthday(date);
        profileModel.setAge("" + age);
        ProfileManager.getInstance().notifyProfileChange(profileModel);
        UserSession.INSTANCE.onAgeChanged(age);
    }

    @Override
    public void updateBirthdayError(String errorContent) {
        ToastUtils.show(this, errorContent);
    }

    @Override
    public void updateSexSuccess(int gender) {
        // This callback leaves the rows alone; the gender text is redrawn only by updateGenderText
        // through initViews.
        profileModel.setGender(String.valueOf(gender));
        ProfileManager.getInstance().notifyProfileChange(profileModel);
        AccountManager.getInstance().updateGender(gender);
    }

    @Override
    public void updateSexError(String errorContent) {
        ToastUtils.show(this, errorContent);
    }

    @Override
    public void updateCitySuccess(String city) {
        // Stores the city string returned by the presenter, not the picked City object, before
        // notifying ProfileManager and the account.
        profileModel.setCity(city);
        ProfileManager.getInstance().notifyProfileChange(profileModel);
        AccountManager.getInstance().updateLocation(city);
    }

    @Override
    public void updateCityError(String error) {
        ToastUtils.show(this, error);
    }

    @Override
    public void onUploadingAvatar() {
        ToastUtils.show(this, R.string.uploading_avatar);
    }

    @Override
    public void onUploadedAvatar(String avatar) {
        ToastUtils.show(this, R.string.uploaded_avatar);
        // Unlike the other success callbacks, this one reloads the image itself, then passes the
        // new URL to ProfileManager, the account and the update_user_portrait bus event.
        profileModel.setAvatarSmall(avatar);
        ImageLoader.loadImage(avatarView, profileModel.getAvatarSmall());
        ProfileManager.getInstance().notifyProfileChange(profileModel);
        AccountManager.getInstance().updateAvatarUrl(avatar);
        LiveMirrorBus.getInstance().post("update_user_portrait", avatar);
    }

    @Override
    public void onUploadAvatarError(Throwable throwable) {
        // A BusinessException's message is shown as is; any other failure gets the generic upload
        // error text.
        if (throwable instanceof BusinessException) {
            ToastUtils.show(this, throwable.getMessage());
        } else {
            ToastUtils.show(this, R.string.upload_avatar_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked: any data that Boxing.getResult turns into a
        // non-empty list uploads its first item's path, and an empty or missing result does
        // nothing.
        List<BaseMedia> medias = Boxing.getResult(data);
        if (!CollectionUtils.isEmpty(medias)) {
            BaseMedia media = medias.get(0);
            String path = media.getPath();
            findPresenter(ProfileInfoPresenter.class).uploadAvatar(path);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed first so no profile change reaches a destroyed screen; the
        // location client is released even if locating never started.
        ProfileManager.getInstance().removeListener(this);
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new ProfileInfoPresenter(this)
        };
    }

    @Override
    public void onRefreshClick() {
    }

    @Override
    protected boolean isNestedLayout() {
        return true;
    }
}
