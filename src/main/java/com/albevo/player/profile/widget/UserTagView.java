/*
 * Compound view that inflates the user tag layout into itself and stays hidden until setUserTag
 * supplies a non-empty string. setUserTag decides whether the whole view is visible. hideTag hides
 * only the text child and leaves the container as it is.
 */
package com.albevo.player.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.StringUtils;

public class UserTagView extends RelativeLayout {

    private String userTag;
    private Context context;
    private ImageView tagIcon;
    private TextView tagText;

    public UserTagView(Context context) {
        this(context, null);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.view_user_tag, this);

        tagIcon = findViewById(R.id.iv_tag);
        tagText = findViewById(R.id.tv_tag);

        // Starts hidden so an unset tag takes no space until setUserTag is called.
        setVisibility(GONE);
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
        if (StringUtils.isEmpty(userTag)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // Text is set even when the tag is empty, so clearing the tag also clears any earlier
        // text.
        tagText.setText(userTag);
    }

    public void hideTag() {
        // Guarded for null even though initView has already looked the text view up by id.
        if (tagText != null) {
            tagText.setVisibility(GONE);
        }

    }
}
