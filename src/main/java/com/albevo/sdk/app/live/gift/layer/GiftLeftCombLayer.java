/*
 * Left-side combo strip. It inflates two LinearLayout rows and hands them to a KyGiftControl,
 * which shows the entries. showCombo turns a ProtocolGiveGiftModel into an e_2 record and passes
 * it to the controller. Taps on a shown entry post LiveMirror events: the avatar posts
 * showBottomDetail with the sender, and the info area posts showGift. release forwards teardown to
 * the controller.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.lanrenex.base.livemirror.LiveMirror;

import java.util.ArrayList;
import java.util.List;

import org.lanbenex.giftlibrary.KyGiftControl;
import org.lanbenex.giftlibrary.widget.d_2;
import org.lanbenex.giftlibrary.widget.e_2;

/**
 * 左侧礼物布局
 *
 */
public class GiftLeftCombLayer extends RelativeLayout {

    private KyGiftControl giftControl;

    public GiftLeftCombLayer(Context context) {
        this(context, null);
    }

    public GiftLeftCombLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLeftCombLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        RelativeLayout.inflate(context, R.layout.gift_left_comb_layout, this);

        LinearLayout llGiftParent1 = findViewById(R.id.llGiftParent);
        LinearLayout llGiftParent2 = findViewById(R.id.llGiftParent2);

        // Both rows are collected in layout order and handed to the controller together.
        List<LinearLayout> llGiftParents = new ArrayList<>();
        llGiftParents.add(llGiftParent1);
        llGiftParents.add(llGiftParent2);

        initControl(llGiftParents);
    }

    private void initControl(List<LinearLayout> listLinearLayouts) {
        giftControl = new KyGiftControl(getContext());
        giftControl.q(listLinearLayouts).o(new d_2());
        giftControl.p(0);
        // A tap on the avatar rebuilds the sender's name, id and avatar into a ProtocolUserModel
        // for the detail event. A tap on the info area sends an empty model. Taps on other views
        // do nothing.
        giftControl.s((viewId, gift) -> {

            if (R.id.ivSendAvator == viewId) {
                ProtocolUserModel model = new ProtocolUserModel();
                model.setUserName(gift.j());
                model.setUserID(gift.i());
                model.setAvatar(gift.k());

                LiveMirror.get().post("showBottomDetail", model);
            } else if (R.id.clGiftInfo == viewId) {
                LiveMirror.get().post("showGift", new ProtocolUserModel());
            }
        });
    }


    /**
     * 显示礼物连击
     */
    public void showCombo(ProtocolGiveGiftModel giftModel) {
        if (giftControl == null) {
            return;
        }

        // The thumbnail URL is used both as the shown picture and as part of the key below.
        String giftPictureUrl = giftModel.getGift().getThumbnail();
        String nickName = giftModel.getFrom().getUserName();
        // Names longer than six characters are cut and given an ellipsis: "Alexandra" becomes
        // "Alexan...". Names of six characters or fewer stay unchanged.
        if (nickName.length() > 6) {
            nickName = nickName.substring(0, 6) + "...";
        }

        // Built from the sender id, the receiver id and the thumbnail URL, so the same sender,
        // receiver and gift picture always produce the same key.
        String key = giftModel.getFrom().getUserID() + giftModel.getTo().getUserID() + giftPictureUrl;

        e_2 gift = new e_2();
        gift.p(key).q(giftModel.getGift().getName()).u(giftModel.getComboCount())
                .r(giftPictureUrl).w(giftModel.getFrom().getUserID())
                .x(nickName).z(giftModel.getTo().getUserName())
                .y(giftModel.getFrom().getAvatar())
                .v(System.currentTimeMillis()).n(false);

        giftControl.l(gift, true);
    }

    /**
     * Safe to call repeatedly from this class's side; it does nothing when no controller exists.
     */
    public void release() {
        if (giftControl != null) {
            giftControl.e();
        }
    }
}
