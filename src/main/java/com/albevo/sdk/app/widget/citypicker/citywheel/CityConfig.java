/*
 * Immutable picker settings made through Builder. The builder starts from defaults, each setter
 * overwrites one value and returns the builder for chaining, and build copies every value into a
 * new CityConfig. The cyclic and shadow setters keep their signatures for callers but store
 * nothing. The picker reads the result through the getters only.
 */
package com.albevo.sdk.app.widget.citypicker.citywheel;

/** What the city picker shows and how its columns look. */
public class CityConfig {

    /** Columns shown: province only, province and city, or down to the district. */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private final WheelType wheelType;
    private final int visibleItemCount;
    private final String defaultProvince;
    private final int customItemLayout;
    private final int customItemTextViewId;
    private final String lineColor;
    private final int lineHeight;
    private final boolean showBackground;

    /**
     * Copies the builder's values once, so later setter calls on the same builder change neither
     * this config nor any config already built; one builder can make several configs.
     */
    private CityConfig(Builder b) {
        wheelType = b.wheelType;
        visibleItemCount = b.visibleItemCount;
        defaultProvince = b.defaultProvince;
        customItemLayout = b.customItemLayout;
        customItemTextViewId = b.customItemTextViewId;
        lineColor = b.lineColor;
        lineHeight = b.lineHeight;
        showBackground = b.showBackground;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public String getDefaultProvince() {
        return defaultProvince;
    }

    public int getCustomItemLayout() {
        return customItemLayout;
    }

    public int getCustomItemTextViewId() {
        return customItemTextViewId;
    }

    public String getLineColor() {
        return lineColor;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public static class Builder {
        /**
         * Defaults: province and city columns, five visible rows, the platform's one-line list row
         * paired with that row's own text view id so the two match, divider color #C7C7C7 with
         * height 1, and the background shown.
         */
        private WheelType wheelType = WheelType.PRO_CITY;
        private int visibleItemCount = 5;
        private String defaultProvince = "";
        private int customItemLayout = android.R.layout.simple_list_item_1;
        private int customItemTextViewId = android.R.id.text1;
        private String lineColor = "#C7C7C7";
        private int lineHeight = 1;
        private boolean showBackground = true;

        public Builder setWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        /** The columns are plain lists here: they don't wrap around, so this changes nothing. */
        public Builder setProvinceCyclic(boolean cyclic) {
            return this;
        }

        /** See setProvinceCyclic. */
        public Builder setCityCyclic(boolean cyclic) {
            return this;
        }

        /** See setProvinceCyclic. */
        public Builder setDistrictCyclic(boolean cyclic) {
            return this;
        }

        public Builder setVisibleItemCount(int count) {
            // Stored as given; nothing here rejects zero or negative counts.
            this.visibleItemCount = count;
            return this;
        }

        public Builder setDefaultProvince(String province) {
            this.defaultProvince = province;
            return this;
        }

        public Builder setCustomItemLayout(int layoutRes) {
            this.customItemLayout = layoutRes;
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            this.customItemTextViewId = textViewId;
            return this;
        }

        /** Plain lists draw no fading edge shadows, so this changes nothing. */
        public Builder setDrawShadows(boolean drawShadows) {
            return this;
        }

        public Builder setLineColor(String color) {
            // Kept as a string; nothing in this class checks that it parses as a color.
            this.lineColor = color;
            return this;
        }

        public Builder setLineHeight(int height) {
            this.lineHeight = height;
            return this;
        }

        public Builder setShowBackground(boolean show) {
            this.showBackground = show;
            return this;
        }

        public CityConfig build() {
            // Each call returns a new instance built from the builder's current values.
            return new CityConfig(this);
        }
    }
}
