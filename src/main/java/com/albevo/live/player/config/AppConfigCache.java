/*
 * Keeps app configuration values in memory on one lazily created instance; callers fill it through
 * setters and read it through getters, and nothing is written to storage here. The city list is
 * kept as raw JSON until getCityList parses it, the same pattern as the block list store. The
 * public KEY_ constants give names for configuration entries; the class's own methods do not read
 * them.
 */
package com.albevo.live.player.config;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.basic.utils.JsonUtils;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

/**
 * Each field holds whatever was last set; before any setter call, int values read as 0 and strings
 * and lists as null, since every getter returns its field unchanged.
 */
public class AppConfigCache {
	public static final String KEY_SHOW_PUSH_WINDOW_RATE = "show_push_window_rate";
	public static final String KEY_TASK_NATIVE_PAGE_STYLE = "task_native_page_style";
	public static final String KEY_NEW_DETAILS_PAGE_BARRAGE_TYPE = "NewDetailsPageBarrageType";
	public static final String KEY_LOCK_PAGE_STYLE = "lock_page_style";
	public static final String KEY_LOCK_PAGE_DURATION = "lock_page_duration";
	public static final String KEY_TT_AD_COUNT = "ttAdCount";
	public static final String KEY_DELAY_TIME = "deleyTime";
	public static final String KEY_DOMAIN = "domain";
	public static final String KEY_UPLOAD = "upload";
	public static final String KEY_MISSION = "mission";
	public static final String KEY_TASK_TAB_LIST = "taskTabList";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_TASK_PAGE_STYLE = "task_page_style";
	public static final String KEY_CONGRATULATION_LAYOUT_VERSION = "congratulationLayoutVersion";
	public static final String KEY_GAO_DE_CITY_LIST_VERSION = "gao_de_city_list_version";
	public static final String KEY_SIMPLE_BUTTON_URL = "simple_button_url";

	private String simpleButtonUrl;
	private int congratulationLayoutVersion;
	private int showRate;
	private int pushRate;
	private String cityListJson;
	/**
	 * 调用 getCityList 时会将 cityListJson 转为 cityList 使用
	 */
	private List<String> cityList;
	private int missionCount;
	private int barrageType;
	private int lockStyle;
	private String lockPageStyle;
	private String missionText;
	private int duration;
	private int adCount;
	private String uploadUrl;
	private String domain;
	private List<String> taskTabList;
	private int defaultTab;
	/**
	 * The holder class is loaded only on the first getInstance call, so the single instance is
	 * built then, and JVM class initialization makes that construction happen exactly once.
	 */
	private static class AppConfigHolder {
		private static final AppConfigCache INSTANCE = new AppConfigCache();
	}

	public static AppConfigCache getInstance() {
		return AppConfigHolder.INSTANCE;
	}

	/**
	 * Storing new JSON does not touch cityList right away; the next getCityList call replaces the
	 * list with the parsed result.
	 */
	public void setCityListJson(String cityListJson) {
		this.cityListJson = cityListJson;
	}

	/**
	 * A list set here is what getCityList returns only while no JSON is pending; pending JSON
	 * overrides it at the next read.
	 */
	public void setCityList(List<String> cityList) {
		this.cityList = cityList;
	}

	public void setLockStyle(int lockStyle) {
		this.lockStyle = lockStyle;
	}

	public void setMissionText(String missionText) {
		this.missionText = missionText;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setTaskTabList(List<String> taskTabList) {
		this.taskTabList = taskTabList;
	}

	public void setDefaultTab(int defaultTab) {
		this.defaultTab = defaultTab;
	}

	public int getShowRate() {
		return showRate;
	}

	public int getPushRate() {
		return pushRate;
	}

	public int getMissionCount() {
		return missionCount;
	}

	public int getBarrageType() {
		return barrageType;
	}

	public String getLockPageStyle() {
		return lockPageStyle;
	}

	public int getDuration() {
		return duration;
	}

	public int getAdCount() {
		return adCount;
	}

	public String getSimpleButtonUrl() {
		return simpleButtonUrl;
	}

	public int getCongratulationLayoutVersion() {
		return congratulationLayoutVersion;
	}

	public List<String> getCityList() {
		// Parses only when JSON is pending, then clears it, so repeated calls reuse the parsed
		// list; e.g. after setCityListJson, the first getCityList parses and the second returns
		// that same list object.
		if (StringUtils.isNotEmpty(cityListJson)) {
			cityList = JsonUtils.fromJsonType(cityListJson, new TypeToken<List<String>>() {
			}.getType());
			cityListJson = null;
		}
		return cityList;
	}

	public int getLockStyle() {
		return lockStyle;
	}

	public String getMissionText() {
		return missionText;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getDomain() {
		return domain;
	}

	public List<String> getTaskTabList() {
		return taskTabList;
	}

	public int getDefaultTab() {
		return defaultTab;
	}

	/**
	 * The parameter is named rate but it feeds showRate; pushRate has its own setter.
	 */
	public void setShowRate(int rate) {
		showRate = rate;
	}

	public void setPushRate(int pushRate) {
		this.pushRate = pushRate;
	}

	public void setMissionCount(int missionCount) {
		this.missionCount = missionCount;
	}

	public void setBarrageType(int barrageType) {
		this.barrageType = barrageType;
	}

	public void setLockPageStyle(String lockPageStyle) {
		this.lockPageStyle = lockPageStyle;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAdCount(int adCount) {
		this.adCount = adCount;
	}

	public void setSimpleButtonUrl(String simpleButtonUrl) {
		this.simpleButtonUrl = simpleButtonUrl;
	}

	public void setCongratulationLayoutVersion(int congratulationLayoutVersion) {
		this.congratulationLayoutVersion = congratulationLayoutVersion;
	}
}
