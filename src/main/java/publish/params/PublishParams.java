/*
 * Collects the optional fields of a publish request as strings and turns them into a form-field
 * map with toMap. Callers set only the fields they need, then call toMap. Every field starts as
 * null, and any field that fails StringUtils.isNotEmpty is left out, so unset fields are absent
 * from the map rather than sent blank. Map keys equal the field names, except mapType, proCode and
 * cityCode, which go out as map_type, pro_code and city_code. The result has the Map<String,
 * String> shape that PublishApi.saveMusic accepts through @FieldMap.
 */
package publish.params;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PublishParams {

    /**
     * Nothing here parses or validates values, sizes and seconds included; the caller supplies the
     * exact text the server should receive.
     */
    private String musicFilePath;
    private String musicFileType;
    private String musicFileSize;
    private String videoFilePath;
    private String videoFileSize;
    private String videoFileType;
    private String coverPath;
    private String musicName;
    private String playSeconds;
    private String desc;
    private String topicId;
    private String channels;
    private String source;
    private String type;
    private String singMusicCode;
    private String atlasPics; // 图集图片
    private String lrcUrl; // lrc url
    private String lrcTaskId; // lrc task id
    private String musicMd5; // music md5
    private String mapType;
    private String proCode;
    private String cityCode;
    private String ext;
    private String subjectId;
    private String subjectName;

    /**
     * Setters only assign. Passing null returns a field to its initial unset state, so toMap drops
     * it again.
     */
    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public void setVideoFileSize(String videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public void setVideoFileType(String videoFileType) {
        this.videoFileType = videoFileType;
    }

    /**
     * Builds a new HashMap on each call, checking every field and copying each one that passes the
     * guard under its key; with nothing set it returns an empty map. Example: after only
     * setMusicName("a") and setTopicId("7"), the result holds exactly musicName=a and topicId=7.
     * The map is separate from this object, so later setter calls do not change it, and its
     * iteration order is not the order of these checks.
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        // Every field goes through the same StringUtils.isNotEmpty guard; a field that fails it is
        // left out rather than sent with its current value.
        if (StringUtils.isNotEmpty(musicFilePath)) {
            params.put("musicFilePath", musicFilePath);
        }
        if (StringUtils.isNotEmpty(musicFileType)) {
            params.put("musicFileType", musicFileType);
        }
        if (StringUtils.isNotEmpty(musicFileSize)) {
            params.put("musicFileSize", musicFileSize);
        }
        if (StringUtils.isNotEmpty(videoFilePath)) {
            params.put("videoFilePath", videoFilePath);
        }
        if (StringUtils.isNotEmpty(videoFileSize)) {
            params.put("videoFileSize", videoFileSize);
        }
        if (StringUtils.isNotEmpty(videoFileType)) {
            params.put("videoFileType", videoFileType);
        }
        if (StringUtils.isNotEmpty(coverPath)) {
            params.put("coverPath", coverPath);
        }
        if (StringUtils.isNotEmpty(musicName)) {
            params.put("musicName", musicName);
        }
        if (StringUtils.isNotEmpty(playSeconds)) {
            params.put("playSeconds", playSeconds);
        }
        if (StringUtils.isNotEmpty(desc)) {
            params.put("desc", desc);
        }
        if (StringUtils.isNotEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        if (StringUtils.isNotEmpty(channels)) {
            params.put("channels", channels);
        }
        if (StringUtils.isNotEmpty(source)) {
            params.put("source", source);
        }
        if (StringUtils.isNotEmpty(type)) {
            params.put("type", type);
        }
        if (StringUtils.isNotEmpty(singMusicCode)) {
            params.put("singMusicCode", singMusicCode);
        }
        if (StringUtils.isNotEmpty(atlasPics)) {
            params.put("atlasPics", atlasPics);
        }
        if (StringUtils.isNotEmpty(lrcUrl)) {
            params.put("lrcUrl", lrcUrl);
        }
        if (StringUtils.isNotEmpty(lrcTaskId)) {
            params.put("lrcTaskId", lrcTaskId);
        }
        if (StringUtils.isNotEmpty(musicMd5)) {
            params.put("musicMd5", musicMd5);
        }
        // Here and in the next two checks, the key is a snake_case literal rather than the field
        // name. Renaming the field leaves the key sent unchanged.
        if (StringUtils.isNotEmpty(mapType)) {
            params.put("map_type", mapType);
        }
        if (StringUtils.isNotEmpty(proCode)) {
            params.put("pro_code", proCode);
        }
        if (StringUtils.isNotEmpty(cityCode)) {
            params.put("city_code", cityCode);
        }
        if (StringUtils.isNotEmpty(ext)) {
            params.put("ext", ext);
        }
        if (StringUtils.isNotEmpty(subjectId)) {
            params.put("subjectId", subjectId);
        }
        if (StringUtils.isNotEmpty(subjectName)) {
            params.put("subjectName", subjectName);
        }
        return params;
    }

    /**
     * Only these three location fields have getters; every other field can be set but not read
     * back.
     */
    public String getCityCode() {
        return cityCode;
    }

    public String getMapType() {
        return mapType;
    }

    public String getProCode() {
        return proCode;
    }

    public void setAtlasPics(String atlasPics) {
        this.atlasPics = atlasPics;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public void setLrcTaskId(String lrcTaskId) {
        this.lrcTaskId = lrcTaskId;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public void setMusicFilePath(String musicFilePath) {
        this.musicFilePath = musicFilePath;
    }

    public void setMusicFileSize(String musicFileSize) {
        this.musicFileSize = musicFileSize;
    }

    public void setMusicFileType(String musicFileType) {
        this.musicFileType = musicFileType;
    }

    public void setMusicMd5(String musicMd5) {
        this.musicMd5 = musicMd5;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPlaySeconds(String playSeconds) {
        this.playSeconds = playSeconds;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setSingMusicCode(String singMusicCode) {
        this.singMusicCode = singMusicCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
