/*
 * Carries one page of options with a position and a selected flag, the same shape as
 * AltOptionPage. It nests OptionItem, a row with a code, name, start, end and count.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public class OptionPage {

    private int position;
    private List<MultiModel> options;
    private boolean selected;

    /**
     * TYPE_FIRST is 0 and AltOptionPage.TYPE_SECOND is 1, so the two values differ.
     */
    public static final int TYPE_FIRST = 0;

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
     * Implements MultiData from the recycler item package. start, end and count are stored as
     * given, and nothing here relates them to one another. Each reads 0 when unset.
     */
    public static final class OptionItem implements MultiData {
        private String code;
        private String name;
        private int start;
        private int end;
        private int count;

        public String getName() {
            return name;
        }

        public int getEnd() {
            return end;
        }

        public String getCode() {
            return code;
        }

        public int getStart() {
            return start;
        }

        public int getCount() {
            return count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
