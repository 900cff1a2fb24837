/*
 * Custom RelativeLayout that inflates gift_left_comb_layout and hands its two LinearLayout
 * containers to a KyGiftControl, which is set up once during construction. addGiftCombo turns each
 * ProtocolGiveGiftModel into a GiftModel and passes it to that control, and stopGiftCombo calls
 * the control's e method. Clicks reported by the control are turned into EventDispatcher posts: a
 * tap on the sender avatar posts "showBottomDetail" with the sender, and a tap on the gift info
 * posts "showGift".
 */
package com.albevo.live.trtc.ui.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;

import framework.common.event.bus.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import gift.combo.core.widget.GiftComboOption;
import gift.combo.core.widget.GiftModel;

import org.lanbenex.giftlibrary.GiftControl;
import org.lanbenex.giftlibrary.KyGiftControl;

/**
 * description:
 * 礼物连击层
 */

public class GiftLeftCombLayer extends RelativeLayout {

    private GiftControl giftControl;
    /**
     * Assigned in setupGiftControl, which runs from the three-argument constructor that every
     * other constructor chains to.
     */
    private KyGiftControl kyGiftControl;

    public GiftLeftCombLayer(Context context) {
        this(context, null);
    }

    public GiftLeftCombLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLeftCombLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.gift_left_comb_layout, this);
        LinearLayout llGiftParent = findViewById(R.id.llGiftParent);
        LinearLayout llGiftParent2 = findViewById(R.id.llGiftParent2);

        // The containers are passed in this order, llGiftParent first and llGiftParent2 second.
        List<LinearLayout> llGiftParentList = new ArrayList<>();
        llGiftParentList.add(llGiftParent);
        llGiftParentList.add(llGiftParent2);
        setupGiftControl(llGiftParentList);
    }


    /**
     * 设置 礼物连击
     */
    private void setupGiftControl(List<LinearLayout> llGiftParent) {
        kyGiftControl = new KyGiftControl(getContext());
        kyGiftControl.q(llGiftParent)
                .o(new GiftComboOption());
        kyGiftControl.p(0);
        // The listener receives the id of the clicked view and the GiftModel of that item; any
        // other view id is ignored.
        kyGiftControl.s((vid, giftItem) -> {
            if (R.id.ivSendAvator == vid) {
                ProtocolUserModel protocolUserModel = new ProtocolUserModel();
                // The name read back here is the shortened one stored by addGiftCombo, not the
                // sender's full name.
                protocolUserModel.setUserName(giftItem.getSendUserName());
                protocolUserModel.setUserID(giftItem.getSendUserId());
                protocolUserModel.setAvatar(giftItem.getSendUserPic());
                EventDispatcher.getInstance().post("showBottomDetail", protocolUserModel);
            } else if (R.id.clGiftInfo == vid) {
                // This user model is posted with no fields set at all.
                ProtocolUserModel targetUser = new ProtocolUserModel();
                EventDispatcher.getInstance().post("showGift", targetUser);
            }
        });
    }

    /**
     * 添加连击礼物
     */
    public void addGiftCombo(ProtocolGiveGiftModel giveGiftModel) {
        if (kyGiftControl == null) return;
        // 送礼人、收礼人与礼物图标组成连击标识
        String mark = giveGiftModel.getFrom().getUserID()
                + giveGiftModel.getTo().getUserID() + giveGiftModel.getGift().getThumbnail();
        String fromUserName = giveGiftModel.getFrom().getUserName();
        // Names longer than six characters keep their first six plus "...", so "Alexander" becomes
        // "Alexan..."; a name of six or fewer characters is kept as is, and a null name throws
        // NullPointerException here.
        fromUserName = fromUserName.length() > 6 ? fromUserName.substring(0, 6) + "..." : fromUserName;
        GiftModel giftModel = new GiftModel();
        giftModel.setGiftKey(mark)
                .setGiftName(giveGiftModel.getGift().getName())
                .setGiftCount(giveGiftModel.getComboCount())
                .setGiftPic(giveGiftModel.getGift().getThumbnail())
                .setSendUserId(giveGiftModel.getFrom().getUserID())
                .setSendUserName(fromUserName)
                .setReceiveUserName(giveGiftModel.getTo().getUserName())
                .setSendUserPic(giveGiftModel.getFrom().getAvatar())
                .setSendGiftTime(System.currentTimeMillis())
                .setHighlight(false);
        kyGiftControl.l(giftModel, true);
    }

    /**
     * 停止掉所有连击效果
     */
    public void stopGiftCombo() {
        // Does nothing when the control was never created.
        if (null != kyGiftControl) kyGiftControl.e();
    }

}
