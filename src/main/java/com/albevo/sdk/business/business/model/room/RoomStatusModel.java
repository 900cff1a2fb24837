/*
 * Plain holder for a name, a count, a state and a level, with only getters and setters.
 */
package com.albevo.sdk.business.business.model.room;

/**
 * Nothing sets defaults, so name starts as null and the three numbers start at 0 until they are
 * set.
 */
public class RoomStatusModel {

    private String name;
    private int count;
    private int state;
    private int level;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getState() {
        return state;
    }

    public int getLevel() {
        return level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
