/*
 * Builds a display model for one task entry, which has a title, name, image, click value, link and
 * badge (dot) settings, from a story-and-game entity. parse copies the entity's fields once. The
 * used flag and the tips model are not set by parse and start as false and null until a caller
 * sets them. The link is stored through the base class's setLink rather than a field here.
 */
package com.albevo.player.v2.business.h5.modelv3;

import com.albevo.sdk.business.repository.h5.datav3.TaskV3StoryAndGameEntity;
import com.albevo.player.v2.utils.Tips;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TaskV3JinGangModel extends TaskV3BaseModel {

    /**
     * These are candidate values for dotType, but nothing here checks the parsed dotType against
     * them.
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_TEXT = "text";

    /**
     * This annotation has no members and only source retention, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DotType {
    }

    private String title;
    private String name;
    private String click;
    private String image;
    private String dotType;//点标识类型
    private String dotText;
    private String dotLimit;
    /**
     * dotLimitNum and dotVersion are primitive ints, so they are copied straight from the entity
     * as numbers.
     */
    private int dotLimitNum;
    private int dotVersion;
    private boolean used;
    private Tips.TipsModel tips;

    /**
     * The entity must be non-null. The string fields are copied as they are, including nulls.
     */
    public static TaskV3JinGangModel parse(TaskV3StoryAndGameEntity entity) {
        TaskV3JinGangModel model = new TaskV3JinGangModel();
        model.title = entity.title;
        model.name = entity.name;
        model.click = entity.click;
        model.image = entity.image;
        model.setLink(entity.link);
        model.dotType = entity.dotType;
        model.dotText = entity.dotText;
        model.dotLimit = entity.dotLimit;
        model.dotLimitNum = entity.dotLimitNum;
        model.dotVersion = entity.dotVersion;
        return model;
    }

    public String getName() {
        return name;
    }

    public String getClick() {
        return click;
    }

    public String getImage() {
        return image;
    }

    public String getDotType() {
        return dotType;
    }

    public String getDotText() {
        return dotText;
    }

    public String getDotLimit() {
        return dotLimit;
    }

    public int getDotLimitNum() {
        return dotLimitNum;
    }

    public int getDotVersion() {
        return dotVersion;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * This flag is local to the model and is not copied from or back to the entity.
     */
    public void setUsed(boolean used) {
        this.used = used;
    }

    public Tips.TipsModel getTips() {
        return tips;
    }

    public void setTips(Tips.TipsModel tips) {
        this.tips = tips;
    }
}
