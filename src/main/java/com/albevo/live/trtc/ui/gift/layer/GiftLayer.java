/*
 * Overlay view that plays gift effects in a room; it stays hidden until one of its show or play
 * methods makes it visible. Full-screen SVGA animations go through BigGiftPlayer, with one play
 * call per unit of gift count. Gifts without an animation are queued as a batch on
 * SeatsGiftLayout, and global gifts go to GlobalGiftLayout. showGiveGifts sorts incoming gifts by
 * whether they carry a URL, and preloadGift plays from disk through GiftGuarantee when the file is
 * already cached.
 */
package com.albevo.live.trtc.ui.gift.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.business.model.protocol.ProtocolGiveGiftModel;
import com.albevo.live.trtc.ui.gift.GiftUrlUtils;
import com.albevo.live.trtc.ui.gift.gift.GiftDownloader;
import com.albevo.player.v2.utils.config.Constants;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftLayer extends ConstraintLayout {
    private final BigGiftPlayer bigGiftPlayer;
    private final GiftGuarantee guarantee;
    private final NormalGiftLayout normalGiftLayout;
    private final GlobalGiftLayout globalGift;
    private final SeatsGiftLayout seatsGift;

    public GiftLayer(Context context) {
        this(context, null);
    }

    public GiftLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.gift_layer_layout, this);
        SVGAImageView bigGiftView = findViewById(R.id.bigGift);
        normalGiftLayout = findViewById(R.id.normalGiftLayout);
        // The layer starts hidden and is made visible only when a gift arrives.
        setVisibility(View.GONE);

        bigGiftPlayer = new BigGiftPlayer(bigGiftView);
        guarantee = new GiftGuarantee(context);
        globalGift = findViewById(R.id.globalGift);
        seatsGift = findViewById(R.id.seatsGiftLayout);
    }

    public void showGlobalGift(GlobalGiftInfo globalGiftInfo) {
        setVisibility(View.VISIBLE);
        globalGift.show(globalGiftInfo);
    }

    public void showGifts(List<ProtocolGiveGiftModel> models, SVGAVideoEntity giftVideoItem) {
        setVisibility(View.VISIBLE);
        // A null entity sends the whole list to the seat animation queue. Otherwise, for example,
        // two models with counts 3 and 1 give four play calls on the same entity.
        if (giftVideoItem != null) {
            for (ProtocolGiveGiftModel model : models) {
                for (int i = 0; i < model.getCount(); i++) {
                    bigGiftPlayer.play(giftVideoItem);
                }
            }
        } else {
            seatsGift.enqueueBatch(models);
        }
    }

    public void playBigGift(SVGAVideoEntity giftVideoItem) {
        setVisibility(View.VISIBLE);
        bigGiftPlayer.play(giftVideoItem);
    }

    public void showGiveGifts(List<ProtocolGiveGiftModel> models) {
        setVisibility(View.VISIBLE);

        List<ProtocolGiveGiftModel> cached = new ArrayList<>();
        for (ProtocolGiveGiftModel model : models) {
            // Whether the gift has a URL decides between the big-animation path and the seat
            // animation queue.
            if (StringUtils.isNotEmpty(model.getGift().getUrl())) {
                preloadGift(model);
            } else {
                cached.add(model);
            }
        }

        // The seat queue gets only the gifts without a URL, all in one batch.
        if (CollectionUtils.isNotEmpty(cached)) {
            seatsGift.enqueueBatch(cached);
        }
    }

    private void preloadGift(ProtocolGiveGiftModel model) {
        File currentCacheFile = new File(Constants.Dir.GIFT_CACHE);
        if (!currentCacheFile.exists() && !currentCacheFile.mkdirs()) {
            return;
        }
        String source = model.getGift().getUrl();
        String fileName = GiftUrlUtils.toFileName(source);
        File file = new File(currentCacheFile, fileName);
        // If the file is not on disk yet, only a download is started, and this method plays
        // nothing for this gift.
        if (!file.exists()) {
            new GiftDownloader(Constants.Dir.GIFT_CACHE, fileName)
                    .download(source, null);
        } else {
            //主动调用
            guarantee.loadCached(file, fileName, new GiftGuarantee.LoadCallback() {
                @Override
                public void onSuccess(SVGAVideoEntity data) {
                    // Each unit of the gift count gives one play call on the decoded animation.
                    for (int i = 0; i < model.getCount(); i++) {
                        bigGiftPlayer.play(data);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    /**
     * 设置NormalGift顶部边距
     */
    public void setNormalGiftTop(int margin) {
        // ConstraintLayout's layout params extend MarginLayoutParams, so the cast holds;
        // requestLayout applies the new margin.
        MarginLayoutParams params = (MarginLayoutParams) normalGiftLayout.getLayoutParams();
        params.topMargin = margin;
        normalGiftLayout.requestLayout();
    }

    /**
     * seatsGift动画外层布局
     */
    public void setSeatsLayoutManager(RecyclerView.LayoutManager layoutManager) {
        seatsGift.setSeatsLayoutManager(layoutManager);
    }
}
