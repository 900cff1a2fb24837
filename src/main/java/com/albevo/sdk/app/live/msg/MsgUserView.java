/*
 * Compound view that shows a sender's avatar, pendant, nickname and icon row, inflated from
 * layout_msg_user into itself. setData fills all four from a ProtocolUserModel and gathers the
 * non-empty icon addresses into a list for gradesView. The nested DrawableSpan is a
 * ReplacementSpan that draws a drawable at a given height inside text.
 */
package com.albevo.sdk.app.live.msg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.sdk.basic.utils.ContextUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.UserIcon;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像、挂件、昵称及勋章的view
 */
public class MsgUserView extends RelativeLayout {
    private final ImageView avatarView;
    private final ImageView avatarPendantView;
    private final TextView nicknameView;
    //用户勋章view
    private final ProfileGradesView gradesView;

    public MsgUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_msg_user, this);
        avatarView = findViewById(R.id.avatar);
        avatarPendantView = findViewById(R.id.avatarPendant);
        nicknameView = findViewById(R.id.nickname);
        gradesView = findViewById(R.id.llGrades);
    }

    public void setData(ProtocolUserModel user) {
        // A null user or a finishing context returns early, so the views keep whatever they last
        // showed.
        if (user == null) {
            return;
        }

        if (ContextUtils.isFinishing(getContext())) {
            return;
        }

        ImageLoader.loadAvatar(avatarView, user.getAvatar());
        ImageLoader.loadAvatarPendant(avatarPendantView, user.getAvatarPendant());
        nicknameView.setText(user.getUserName());
        List<String> iconList = new ArrayList<>();
        // Icons with an empty address are skipped, so gradesView receives only entries that have
        // an address; an empty list is still passed to setGrade.
        for (UserIcon icon : user.getUserIcons()) {
            if (StringUtils.isNotEmpty(icon.getIcon())) {
                iconList.add(icon.getIcon());
            }
        }
        gradesView.setGrade(iconList, DensityUtils.dpToPx(18), DensityUtils.dpToPx(1));
    }


    static class DrawableSpan extends ReplacementSpan {
        /**
         * Line height used to center the drawable vertically in draw.
         */
        private static final int height = DensityUtils.dpToPx(16);
        private final Drawable drawable;
        private final int size;

        public DrawableSpan(Drawable drawable, int size) {
            this.drawable = drawable;
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            // This offset centers a drawable of height size within 16dp, measured from the canvas
            // top, and the top and y arguments are not used. For example, a size of 12dp gives a
            // 2dp shift.
            canvas.translate(x, (height - size) / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width keeps the drawable's aspect ratio at height size, using integer math: a
            // size of 32 with a 60x30 intrinsic drawable gives 32*60/30 = 64.
            return size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
    }
}
