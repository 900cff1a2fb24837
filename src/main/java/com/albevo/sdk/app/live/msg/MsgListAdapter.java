/*
 * Multi-type adapter for a room's message list that turns a click on an item into a user-detail
 * request. The dispatchItemEvent override checks the data's type and builds a fresh
 * ProtocolUserModel from that message's sender fields. It posts this model on LiveMirror as
 * "showBottomDetail", then reports a tracking event with the current roomId and the sender's id.
 * roomId is read at click time, so a later setRoomId call affects only the clicks that follow it.
 */
package com.albevo.sdk.app.live.msg;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.msg.EnterMsgModel;
import com.albevo.sdk.business.business.model.msg.ImageMsgModel;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.base.livemirror.LiveMirror;

/**
 * 房间消息列表的 Adapter
 */
public class MsgListAdapter extends MultiAdapter {
    private int roomId; //房间id
    private int sourceType; //消息来源


    public MsgListAdapter(Context context, int roomId, int sourceType, MsgViewHolderFactory factory) {
        super(context, factory);
        this.roomId = roomId;
        this.sourceType = sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    protected void dispatchItemEvent(View v, MultiData data, int position) {
        // Only these three message types are handled; a click on any other kind of row does
        // nothing.
        if (data instanceof TextMsgModel) {
            //处理普通文字消息
            TextMsgModel msg = (TextMsgModel) data;
            // A text message with no sender is dropped before anything is posted or tracked.
            if (msg.getProtocolUserModel() == null) {
                return;
            }
            // A new model is filled in rather than passing the message's own one, so the receiver
            // gets only the name, id, avatar and pendant.
            ProtocolUserModel userModel = new ProtocolUserModel();
            // getProtocolUserModel() is checked for null above, as the holders also do.
            userModel.setUserName(msg.getProtocolUserModel().getUserName());
            userModel.setUserID(msg.getProtocolUserModel().getUserID());
            userModel.setAvatar(msg.getProtocolUserModel().getAvatar());
            userModel.setAvatarPendant(msg.getProtocolUserModel().getAvatarPendant());
            LiveMirror.getInstance().post("showBottomDetail", userModel);
            TrackReporter.trackElementWithCode(getContext().getString(R.string.track_page_voice_room),getContext().getString(R.string.track_element_click_public_msg),roomId,msg.getProtocolUserModel().getUserID());
        } else if (data instanceof EnterMsgModel) {
            //进房提示消息
            EnterMsgModel enterMsgModel = (EnterMsgModel) data;
            // Enter messages carry the sender as plain fields, and the pendant is not copied, so
            // only the name, id and avatar reach the detail view.
            ProtocolUserModel userModel = new ProtocolUserModel();
            userModel.setUserName(enterMsgModel.getNickName());
            userModel.setUserID(enterMsgModel.getUserId());
            userModel.setAvatar(enterMsgModel.getAvatarUrl());
            LiveMirror.getInstance().post("showBottomDetail", userModel);
            TrackReporter.trackElementWithCode(getContext().getString(R.string.track_page_voice_room),getContext().getString(R.string.track_element_click_enter_room_msg),roomId,enterMsgModel.getUserId());
        }else if (data instanceof ImageMsgModel){

            ImageMsgModel msg = (ImageMsgModel) data;
            // Image messages copy the name, id and avatar from getUserInfo().
            ProtocolUserModel userModel = new ProtocolUserModel();
            userModel.setUserName(msg.getUserInfo().getUserName());
            userModel.setUserID(msg.getUserInfo().getUserID());
            userModel.setAvatar(msg.getUserInfo().getAvatar());
            LiveMirror.getInstance().post("showBottomDetail", userModel);
            TrackReporter.trackElementWithCode(getContext().getString(R.string.track_element_click_enter_room_img_msg),getContext().getString(R.string.track_element_click_enter_room_msg),roomId,userModel.getUserID());

        }
    }
}
