/*
 * Plain medal data filled through setters; instances hang off HomeConfig.ConfigEntry as its
 * detail. The condition and cumulative counters are stored side by side, and no method here
 * compares them, so the caller works out progress or completion.
 */
package com.albevo.sdk.business.business.user.model;

/**
 * A medal's detail: its conditions and progress, icons, name, level and type, and where it jumps
 * to. The ints default to 0 and the Strings to null when unset.
 */
public class UserStats {

    /**
     * conditionNum, conditionDay, cumulativeNum and cumulativeDay are independent ints. For
     * example, cumulativeNum 7 with conditionNum 5 is stored as is, and nothing caps or flags it.
     */
    private int conditionNum;
    private int level;
    /**
     * type is a bare int with no named codes here.
     */
    private int type;
    private int conditionDay;
    private int cumulativeNum;
    private int cumulativeDay;

    /**
     * topLevel is its own flag, not derived from level or from nextIcon being null; within this
     * class only setTopLevel changes it.
     */
    private boolean topLevel;
    private String icon;
    private String condition;
    private String nextIcon;
    private String name;
    private String jumpLink;
    private String jumpText;
    private String uid;

    /**
     * setType and setUid sit apart from the other setters but behave the same way: each stores its
     * argument without checks.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCondition() {
        return condition;
    }

    public int getConditionDay() {
        return conditionDay;
    }

    public int getConditionNum() {
        return conditionNum;
    }

    public int getCumulativeDay() {
        return cumulativeDay;
    }

    public int getCumulativeNum() {
        return cumulativeNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getJumpText() {
        return jumpText;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNextIcon() {
        return nextIcon;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setConditionDay(int conditionDay) {
        this.conditionDay = conditionDay;
    }

    public void setConditionNum(int conditionNum) {
        this.conditionNum = conditionNum;
    }

    public void setCumulativeDay(int cumulativeDay) {
        this.cumulativeDay = cumulativeDay;
    }

    public void setCumulativeNum(int cumulativeNum) {
        this.cumulativeNum = cumulativeNum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextIcon(String nextIcon) {
        this.nextIcon = nextIcon;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }
}
