/*
 * A live-room container view that plays gift effects. Full-screen animations go through a
 * GiftEffectPlayer built on an SVGA view and an alpha-video view. Gifts without a playable effect
 * go to the seats layout, and global gifts go to the global layout. Each effect file is looked up
 * in the CachePaths directories and loaded through GiftGuarantee.loadLocal when present. Otherwise
 * a download is started and that gift is not animated on this call. The layer starts hidden and
 * each show method makes it visible; nothing here hides it again.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.GiftResourceUtils;
import com.albevo.sdk.app.live.gift.cache.GiftDownloader;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel;
import com.albevo.sdk.business.business.main.model.GiftVideoEntity;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.login.room.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物播放
 *
 */
public class GiftLayer extends ConstraintLayout {

    private final NormalGiftLayout normalLayout;
    private final GlobalGiftLayoutV2 globalLayout;
    private final SeatsGiftLayout seatsLayout;
    /**
     * Queue that plays each full-screen SVGA or alpha-video entity it is given.
     */
    private final GiftEffectPlayer giftPlayer;
    /**
     * Used only for files already on disk, through loadLocal.
     */
    private final GiftGuarantee guarantee;

    public GiftLayer(Context context) {
        this(context, null);
    }

    public GiftLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ConstraintLayout.inflate(context, R.layout.gift_layer_layout, this);

        SVGAImageView bigGift = findViewById(R.id.bigGift);
        AnimView playerView = findViewById(R.id.playerView);


        float sh = DensityUtils.getScreenHeight(context);
        float sw = DensityUtils.getScreenWidth(context);

        // Fits the player to 9:16. A 1080x2400 screen has ratio 2.22, above 16/9, so the view
        // becomes 1350x2400, full height and wider than the screen. A 1200x1920 screen has ratio
        // 1.6, so the view becomes 1200x2133, full width and taller than the screen.
        float ratio = sh / sw;

        // 按 9:16 适配播放器尺寸
        if (ratio > (16f / 9f)) {
            playerView.getLayoutParams().width = (int) (sh * 9 / 16f);
            playerView.getLayoutParams().height = DensityUtils.getScreenHeight(context);
        } else {
            playerView.getLayoutParams().width = DensityUtils.getScreenWidth(context);
            playerView.getLayoutParams().height = (int) (DensityUtils.getScreenWidth(context) * 16 / 9f);
        }

        // Hidden until one of the show methods sets it visible.
        setVisibility(GONE);
        giftPlayer = new GiftEffectPlayer(bigGift, playerView);
        guarantee = new GiftGuarantee(context);

        normalLayout = findViewById(R.id.normalGiftLayout);
        globalLayout = findViewById(R.id.globalGift);
        seatsLayout = findViewById(R.id.seatsGiftLayout);
    }


    /**
     * @param animEntity       待展示实体
     * @param tarotAnimEntity  附加动画实体
     * @param protocolGiveGift 礼物实体
     */
    private void showGift(GiftVideoEntity animEntity, GiftVideoEntity tarotAnimEntity, ProtocolGiveGiftModel protocolGiveGift) {

        // Builds a per-gift copy of the extra animation, fills in the gift thumbnail and name, and
        // attaches the copy to the main entity. Either the main entity, or the copy alone when
        // there is no main entity, is then queued once or count times.
        GiftVideoEntity tarotGift = null;

        if (tarotAnimEntity != null) {

            // Each call builds its own entity, so the dynamic image and text set below never land
            // on the caller's shared tarotAnimEntity.
            tarotGift = new GiftVideoEntity(tarotAnimEntity.getGiftVideoType(),
                    tarotAnimEntity.getSvgaVideoEntity(),
                    tarotAnimEntity.getAlphaVideoPath());

            SVGADynamicEntity dynamicItem = new SVGADynamicEntity();

            // The keys giftThumbImg and giftName must match the keys inside the SVGA asset. Each
            // one is skipped when its value is empty.
            if (StringUtils.isNotEmpty(protocolGiveGift.getGift().getThumbnail())) {
                dynamicItem.setDynamicImage(protocolGiveGift.getGift().getThumbnail(), "giftThumbImg");
            }

            if (StringUtils.isNotEmpty(protocolGiveGift.getGift().getName())) {
                TextPaint paint = new TextPaint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(28f);
                dynamicItem.setDynamicText(protocolGiveGift.getGift().getName(), paint, "giftName");
            }

            tarotGift.setDynamicEntity(dynamicItem);

            if (animEntity != null) {
                animEntity.setTarotGiftVideoEntity(tarotGift);
            }
        }

        // A showCount of 1 queues the entity once whatever the count. Otherwise the same object is
        // queued count times: count 3 gives three entries, and count 0 or less gives none.
        if (protocolGiveGift.getShowCount() == 1) {
            if (animEntity != null) {
                giftPlayer.enqueue(animEntity);
            } else {
                if (tarotGift != null) {
                    giftPlayer.enqueue(tarotGift);
                }
            }
        } else {
            for (int i = 0; i < protocolGiveGift.getCount(); i++) {
                if (animEntity != null) {
                    giftPlayer.enqueue(animEntity);
                } else {
                    if (tarotGift != null) {
                        giftPlayer.enqueue(tarotGift);
                    }
                }
            }
        }
    }

    /**
     * Reports only whether animFile exists. As a side effect it creates a missing directory, so a
     * later download has somewhere to write; if creation fails it answers false.
     */
    private boolean isCacheReady(File dir, File animFile) {
        if (dir.exists()) {
            return animFile.exists();
        }

        if (dir.mkdirs()) {
            return animFile.exists();
        }

        return false;
    }


    /**
     * 展示礼物
     */
    public void showGifts(List<ProtocolGiveGiftModel> giftList, GiftVideoEntity entity) {
        // With a ready entity, a first gift whose showCount is 1 queues it once. Otherwise counts
        // are summed over the list, so gifts with counts 2 and 3 queue it five times. Without an
        // entity, the whole list goes to the seats layout.
        setVisibility(VISIBLE);
        if (entity != null) {
            ProtocolGiveGiftModel first = null;
            if (!giftList.isEmpty()) {
                first = giftList.get(0);
            }
            if (first != null && first.getShowCount() == 1) {
                giftPlayer.enqueue(entity);
                return;
            }
            for (ProtocolGiveGiftModel gift : giftList) {
                for (int i = 0; i < gift.getCount(); i++) {
                    giftPlayer.enqueue(entity);
                }
            }
            return;
        }
        seatsLayout.enqueue(giftList);
    }

    /**
     * Called once per gift processed by showGiftBatch, whether or not that gift has an effect.
     */
    public interface GiftShownCallback {

        void onShown(ProtocolGiveGiftModel item);
    }

    /**
     * A non-null entity hands off to showNextGift, which removes index 0, so giftList must then be
     * non-empty and is changed for the caller. Past that early return, entity is always null, so
     * prepareGift receives no extra animation.
     */
    public void showGiftBatch(int type, List<ProtocolGiveGiftModel> giftList, GiftVideoEntity entity, GiftShownCallback callback) {
        setVisibility(VISIBLE);
        if (entity != null) {
            showNextGift(giftList, entity);
            return;
        }
        final List<ProtocolGiveGiftModel> effectErrorGift = new ArrayList<>();

        ProtocolGiveGiftModel first = null;
        if (!giftList.isEmpty()) {
            first = giftList.get(0);
        }
        // When the first gift's showCount is 1, only that gift is prepared, but every item is
        // still checked for effects and reported. MP4 is judged on alphaVideoUrl and SVGA on url.
        if (first != null && first.getShowCount() == 1) {
            if (com.albevo.sdk.app.util.StringUtils.isMp4(first.getGift().getAlphaVideoUrl())) {
                prepareGift(first, CachePaths.Dirs.GIFT_MP4, 1, entity);

            } else if (com.albevo.sdk.app.util.StringUtils.isSvga(first.getGift().getUrl())) {
                prepareGift(first, CachePaths.Dirs.GIFT_SVGA, 0, entity);
            }

            for (ProtocolGiveGiftModel item : giftList) {
                if (!com.albevo.sdk.app.util.StringUtils.isMp4(item.getGift().getAlphaVideoUrl()) && !com.albevo.sdk.app.util.StringUtils.isSvga(item.getGift().getUrl())) {
                    effectErrorGift.add(item);
                }

                if (callback != null) {
                    callback.onShown(item);
                }
            }
        } else {

            // Every gift is prepared on its own; a gift with neither resource is collected for the
            // seats layout.
            for (ProtocolGiveGiftModel gift : giftList) {

                if (com.albevo.sdk.app.util.StringUtils.isMp4(gift.getGift().getAlphaVideoUrl())) {
                    prepareGift(gift, CachePaths.Dirs.GIFT_MP4, 1, entity);
                } else if (com.albevo.sdk.app.util.StringUtils.isSvga(gift.getGift().getUrl())) {
                    prepareGift(gift, CachePaths.Dirs.GIFT_SVGA, 0, entity);
                } else {
                    effectErrorGift.add(gift);
                }

                if (callback != null) {
                    callback.onShown(gift);
                }
            }
        }

        // type 为 3 且唯一的礼物没有特效资源时，不再加入座位礼物队列
        if (type == 3 && giftList.size() == 1) {
            boolean hasEffect = com.albevo.sdk.app.util.StringUtils.isSvga(giftList.get(0).getGift().getUrl()) ||
                    com.albevo.sdk.app.util.StringUtils.isMp4(giftList.get(0).getGift().getUrl());
            if (!hasEffect) {
                return;
            }
        }

        // Gifts without a usable effect resource are shown in the seats layout instead.
        if (CollectionUtils.isNotEmpty(effectErrorGift)) {
            seatsLayout.enqueue(effectErrorGift);
        }
    }

    /**
     * Queues an already loaded entity directly, with no cache lookup or count handling.
     */
    public void showGiftItem(GiftVideoEntity entityItem) {
        setVisibility(VISIBLE);
        giftPlayer.enqueue(entityItem);
    }

    /**
     * 准备礼物
     */
    public void prepareGift(ProtocolGiveGiftModel gift, String parentDir, int type, GiftVideoEntity tarotAnimEntity) {

        // Picks the URL that matches type and returns early when it is empty. A cached file is
        // loaded and passed to showGift. An uncached file only starts a download, so this gift is
        // not animated now. Load errors are ignored without a result.
        File dir = new File(parentDir);
        String url;
        // 1: 透明视频(mp4), 0: svga
        if (type == 1) {
            url = gift.getGift().getAlphaVideoUrl();
        } else {
            url = gift.getGift().getUrl();
        }

        if (StringUtils.isEmpty(url)) {
            return;
        }

        String fileName = GiftResourceUtils.buildResourcePath(url, type);
        File animFile = new File(dir, fileName);

        if (isCacheReady(dir, animFile)) {
            guarantee.loadLocal(animFile, fileName, type, new GiftGuarantee.LoadCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(GiftVideoEntity entity) {

                    showGift(entity, tarotAnimEntity, gift);
                }
            });
        } else {
            GiftDownloader downloader = new GiftDownloader(parentDir, fileName);
            // No callback is given, so the finished download does not trigger playback; only later
            // calls find the file cached.
            downloader.download(url, null);
        }
    }

    /**
     * Global gifts bypass effect loading and go straight to the global banner queue.
     */
    public void showGlobalGift(GiftRecord record) {
        setVisibility(VISIBLE);
        globalLayout.enqueue(record);
    }

    /**
     * Resolves one shared effect URL into an entity and then runs showGiftBatch with it. An empty
     * URL runs the batch without it. A URL that is neither MP4 nor SVGA gets kind 0 and an empty
     * parent directory. If a cached file fails to load, nothing is shown and callback is never
     * invoked.
     */
    public void showGiftFromUrl(final int type, final List<ProtocolGiveGiftModel> giftList, String url,
                                final GiftShownCallback callback) {
        if (!StringUtils.isNotEmpty(url)) {
            showGiftBatch(type, giftList, null, callback);
            return;
        }

        int kind;
        String parentDir;
        if (com.albevo.sdk.app.util.StringUtils.isMp4(url)) {
            kind = 1;
            parentDir = CachePaths.Dirs.GIFT_MP4;
        } else if (com.albevo.sdk.app.util.StringUtils.isSvga(url)) {
            kind = 0;
            parentDir = CachePaths.Dirs.GIFT_SVGA;
        } else {
            kind = 0;
            parentDir = "";
        }

        File dir = new File(parentDir);

        String fileName = GiftResourceUtils.buildResourcePath(url, kind);
        File animFile = new File(dir, fileName);

        if (isCacheReady(dir, animFile)) {
            guarantee.loadLocal(animFile, fileName, kind, new GiftGuarantee.LoadCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(GiftVideoEntity entity) {
                    showGiftBatch(type, giftList, entity, callback);
                }
            });
        } else {
            GiftDownloader downloader = new GiftDownloader(parentDir, fileName);
            downloader.download(url, null);
            // The batch goes on without the shared effect while the download runs in the
            // background.
            showGiftBatch(type, giftList, null, callback);
        }
    }

    /**
     * Takes gifts off the head of giftList one at a time and moves to the next only after the
     * current one is shown. A cache miss or a load error stops the chain, so the remaining gifts
     * are not processed. The directory is chosen from alphaVideoUrl: MP4 gives the MP4 directory,
     * and anything else gives the SVGA directory.
     */
    public void showNextGift(List<ProtocolGiveGiftModel> giftList, GiftVideoEntity tarotAnimEntity) {
        ProtocolGiveGiftModel gift = giftList.remove(0);

        String parentDir;
        int type;

        if (com.albevo.sdk.app.util.StringUtils.isMp4(gift.getGift().getAlphaVideoUrl())) {
            parentDir = CachePaths.Dirs.GIFT_MP4;
            type = 1;
        } else {
            parentDir = CachePaths.Dirs.GIFT_SVGA;
            type = 0;
        }

        File dir = new File(parentDir);
        String url;
        if (type == 1) {
            url = gift.getGift().getAlphaVideoUrl();
        } else {
            url = gift.getGift().getUrl();
        }

        if (StringUtils.isEmpty(url)) {
            // With no URL, showGift receives a null main entity, so only the per-gift copy of the
            // extra animation is queued, and only if one was given.
            showGift(null, tarotAnimEntity, gift);
            if (CollectionUtils.isNotEmpty(giftList)) {
                showNextGift(giftList, tarotAnimEntity);
            }
            return;
        }

        String fileName = GiftResourceUtils.buildResourcePath(url, type);
        File animFile = new File(dir, fileName);

        if (isCacheReady(dir, animFile)) {
            guarantee.loadLocal(animFile, fileName, type, new GiftGuarantee.LoadCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(GiftVideoEntity entity) {
                    showGift(entity, tarotAnimEntity, gift);
                    if (CollectionUtils.isNotEmpty(giftList)) {
                        showNextGift(giftList, tarotAnimEntity);
                    }
                }
            });
        } else {
            // The chain ends here; later gifts stay in the list and the download has no callback
            // to resume it.
            GiftDownloader downloader = new GiftDownloader(parentDir, fileName);
            downloader.download(url, null);
        }
    }

    public void setNormalGiftTop(int top) {
        // The cast requires normalLayout's parent to give it margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) normalLayout.getLayoutParams());
        layoutParams.topMargin = top;
        normalLayout.requestLayout();
    }

    public void setSeatsLayoutManager(RecyclerView.LayoutManager layoutManager) {
        seatsLayout.setSeatsLayoutManager(layoutManager);
    }

    public void setSeatsView(ViewGroup container) {
        seatsLayout.setSeatsView(container);
    }
}
