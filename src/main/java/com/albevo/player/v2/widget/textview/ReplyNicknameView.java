/*
 * Inflates three text views in a row. setNickname caps the widths of the two name views so that
 * both names and the word between them fit within maxWidth. Each text is measured with its own
 * view's paint, so the measurements follow each view's text size.
 */
package com.albevo.player.v2.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.player.R;

/**
 * "nickname replies to nickname" on one line, the two names sharing the width they are given.
 */
public class ReplyNicknameView extends LinearLayout {
    private final TextView nicknameView;
    private final TextView replyWordView;
    private final TextView replyNicknameView;

    public ReplyNicknameView(Context context) {
        this(context, null);
    }

    public ReplyNicknameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.view_reply_nickname, this);
        nicknameView = findViewById(R.id.tvNickname);
        replyWordView = findViewById(R.id.tvReplyWord);
        replyNicknameView = findViewById(R.id.tvReplyNickname);
    }

    /**
     * Each name gets half of what maxWidth leaves beside the "replies" word; a name that is
     * shorter leaves the rest to the other.
     */
    public void setNickname(String nickname, String replyNickname, int maxWidth) {
        nicknameView.setText(nickname);
        replyNicknameView.setText(replyNickname);
        // The word's width includes its padding; the name measurements do not.
        int wordWidth = (int) replyWordView.getPaint().measureText(replyWordView.getText().toString())
                + replyWordView.getPaddingLeft() + replyWordView.getPaddingRight();
        // Clamped at 0 so that a maxWidth narrower than the word gives the names no room instead
        // of a negative width.
        int namesWidth = Math.max(0, maxWidth - wordWidth);
        int nameWidth = (int) nicknameView.getPaint().measureText(nickname == null ? "" : nickname);
        int replyWidth = (int) replyNicknameView.getPaint().measureText(replyNickname == null ? "" : replyNickname);
        int half = namesWidth / 2;
        // For example, with 300 left for names the half is 150; a first name 80 wide keeps a cap
        // of 150, while the reply name may take 300 − 80 = 220.
        if (nameWidth < half) {
            nicknameView.setMaxWidth(half);
            replyNicknameView.setMaxWidth(namesWidth - nameWidth);
        } else if (replyWidth < half) {
            replyNicknameView.setMaxWidth(half);
            nicknameView.setMaxWidth(namesWidth - replyWidth);
        } else {
            nicknameView.setMaxWidth(half);
            replyNicknameView.setMaxWidth(half);
        }
    }
}
