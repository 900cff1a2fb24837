/*
 * Stand-in for the authorization page settings of the one-tap carrier sign-in SDK
 * (com.tencent.tendinsv), which no registry here serves. The builder takes every setting the app
 * makes; the page itself is the SDK's and is not rebuilt, so only the privacy text settings that
 * PrivacyTextHelper reads are kept.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builder setters other than the privacy text, the first two clause names and left privacy gravity
 * ignore their arguments in this stub, where the SDK's builder keeps each setting to style its
 * authorization page. The third clause name, the title array, the flags other than left gravity,
 * and the width have no setter here, so they always stay null, false and -1.
 */
public class TenDINsvUIConfig {

    private String privacyTextHead;
    private String privacyTextMidOne;
    private String privacyTextMidTwo;
    private String privacyTextMidThree;
    private String privacyTextEnd;
    private String clauseName;
    private String clauseNameTwo;
    private String clauseNameThree;
    private String[] privacyTitleArray;
    private boolean privacySmhHidden;
    private boolean operatorPrivacyAtLast;
    private boolean privacyNameUnderline;
    private boolean privacyGravityHorizontalCenter;
    private boolean privacyOffsetGravityLeft;
    private int privacyWidth = -1;

    private TenDINsvUIConfig() {
    }

    public String getPrivacyTextHead() {
        return privacyTextHead;
    }

    public String getPrivacyTextMidOne() {
        return privacyTextMidOne;
    }

    public String getPrivacyTextMidTwo() {
        return privacyTextMidTwo;
    }

    public String getPrivacyTextMidThree() {
        return privacyTextMidThree;
    }

    public String getPrivacyTextEnd() {
        return privacyTextEnd;
    }

    public String getClauseName() {
        return clauseName;
    }

    public String getClauseNameTwo() {
        return clauseNameTwo;
    }

    public String getClauseNameThree() {
        return clauseNameThree;
    }

    public String[] getPrivacyTitleArray() {
        return privacyTitleArray;
    }

    public boolean isPrivacySmhHidden() {
        return privacySmhHidden;
    }

    public boolean isOperatorPrivacyAtLast() {
        return operatorPrivacyAtLast;
    }

    public boolean isPrivacyNameUnderline() {
        return privacyNameUnderline;
    }

    public boolean isPrivacyGravityHorizontalCenter() {
        return privacyGravityHorizontalCenter;
    }

    public boolean isPrivacyOffsetGravityLeft() {
        return privacyOffsetGravityLeft;
    }

    public int getPrivacyWidth() {
        return privacyWidth;
    }

    /** Called when a view added with addCustomView is tapped. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public static class Builder {

        private final TenDINsvUIConfig config = new TenDINsvUIConfig();

        public Builder setAuthNavHidden(boolean hidden) {
            return this;
        }

        public Builder setLoadingView(View view) {
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogoWidth(int width) {
            return this;
        }

        public Builder setLogoHeight(int height) {
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            return this;
        }

        public Builder setSloganTextSize(int size) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            return this;
        }

        public Builder setLogBtnOffsetX(int offsetX) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int offsetX, int offsetY) {
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            config.privacyOffsetGravityLeft = left;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setAppPrivacyColor(int textColor, int protocolColor) {
            return this;
        }

        /**
         * The clause URL is dropped in this stub, while the SDK keeps it as the link opened when
         * the clause is tapped.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            config.clauseName = name;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.clauseNameTwo = name;
            return this;
        }

        public Builder setPrivacyText(String head, String midOne, String midTwo, String midThree, String end) {
            config.privacyTextHead = head;
            config.privacyTextMidOne = midOne;
            config.privacyTextMidTwo = midTwo;
            config.privacyTextMidThree = midThree;
            config.privacyTextEnd = end;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return this;
        }

        public Builder addCustomView(View view, boolean finishAfterClick, boolean typeIsTop, CustomViewListener listener) {
            return this;
        }

        public TenDINsvUIConfig build() {
            return config;
        }
    }
}
