/*
 * Turns incoming chat events into MultiModel rows, each a multi type number plus a data object,
 * and appends every built row to messages through addMessage. Text rows take the longest path: the
 * JSON is parsed, then buildEmojiMessage picks the type, or, for an emoji or GIF from a user on a
 * seat, posts a seatEmoji event and returns null so that no row is stored. The static helpers
 * touch no list, and within this class only parseTextMessage feeds pendingMessages.
 * markPendingPlayed relies on that, because it casts each pending row's data to TextMsgModel.
 */
package com.albevo.sdk.business.business.model.room;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.emoji.EmojiManager;
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder;
import com.albevo.sdk.basic.live.model.base.RoomModels;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.msg.EnterMsgModel;
import com.albevo.sdk.business.business.model.msg.GiftMsgModel;
import com.albevo.sdk.business.business.model.msg.ImageMsgModel;
import com.albevo.sdk.business.business.model.msg.SpannableMsgModel;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Builds chat rows from incoming messages and keeps them in order in messages. Messages that
 * mention the current user also go into pendingMessages until markPendingPlayed.
 */
public class ChatMessageBuilder {

    /**
     * Not final because reset and setMessages swap in another list; getMessages hands out the live
     * list, so a caller holding the old one won't see rows added after a swap.
     */
    private List<MultiModel> messages = new ArrayList<>();
    private final List<MultiModel> pendingMessages = new ArrayList<>();

    /**
     * Picks the row type from the GIF URL first and the message text second, and returns a row
     * with no data yet; null means the emoji went to a seat instead. Example: a normal emoji from
     * a user on a seat posts seatEmoji with (userId, emoji) and returns null, while the same emoji
     * from a user on no seat returns type 2.
     */
    public static MultiModel buildEmojiMessage(String userId, String msg,
                                               String gifUrl) {
        MultiModel model = new MultiModel();
        // A GIF URL that is empty, or that is not a GIF after its tags are stripped, falls through
        // to the text checks below.
        if (StringUtils.isNotEmpty(gifUrl)) {
            String gif = EmojiManager.EmojiTags.stripEmojiTags(gifUrl);
            if (com.albevo.sdk.app.util.StringUtils.isGif(gif)) {
                SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(userId);
                if (seat != null) {
                    LiveMirror.getInstance().post("seatEmoji", new Pair<>(userId, gif));
                    return null;
                }
                model.setMultiType(7);
                return model;
            }
        }
        if (EmojiManager.EmojiTags.isNormalEmoji(msg)) {
            String emoji = EmojiManager.EmojiTags.stripEmojiTags(msg);
            SeatModel seat = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(userId);
            if (seat != null) {
                LiveMirror.getInstance().post("seatEmoji", new Pair<>(userId, emoji));
                return null;
            }
            model.setMultiType(2);
        } else if (EmojiManager.EmojiTags.isGameEmoji(msg)) {
            model.setMultiType(3);
        } else {
            model.setMultiType(0);
        }
        return model;
    }

    /**
     * Splits on every @ only when the text is a GIF emoji; any other text returns null, so callers
     * must check for null before indexing.
     */
    public static String[] splitAtMention(String msg) {
        if (EmojiManager.EmojiTags.isGifEmoji(msg)) {
            return msg.split("@");
        }
        return null;
    }

    /**
     * Returns null and stores nothing when the JSON fails to parse or the emoji went to a seat;
     * otherwise the row holds the parsed TextMsgModel and is appended.
     */
    public MultiModel parseTextMessage(String userId,
                                       String raw, RoomModels.UserInfo meta) {
        TextMsgModel entity;
        try {
            entity = JsonUtils.fromJson(raw, TextMsgModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        MultiModel model = buildEmojiMessage(userId, entity.getMsg(), entity.getGifUrl());
        if (model == null) {
            return null;
        }
        if (CollectionUtils.isNotEmpty(entity.getAitUserModels())) {
            // Keeps the IDs already matched, so one message is queued only once even if the current
            // user is listed more than once.
            StringBuilder builder = new StringBuilder("");
            for (ProtocolUserModel aitUserModel : entity.getAitUserModels()) {
                if (StringUtils.equals(aitUserModel.getUserID(), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {

                    // Set before addMessage, so the position equals the index the row will take.
                    // Example: with 3 rows already stored, position becomes 3 and the row lands at
                    // index 3.
                    entity.setPosition(messages.size());
                    if (!builder.toString().contains(aitUserModel.getUserID())) {
                        // The same MultiModel object is both queued here and stored below, so the
                        // setData call that follows also fills the queued entry.
                        pendingMessages.add(model);
                    }
                    builder.append(aitUserModel.getUserID()).append(",");
                }
            }
        }
        model.setData(entity);

        addMessage(model);
        return model;
    }

    public MultiModel buildGiftMessage(ProtocolGiveGiftModel gift) {
        GiftMsgModel giftMsgModel = new GiftMsgModel();
        giftMsgModel.setGift(gift);

        MultiModel model = new MultiModel();
        model.setMultiType(6);
        model.setData(giftMsgModel);

        addMessage(model);
        return model;
    }

    /**
     * Reads the sender from the cloud custom data; a parse failure returns null and stores
     * nothing. Image entries of type 0, 1 and 2 fill the origin path (with its size), the thumb
     * path and the large path; any other type is skipped, and when a type repeats, the last URL
     * wins.
     */
    public MultiModel buildImageMessage(V2TIMMessage message) {
        ProtocolUserModel entity;
        try {
            entity = JsonUtils.fromJson(message.getCloudCustomData(), ProtocolUserModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }

        ImageMsgModel model = new ImageMsgModel();
        model.setUserInfo(entity);
        List<V2TIMImageElem.V2TIMImage> imgList = message.getImageElem().getImageList();
        if (!CollectionUtils.isEmpty(imgList)) {
            for (V2TIMImageElem.V2TIMImage image : imgList) {
                // Only this entry sets width and height; the other entries supply just a URL.
                if (image.getType() == 0) {
                    model.setOriginPath(image.getUrl());
                    model.setHeight(image.getHeight());
                    model.setWidth(image.getWidth());
                } else if (image.getType() == 1) {
                    model.setThumbPath(image.getUrl());
                } else if (image.getType() == 2) {
                    model.setLargePath(image.getUrl());
                }
            }
        }

        MultiModel multiModel = new MultiModel();
        multiModel.setData(model);
        multiModel.setMultiType(5);
        addMessage(multiModel);
        return multiModel;
    }

    /**
     * Stores already styled text as a type 1 row, the same type that buildTextMessage uses.
     */
    public MultiModel buildSpannableMessage(SpannableStringBuilder styledText) {
        SpannableMsgModel model = new SpannableMsgModel();
        model.setText(styledText);

        MultiModel multiModel = new MultiModel();
        multiModel.setMultiType(1);
        multiModel.setData(model);
        addMessage(multiModel);
        return multiModel;
    }

    /**
     * Appends to whichever list messages points to at that moment, so after setMessages, new rows
     * go into the new list.
     */
    public void addMessage(MultiModel data) {
        messages.add(data);
    }

    /**
     * Marks the pending rows as played before replacing the list, so their TextMsgModel data reads
     * isPlayed true even after it is dropped; the old messages list is left as it is, not cleared.
     */
    public void reset() {
        markPendingPlayed();
        setMessages(new ArrayList<>());
    }

    /**
     * Every pending row gets played set to true, then the queue empties; calling this again on an
     * empty queue does nothing.
     */
    public void markPendingPlayed() {
        for (MultiModel model : pendingMessages) {
            TextMsgModel entity = (TextMsgModel) model.getData();
            entity.setPlayed(true);
        }
        pendingMessages.clear();
    }

    public MultiModel buildEnterMessage(RoomModels.UserInfo userInfo) {
        // The host check compares user IDs: the host gets the anchor_enter text with no name,
        // while anyone else gets audience_enter formatted with userName.
        String anchorUserId = VoiceRoomModelSingle.IT.get().getHostUser().getUserID();
        SpannableStringBuilder builder = LiveSpanBuilder.enterRoomText(
                StringUtils.equals(userInfo.userId, anchorUserId) ? AppContext.getContext().getString(R.string.anchor_enter) : AppContext.getContext().getString(R.string.audience_enter, userInfo.userName));

        EnterMsgModel entity = new EnterMsgModel();
        entity.setText(builder);
        entity.setUserId(userInfo.userId);
        entity.setNickName(userInfo.userName);
        entity.setAvatarUrl(userInfo.userAvatar);

        MultiModel model = new MultiModel();
        model.setMultiType(4);
        model.setData(entity);

        addMessage(model);
        return model;
    }

    /**
     * Wraps plain text without any styling, as the same row type 1 that buildSpannableMessage
     * produces.
     */
    public MultiModel buildTextMessage(String textString) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(textString);

        SpannableMsgModel model = new SpannableMsgModel();
        model.setText(styledText);

        MultiModel multiModel = new MultiModel();
        multiModel.setMultiType(1);
        multiModel.setData(model);
        addMessage(multiModel);
        return multiModel;
    }

    /**
     * Returns the live queue, not a copy; markPendingPlayed and reset clear it in place.
     */
    public List<MultiModel> getPendingMessages() {
        return pendingMessages;
    }

    public List<MultiModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MultiModel> messages) {
        this.messages = messages;
    }
}
