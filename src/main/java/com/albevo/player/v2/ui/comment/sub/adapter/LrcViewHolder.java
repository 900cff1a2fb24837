/*
 * Binds a lyric comment row: avatar, name, age text with a gender icon, city, time and the lyric
 * text. The row has no like, voice, delete or report controls, and onLikeStateChanged does
 * nothing, so like changes leave it untouched. Unlike HubViewHolder, bind does not call
 * super.bind.
 */
package com.albevo.player.v2.ui.comment.sub.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.albevo.player.v2.business.comment.model.entity.CommentModel;
import com.albevo.player.v2.utils.TimeFormatter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.basic.utils.StringUtils;

public class LrcViewHolder extends CommentViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView ageView;
    private TextView cityView;
    private TextView lrcContentView;
    private Context context;

    public LrcViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.context = context;
        avatarView = itemView.findViewById(R.id.commentAvatar);
        nameView = itemView.findViewById(R.id.commentName);
        timeView = itemView.findViewById(R.id.commentTime);
        ageView = itemView.findViewById(R.id.commentAge);
        cityView = itemView.findViewById(R.id.commentCity);
        lrcContentView = itemView.findViewById(R.id.commentLrcContent);
    }

    @Override
    public void bind() {
        CommentModel commentModel = getData();
        ImageLoader.load(avatarView, commentModel.getAvatar());
        nameView.setText(commentModel.getNickname());
        // A negative age clears the text but keeps the view visible, so the gender icon still
        // shows.
        if (commentModel.getAge() < 0) {
            ageView.setText("");
        } else {
            ageView.setText(context.getResources().getString(R.string.comment_age, commentModel.getAge()));
        }
        if (StringUtils.isEmpty(commentModel.getCity())) {
            cityView.setVisibility(View.GONE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(commentModel.getCity());
        }
        // Any gender other than the localized female string, including null or empty, gets the
        // male icon, so an icon is picked for every comment. Its bounds must be set before
        // setCompoundDrawables will draw it.
        Drawable drawable;
        if (StringUtils.equals(commentModel.getGender(), context.getResources().getString(R.string.comment_female))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.female);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.male);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ageView.setCompoundDrawables(drawable, null, null, null);
        // Converts the time from seconds to milliseconds in long arithmetic, as the hub row does.
        timeView.setText(TimeFormatter.format(commentModel.getTime() * 1000L));
        lrcContentView.setText(commentModel.getContent());
    }

    /**
     * Lyric rows show no like state, so like changes are ignored here.
     */
    @Override
    public void onLikeStateChanged(boolean like, int commentId) {

    }
}
