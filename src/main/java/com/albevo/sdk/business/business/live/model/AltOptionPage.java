/*
 * Carries one page of options for a list: its position, the option models and a selected flag,
 * with RoomOptionItem as the row data type nested inside. Every member is a plain field accessor
 * with no checks, so each getter returns exactly what the matching setter last stored, or the
 * field's default (0, false, null) if it was never set.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public class AltOptionPage {

    private int position;
    /**
     * Stored by reference, since setOptions does not copy, so later changes to the passed list
     * show through getOptions.
     */
    private List<MultiModel> options;
    private boolean selected;

    /**
     * TYPE_SECOND is 1 while OptionPage.TYPE_FIRST is 0, so the two constants never collide.
     */
    public static final int TYPE_SECOND = 1;

    public int getPosition() {
        return position;
    }

    public List<MultiModel> getOptions() {
        return options;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOptions(List<MultiModel> options) {
        this.options = options;
    }

    /**
     * A row that implements MultiData from the recycler item package, so it can be used wherever
     * that type is expected. roomInfo may stay null, and count defaults to 0 and enabled to false
     * when unset.
     */
    public static final class RoomOptionItem implements MultiData {

        private String name;
        private String title;
        private String icon;
        private String subtitle;
        private int count;
        private boolean enabled;
        private UserRoomInfoModel roomInfo;

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public UserRoomInfoModel getRoomInfo() {
            return roomInfo;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setRoomInfo(UserRoomInfoModel roomInfo) {
            this.roomInfo = roomInfo;
        }
    }
}
