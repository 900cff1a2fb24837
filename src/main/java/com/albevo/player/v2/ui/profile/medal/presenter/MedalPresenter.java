/*
 * Loads the medal centre and a medal's detail on the work pool and converts the repository's
 * HomeConfig and UserStats into MedalModel objects. Each load first tells MedalView that it
 * started, then passes on either the result or the error. loadDetail stores the detail on the
 * Medal it was given, so it expects a medal built by loadMedals, whose type is the key it sends.
 */
package com.albevo.player.v2.ui.profile.medal.presenter;

import com.albevo.player.v2.business.user.model.MedalModel;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.user.model.HomeConfig;
import com.albevo.sdk.business.business.user.model.UserStats;

import java.util.ArrayList;
import java.util.List;

import app.live.base.AppContext;

/**
 * Loads a user's medal centre (/UserMedal/profile) and a medal's detail (/UserMedal/medalDetail).
 * The user repository hands both on in its shared models: the centre as a HomeConfig, the detail
 * as UserStats.
 */
public class MedalPresenter extends MvpPresenter {

    private final MedalView view;

    public MedalPresenter(MedalView view) {
        this.view = view;
    }

    public void loadMedals(String uid) {
        // Called on the caller's thread, before the task is submitted.
        view.onModeling();
        getWorkPool().submit(() -> toModel(AppContext.getInstance().getSession().getUserService().getMedalCenter(uid)))
                .onSuccess(view::onModel)
                .onError(error -> {
                    view.onModelFail(error);
                    return true;
                })
                .apply();
    }

    /**
     * The detail is fetched by the medal's type and set on this same Medal object, which is then
     * handed to the view, so the caller's medal changes in place.
     */
    public void loadDetail(MedalModel.Medal medal) {
        view.onDetailing();
        getWorkPool().submit(() -> toDetail(AppContext.getInstance().getSession().getUserService().getMedalDetail(medal.getType())))
                .onSuccess(detail -> {
                    medal.setDetail(detail);
                    view.onDetail(medal);
                })
                .onError(error -> {
                    view.onDetailFail(error);
                    return true;
                })
                .apply();
    }

    /**
     * The pairs below are how the repository carries the centre in HomeConfig: the uid arrives as
     * version, the avatar as url, the nickname as title, and the bronze, silver and gold counts as
     * limit, priority and total.
     */
    private static MedalModel toModel(HomeConfig config) {
        MedalModel model = new MedalModel();
        model.setTopText(config.getConfigId());
        model.setAvatar(config.getUrl());
        model.setUid(config.getVersion());
        model.setNickname(config.getTitle());
        model.setBronzeCount(config.getLimit());
        model.setSilverCount(config.getPriority());
        model.setGoldCount(config.getTotal());
        model.setRuleDetail(config.getFooter());
        List<MedalModel.MedalBannerItem> banners = new ArrayList<>();
        // Null link or entry lists give empty lists, so the model's lists are never null.
        if (config.getLinks() != null) {
            for (HomeConfig.ConfigLink link : config.getLinks()) {
                MedalModel.MedalBannerItem banner = new MedalModel.MedalBannerItem();
                // A banner's image comes from the link's label and its target from the link's icon
                // URL.
                banner.setImg(link.getLabel());
                banner.setLink(link.getIconUrl());
                banners.add(banner);
            }
        }
        model.setBanners(banners);
        List<MedalModel.Medal> medals = new ArrayList<>();
        if (config.getEntries() != null) {
            for (HomeConfig.ConfigEntry entry : config.getEntries()) {
                MedalModel.Medal medal = new MedalModel.Medal();
                // The description comes from badge, the icon from name, the level from count, the
                // title from caption and the new flag from enabled.
                medal.setDescription(entry.getBadge());
                medal.setIcon(entry.getName());
                medal.setLevel(entry.getCount());
                medal.setTitle(entry.getCaption());
                medal.setNew(entry.isEnabled());
                // This type is what loadDetail later sends to getMedalDetail.
                medal.setType(entry.getSummary());
                medals.add(medal);
            }
        }
        model.setMedals(medals);
        return model;
    }

    /**
     * Copies the fields one to one; MedalDetailDialog builds its progress text from cumulativeNum
     * and conditionNum.
     */
    private static MedalModel.Detail toDetail(UserStats stats) {
        MedalModel.Detail detail = new MedalModel.Detail();
        detail.setCondition(stats.getCondition());
        detail.setConditionNum(stats.getConditionNum());
        detail.setCumulativeNum(stats.getCumulativeNum());
        detail.setIcon(stats.getIcon());
        detail.setName(stats.getName());
        detail.setJumpLink(stats.getJumpLink());
        detail.setJumpText(stats.getJumpText());
        return detail;
    }
}
