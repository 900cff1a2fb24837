package com.albevo.player.v2.ui.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.albevo.player.R;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.msg.model.MsgBaseModel;
import com.albevo.sdk.business.business.msg.model.MsgCommentModel;
import com.albevo.sdk.business.business.msg.model.MsgInteractionModel;
import com.albevo.sdk.business.business.msg.model.MsgNoticeModel;
import com.albevo.sdk.business.business.msg.model.MsgTypeModel;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MsgCommonAdapter extends PreLoadAdapter<MsgBaseModel> {

    private final MsgCommonItemClickListener listener;

    public MsgCommonAdapter(Context context, MsgCommonItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    protected AbstractBaseRecyclerAdapter.AbstractViewHolder<MsgBaseModel> onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_msg_comment, viewGroup, false);
        return new Holder(context, v);
    }

    @Override
    protected void onItemClick(View view, MsgBaseModel data, int position) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }

    public void setData(List<? extends MsgBaseModel> list) {
        replaceItems(list);
        updatePlayerModels(list, true);
    }

    public void appendData(List<? extends MsgBaseModel> list) {
        addAllItems(list);
        updatePlayerModels(list, false);
    }

    private void updatePlayerModels(List<? extends MsgBaseModel> list, boolean replace) {
        //音频播放，只考虑评论声音
        boolean checkResult = !CollectionUtils.isEmpty(list) && list.get(0) instanceof MsgCommentModel;
        if (checkResult) {
            List<MsgCommentModel> models = new ArrayList<>();
            for (MsgBaseModel model : list) {
                models.add((MsgCommentModel) model);
            }
            if (replace) {
                MsgPlayerHelper.INSTANCE.setModels(models);
            } else {
                MsgPlayerHelper.INSTANCE.addModels(models);
            }
        }
    }

    @Override
    public int[] getLayoutResIds() {
        return new int[]{0};
    }

    public static class Holder extends BaseHolder<MsgBaseModel> {

        ImageView avatarView;
        ImageView sexView;
        View sexContainer;
        TextView nicknameView;
        TextView ageView;
        TextView locationView;
        TextView timeView;

        TextView contentView;
        TextView noticeView;

        View voiceView;
        ImageView playView;
        TextView currentDurationView;
        TextView totalDurationView;
        ProgressBar voiceProgress;

        public Holder(@NonNull Context context, @NonNull View itemView) {
            super(context, itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            sexView = itemView.findViewById(R.id.ivSex);
            playView = itemView.findViewById(R.id.ivPlay);
            sexContainer = itemView.findViewById(R.id.vSex);
            voiceView = itemView.findViewById(R.id.vVoice);
            nicknameView = itemView.findViewById(R.id.tvNickname);
            ageView = itemView.findViewById(R.id.tvAge);
            locationView = itemView.findViewById(R.id.tvLocation);
            timeView = itemView.findViewById(R.id.tvTime);
            contentView = itemView.findViewById(R.id.tvContent);
            noticeView = itemView.findViewById(R.id.tvNotice);
            currentDurationView = itemView.findViewById(R.id.tvCurrentDuration);
            totalDurationView = itemView.findViewById(R.id.tvTotalDuration);
            voiceProgress = itemView.findViewById(R.id.pbVoice);
        }

        @Override
        public void bind() {
            ImageLoader.loadAvatar(avatarView, data.getAvatarUrl());
            avatarView.setOnClickListener(v -> {
                new CompassRequestBuilder(context, "/live/otherProfile").putString("uid", data.getUserId()).start();
                HashMap<String, Object> infoMap = new HashMap<>();
                infoMap.put("page_title", context.getString(R.string.track_msg_center));
                infoMap.put("remarks", data.getUserId());
                TrackHelper.track(context.getString(R.string.track_msg_centre_other_avatar), infoMap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            nicknameView.setText(data.getNickname());
            if (data.getGender() == 1) {
                sexView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.male));
                sexView.setVisibility(View.VISIBLE);
            } else if (data.getGender() == 2) {
                sexView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.female));
                sexView.setVisibility(View.VISIBLE);
            } else {
                sexView.setVisibility(View.GONE);
            }
            if (data.getAge() <= 0) {
                ageView.setVisibility(View.GONE);
            } else {
                ageView.setVisibility(View.VISIBLE);
                ageView.setText(context.getString(R.string.profile_age_string, data.getAge()));
            }
            sexContainer.setVisibility(data.getGender() == 0 && data.getAge() <= 0 ? View.GONE : View.VISIBLE);
            if (StringUtils.isEmpty(data.getCity())) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(data.getCity());
            }
            timeView.setText(data.getTime());

            if (data instanceof MsgInteractionModel) {
                MsgInteractionModel replyModel = (MsgInteractionModel) data;
                switch(replyModel.getInteractionType()) {
                    case "comment":
                        if (StringUtils.isEmpty(replyModel.getMediaUrl())) {
                            contentView.setSingleLine(false);
                            noticeView.setVisibility(View.VISIBLE);
                            noticeView.setText(context.getString(R.string.msg_comment_dynamic));
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText(replyModel.getSourceId());
                            voiceView.setVisibility(View.GONE);
                        } else {
                            MsgPlayerHelper.INSTANCE.bindHolder(replyModel, this);
                            noticeView.setVisibility(View.VISIBLE);
                            noticeView.setText(context.getString(R.string.msg_comment_dynamic));
                            contentView.setVisibility(View.GONE);
                            voiceView.setVisibility(View.VISIBLE);
                            playView.setOnClickListener(v -> onReplyVoiceClick(replyModel, v));
                            updateVoiceView();
                        }
                        break;
                    case "reply":
                        contentView.setSingleLine(false);
                        noticeView.setVisibility(View.VISIBLE);
                        noticeView.setText(context.getString(R.string.msg_comment_reply));
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(replyModel.getSourceId());
                        voiceView.setVisibility(View.GONE);
                        break;
                    case "like":
                        contentView.setSingleLine(true);
                        noticeView.setVisibility(View.GONE);
                        voiceView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(context.getString(R.string.msg_like_dynamic));
                        break;
                }
            } else if (data instanceof MsgCommentModel) {
                contentView.setSingleLine(false);
                noticeView.setVisibility(View.VISIBLE);
                MsgCommentModel commentModel = (MsgCommentModel) data;
                switch (commentModel.getType()) {
                    case 2:
                        MsgPlayerHelper.INSTANCE.bindHolder(commentModel, this);
                        noticeView.setText(context.getString(R.string.msg_comment_voice, commentModel.getText()));
                        contentView.setVisibility(View.GONE);
                        voiceView.setVisibility(View.VISIBLE);
                        playView.setOnClickListener(view -> onCommentVoiceClick(commentModel, view));
                        updateVoiceView();
                        break;
                    case 0:
                        noticeView.setText(context.getString(R.string.msg_comment_comment, commentModel.getText()));
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(commentModel.getContent());
                        voiceView.setVisibility(View.GONE);
                        break;
                    case 1:
                        noticeView.setText(context.getString(R.string.msg_comment_reply));
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(commentModel.getContent());
                        voiceView.setVisibility(View.GONE);
                        break;
                }
            } else if (data instanceof MsgTypeModel) {
                contentView.setSingleLine(true);
                noticeView.setVisibility(View.GONE);
                voiceView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                MsgTypeModel praiseModel = (MsgTypeModel) data;
                if (praiseModel.getType() == 0) {
                    contentView.setText(context.getString(R.string.msg_praise_comment, praiseModel.getLabel()));
                } else {
                    contentView.setText(context.getString(R.string.msg_praise_voice));
                }
            } else {
                contentView.setSingleLine(true);
                noticeView.setVisibility(View.GONE);
                voiceView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                MsgNoticeModel likeWorksModel = (MsgNoticeModel) data;
                contentView.setText(context.getString(R.string.msg_like_works, likeWorksModel.getNoticeText()));
            }
        }

        private void onReplyVoiceClick(MsgInteractionModel item, View view) {
            if (StringUtils.isEmpty(item.getMediaUrl())) {
                ToastUtils.show(context, R.string.music_error_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else if (item.getVoice() != null && item.getVoice().getState() == MsgCommentModel.VoiceInfo.VoiceState.ERROR) {
                ToastUtils.show(context, R.string.music_error_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else {
                MsgPlayerHelper.INSTANCE.toggle(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        private void onCommentVoiceClick(MsgCommentModel item, View view) {
            if (StringUtils.isEmpty(item.getMediaUrl())) {
                ToastUtils.show(context, R.string.music_error_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else if (item.getVoice() != null && item.getVoice().getState() == MsgCommentModel.VoiceInfo.VoiceState.ERROR) {
                ToastUtils.show(context, R.string.music_error_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else {
                MsgPlayerHelper.INSTANCE.toggle(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        public void updateVoiceView() {
            if (data instanceof MsgCommentModel) {
                MsgCommentModel item = (MsgCommentModel) data;
                MsgCommentModel.VoiceInfo voiceInfo = item.getVoice();
                // only voice comments (type 2) show playback state, everything else is reset
                if (item.getType() == 2 && voiceInfo != null) {
                    if (voiceInfo.getDuration() != 0) {
                        voiceProgress.setProgress(voiceInfo.getPosition() * voiceProgress.getMax() / voiceInfo.getDuration());
                    } else {
                        voiceProgress.setProgress(0);
                    }
                    playView.setImageResource(
                            voiceInfo.getState() == MsgCommentModel.VoiceInfo.VoiceState.PLAYING
                                    ? R.drawable.icon_post_work_pause
                                    : R.drawable.icon_post_work_play
                    );
                    totalDurationView.setText(formatDuration(voiceInfo.getDuration()));
                    currentDurationView.setText(formatDuration(voiceInfo.getPosition()));
                } else {
                    voiceProgress.setProgress(0);
                    playView.setImageResource(R.drawable.icon_post_work_play);
                    totalDurationView.setText(formatDuration(0L));
                    currentDurationView.setText(formatDuration(0L));
                }
            }
        }

        private String formatDuration(long duration) {
            return String.format(Locale.US, "%02d:%02d", duration / 1000 / 60 % 60, duration / 1000 % 60);
        }
    }

    public interface MsgCommonItemClickListener {
        void onItemClick(MsgBaseModel data);
    }
}
