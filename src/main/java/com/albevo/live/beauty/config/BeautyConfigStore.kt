/*
 * Saves beauty, filter, plastic (face shape) and sticker settings as JSON strings in one
 * shared-preferences file, with one key per category, and reads them back. Each setter wraps its
 * input in a model object (the filter model also holds a selected index), serializes it with
 * JsonUtils and overwrites its key. Each getter reads that string and returns an empty list, 0 or
 * null when nothing is stored. Otherwise it deserializes the model and sets a drawable icon on
 * every recognised item, matched by beauty type or by filter display name. A getter and its setter
 * must use the same key and model class, or stored values will not round-trip.
 */
package com.albevo.live.beauty.config

import com.galravan.appbase.resource.BaseConfigItem
import com.galravan.appbase.resource.BeautyResource
import com.galravan.appbase.resource.FilterResource
import com.galravan.appbase.resource.PlasticResource
import com.galravan.appbase.resource.StickerResource
import com.galravan.beauty.module.beauty.SimpleBeautyType
import com.albevo.live.R
import com.albevo.live.video.persistent.model.BeautyModel
import com.albevo.live.video.persistent.model.FilterModel
import com.albevo.live.video.persistent.model.PlasticModel
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.Logger
import com.lanrenex.toolkits.android.AbsSpPersistent
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

class BeautyConfigStore  : AbsSpPersistent() {

    companion object {

        private const val BEAUTY_KEY: String = "beautyConfig"
        private const val BEAUTY_CONFIG_KEY: String = "beautyConfig"
        private const val PLASTIC_KEY: String = "plasticConfig"
        private const val FILTER_KEY: String = "filterConfig"
        private const val STICKER_KEY: String = "stickerConfig"
    }

    /**
     * Name of the preferences file. The same text is also used as a key inside the file, but file
     * names and keys do not clash.
     */
    override fun getPreferenceName(): String {
        return BEAUTY_KEY
    }

    /**
     * 获取美颜配置
     */
    fun getBeautyItems() : List<BaseConfigItem> {
        // An empty default means an unset key and a stored empty string are treated the same way.
        val beautyConfig = getString(BEAUTY_CONFIG_KEY, "")
        Logger.log("Beauty", "getBeautyConfig: $beautyConfig")
        val list : List<BeautyResource.BeautyConfigItem>?
        if (StringUtils.isNotEmpty(beautyConfig)) {
            // Only the model's list is kept. Its items are the objects that get their icons below
            // and are then returned.
            list = JsonUtils.fromJson(beautyConfig, BeautyModel:: class.java).list
            if (CollectionUtils.isNotEmpty(list)) {
                for (item in list) {
                    // Icons are set on every read. A type with no case here, or an unknown one,
                    // keeps whatever icon it had after deserialization. For example, an item of
                    // type BIG_EYE gets R.drawable.big_eye.
                    when (item.beautyType) {
                        SimpleBeautyType.SKIN_SMOOTH -> item.setIcon(R.drawable.skin_smooth)
                        SimpleBeautyType.SKIN_WHITENING -> item.setIcon(R.drawable.skin_whitening)
                        SimpleBeautyType.RUDDY -> item.setIcon(R.drawable.ruddy)
                        SimpleBeautyType.BIG_EYE -> item.setIcon(R.drawable.big_eye)
                        SimpleBeautyType.THIN_FACE -> item.setIcon(R.drawable.thin_face)
                        else -> {}
                    }
                }
            } else {
                // A stored model whose list is empty gives the same result as having nothing
                // stored.
                return emptyList()
            }
        } else {
            return emptyList()
        }
        // Returns the deserialized items, now carrying icons, as the wider BaseConfigItem type the
        // UI works with.
        return list
    }

    /**
     * 存储美颜配置
     */
    fun setBeautyItems(list : List<BaseConfigItem>?) {
        // A new model is built on each call, so the previous beauty list is replaced rather than
        // merged.
        val beautyModel = BeautyModel()
        // A null argument passes through the cast and leaves the model's list null.
        beautyModel.list = list as MutableList<BeautyResource.BeautyConfigItem>?
        val beautyConfig = JsonUtils.toJson(beautyModel)
        Logger.log("Beauty", "setBeautyConfig: $beautyConfig")
        // Writing to BEAUTY_CONFIG_KEY touches only the beauty list. The filter, plastic and
        // sticker keys are separate entries.
        putString(BEAUTY_CONFIG_KEY, beautyConfig)
    }

    /**
     * 获取筛选配置
     */
    fun getFilterItems() : List<BaseConfigItem> {
        // The same FILTER_KEY entry also holds the selected index, which getFilterIndex reads.
        val filterConfig = getString(FILTER_KEY, "")
        Logger.log("Filter", "getBeautyConfig: $filterConfig")
        val list : List<FilterResource.FilterConfigItem>?
        if (StringUtils.isNotEmpty(filterConfig)) {
            list = JsonUtils.fromJson(filterConfig, FilterModel:: class.java).list
            if (CollectionUtils.isNotEmpty(list)) {
                for (item in list) {
                    // Icons are matched on the exact displayName text, so a filter whose name is
                    // not listed here, or is spelled differently, keeps its icon unchanged. This
                    // when has no else branch and is used only as a statement, so unmatched names
                    // are simply skipped.
                    when (item.displayName) {
                        "自然" -> item.setIcon(R.drawable.icon_ziran)
                        "阳光" -> item.setIcon(R.drawable.icon_yangguang)
                        "明亮" -> item.setIcon(R.drawable.icon_mingliang)
                        "柔和" -> item.setIcon(R.drawable.icon_rouhe)
                        "日系" -> item.setIcon(R.drawable.icon_rixi)
                        "海棠" -> item.setIcon(R.drawable.icon_haitang)
                        "新鲜" -> item.setIcon(R.drawable.icon_xinxian)
                        "元气" -> item.setIcon(R.drawable.icon_yuanqi)
                        "轻氧" -> item.setIcon(R.drawable.icon_qingyang)
                        "动人" -> item.setIcon(R.drawable.icon_dongren)
                        "酸奶" -> item.setIcon(R.drawable.icon_shuannai)
                        "奶油" -> item.setIcon(R.drawable.icon_naiyou)
                        "原图" -> item.setIcon(R.drawable.icon_filter_cancel)
                        "海洋" -> item.setIcon(R.drawable.icon_haiyang)
                        "水雾" -> item.setIcon(R.drawable.icon_shiwu)
                        "瑞士" -> item.setIcon(R.drawable.icon_ruishi)
                        "白皙" -> item.setIcon(R.drawable.icon_baixi)
                        "私语" -> item.setIcon(R.drawable.icon_siyu)
                        "纯净" -> item.setIcon(R.drawable.icon_chunjin)
                        "纯真" -> item.setIcon(R.drawable.icon_chunzhen)
                        "芝士" -> item.setIcon(R.drawable.icon_zhishi)
                        "西柚" -> item.setIcon(R.drawable.icon_xiyou)
                        "雪梨" -> item.setIcon(R.drawable.icon_xueli)
                    }
                }
            } else {
                return emptyList()
            }
        } else {
            return emptyList()
        }
        return list
    }

    /**
     * Returns the index saved by the last setFilterItems call, or 0 when no filter config has been
     * stored.
     */
    fun getFilterIndex(): Int {
        val filterConfig = getString(FILTER_KEY, "")
        Logger.log("Filter", "getBeautyConfig: $filterConfig")
        val index: Int
        if (StringUtils.isNotEmpty(filterConfig)) {
            // The whole filter model is parsed even though only its index field is used.
            index = JsonUtils.fromJson(filterConfig, FilterModel:: class.java).index
        } else {
            return 0
        }
        return index
    }

    /**
     * 存储筛选配置
     */
    fun setFilterItems(list: List<BaseConfigItem>?, index: Int) {
        // The list and the index are written together in one JSON value, so getFilterItems and
        // getFilterIndex always reflect the same save.
        val filterModel = FilterModel()
        filterModel.list = list as MutableList<FilterResource.FilterConfigItem>?
        filterModel.index = index
        val filterConfig = JsonUtils.toJson(filterModel)
        Logger.log("Filter", "setBeautyConfig: $filterConfig")
        putString(FILTER_KEY, filterConfig)
    }

    /**
     * 获取美型配置
     */
    fun getPlasticItems() : List<BaseConfigItem> {
        // Plastic items follow the same read, check and icon pattern as the beauty list, but under
        // their own key.
        val plasticConfig = getString(PLASTIC_KEY, "")
        Logger.log("Plastic", "getBeautyConfig: $plasticConfig")
        val list : List<PlasticResource.PlasticConfigItem>?
        if (StringUtils.isNotEmpty(plasticConfig)) {
            list = JsonUtils.fromJson(plasticConfig, PlasticModel:: class.java).list
            if (CollectionUtils.isNotEmpty(list)) {
                for (item in list) {
                    when (item.beautyType) {
                        // THIN_FACE appears in both lists with different icons: face_cut here and
                        // thin_face in getBeautyItems. Each list sets icons only on its own items.
                        SimpleBeautyType.THIN_FACE -> item.setIcon(R.drawable.face_cut)
                        SimpleBeautyType.FACE_WIDTH -> item.setIcon(R.drawable.face_lift)
                        SimpleBeautyType.SHORTEN_FACE -> item.setIcon(R.drawable.shorten_face)
                        SimpleBeautyType.JAW_SHAPE -> item.setIcon(R.drawable.thin)
                        SimpleBeautyType.NOSE_LIFT -> item.setIcon(R.drawable.nose_height)
                        SimpleBeautyType.NOSE_RIDGE_WIDTH -> item.setIcon(R.drawable.nose_bridge)
                        SimpleBeautyType.NOSE_TIP_SIZE -> item.setIcon(R.drawable.nose_point)
                        SimpleBeautyType.EYE_TILT -> item.setIcon(R.drawable.eye_angle)
                        SimpleBeautyType.EYE_DISTANCE -> item.setIcon(R.drawable.eye_distance)
                        SimpleBeautyType.EYE_HEIGHT -> item.setIcon(R.drawable.eye_height)
                        SimpleBeautyType.LIP_THICKNESS -> item.setIcon(R.drawable.lip_thickness)
                        SimpleBeautyType.MOUTH_SIZE -> item.setIcon(R.drawable.mouth_size)
                        SimpleBeautyType.SKIN_SMOOTHING_EYES -> item.setIcon(R.drawable.eyebag)
                        SimpleBeautyType.NOSE_WIDTH -> item.setIcon(R.drawable.nose_width)
                        SimpleBeautyType.NOSE_SIZE -> item.setIcon(R.drawable.nose_size)
                        else -> {}
                    }
                }
            } else {
                return emptyList()
            }
        } else {
            return emptyList()
        }
        return list
    }

    /**
     * 存储美型配置
     */
    fun setPlasticItems(list: List<BaseConfigItem>?) {
        // Like the beauty setter, this replaces the whole stored plastic list on every call.
        val plasticModel = PlasticModel()
        plasticModel.list = list as MutableList<PlasticResource.PlasticConfigItem>?
        val plasticConfig = JsonUtils.toJson(plasticModel)
        Logger.log("Plastic", "setBeautyConfig: $plasticConfig")
        putString(PLASTIC_KEY, plasticConfig)
    }

    /**
     * The sticker setting is a single item rather than a list. It is null when the key is unset or
     * has been cleared.
     */
    fun getStickerItem() : StickerResource.StickerConfigItem? {
        val stickerConfig = getString(STICKER_KEY, "")
        Logger.log("Sticker", "getBeautyConfig: $stickerConfig")
        return if (StringUtils.isNotEmpty(stickerConfig)) {
            JsonUtils.fromJson(stickerConfig, StickerResource.StickerConfigItem::class.java)
        } else {
            null
        }
    }

    /**
     * 存储贴纸配置
     */
    fun setStickerItem(stickerConfigItem: StickerResource.StickerConfigItem?) {
        // Clearing writes an empty string instead of removing the key, which getStickerItem reads
        // as null. Nothing is logged on this path.
        if (stickerConfigItem == null) {
            putString(STICKER_KEY, "")
        } else {
            val stickerConfig = JsonUtils.toJson(stickerConfigItem)
            Logger.log("Sticker", "setBeautyConfig: $stickerConfig")
            putString(STICKER_KEY, stickerConfig)
        }
    }
}
