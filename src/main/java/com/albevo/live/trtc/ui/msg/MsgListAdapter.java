/*
 * Routes item clicks from the message list to a user detail sheet. For text, enter-room and image
 * messages, it copies the sender's name, ID and avatar into a new ProtocolUserModel and posts it
 * as "showBottomDetail" on LiveMirrorBus. It then records a click event tagged with the room ID.
 * Each message type has its own tracking element string, and other data types are ignored.
 */
package com.albevo.live.trtc.ui.msg;

import android.content.Context;
import android.view.View;

import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.player.v2.third.track.TrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;

public class MsgListAdapter extends MultiAdapter {

    /**
     * Passed to every trackClick call to tag the room the click happened in.
     */
    private final int roomId;
    private final int pageType;

    public MsgListAdapter(Context context, int roomId, int pageType, MsgItemFactory msgItemFactory) {
        super(context, msgItemFactory);
        this.roomId = roomId;
        this.pageType = pageType;
    }

    @Override
    protected void onItemEvent(View v, MultiData data, int position) {
        if (data instanceof TextMsgModel) {
            TextMsgModel textMsgModel = (TextMsgModel) data;
            // A text message without sender info produces neither the detail sheet nor the
            // tracking event.
            if (textMsgModel.getUserInfo() == null) {
                return;
            }
            ProtocolUserModel userModel = new ProtocolUserModel();
            userModel.setUserName(textMsgModel.getUserInfo().getUserName());
            userModel.setUserID(textMsgModel.getUserInfo().getUserID());
            userModel.setAvatar(textMsgModel.getUserInfo().getAvatar());
            // Only the text-message branch copies the avatar pendant; the enter-room and image
            // branches leave it unset.
            userModel.setAvatarPendant(textMsgModel.getUserInfo().getAvatarPendant());
            LiveMirrorBus.getInstance().post("showBottomDetail", userModel);
            TrackHelper.trackClick(getContext().getString(R.string.track_page_voice_room), getContext().getString(R.string.track_element_click_public_msg), roomId, textMsgModel.getUserInfo().getUserID());
        } else if (data instanceof EnterRoomMsgModel) {
            // Enter-room messages hold the user fields directly rather than in a nested user info
            // object.
            EnterRoomMsgModel enterRoomMsgModel = (EnterRoomMsgModel) data;
            ProtocolUserModel userModel = new ProtocolUserModel();
            userModel.setUserName(enterRoomMsgModel.getUserName());
            userModel.setUserID(enterRoomMsgModel.getUserID());
            userModel.setAvatar(enterRoomMsgModel.getAvatar());
            LiveMirrorBus.getInstance().post("showBottomDetail", userModel);
            TrackHelper.trackClick(getContext().getString(R.string.track_page_voice_room), getContext().getString(R.string.track_element_click_enter_room_msg), roomId, enterRoomMsgModel.getUserID());
        } else if (data instanceof ImageMsgModel) {
            ImageMsgModel imageMsgModel = (ImageMsgModel) data;
            ProtocolUserModel userModel = new ProtocolUserModel();
            userModel.setUserName(imageMsgModel.getUserInfo().getUserName());
            userModel.setUserID(imageMsgModel.getUserInfo().getUserID());
            userModel.setAvatar(imageMsgModel.getUserInfo().getAvatar());
            LiveMirrorBus.getInstance().post("showBottomDetail", userModel);
            // The user ID is read back from the built model, which holds the same value copied
            // from the message.
            TrackHelper.trackClick(getContext().getString(R.string.track_page_voice_room),
                    getContext().getString(R.string.track_element_click_enter_room_img_msg), roomId, userModel.getUserID());
        }
    }
}
