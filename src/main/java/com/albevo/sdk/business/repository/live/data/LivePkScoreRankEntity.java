/*
 * Bundles the state of a PK round: the PK info, the room ranking by live number and the score
 * entries, each typed by model classes from the user model package.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.business.business.user.model.PkInfoModel;
import com.albevo.sdk.business.business.user.model.PkRankListModel;
import com.albevo.sdk.business.business.user.model.PkScoreModel;

import java.util.List;

public class LivePkScoreRankEntity implements Entity {

    private static final long serialVersionUID = 3452565912140682891L;
    /**
     * pk 基本信息
     */
    private PkInfoModel pkInfo;

    /**
     * 用户直播间排行
     */
    private List<PkRankListModel> liveNumRank;

    /**
     * 当前中英的pk 直播间信息
     */
    private List<PkScoreModel> scoreInfo;

    /**
     * Named getInfo rather than getPkInfo, even though it returns the pkInfo field.
     */
    public PkInfoModel getInfo() {
        return pkInfo;
    }

    public List<PkRankListModel> getLiveNumRank() {
        return liveNumRank;
    }

    public List<PkScoreModel> getScoreInfo() {
        return scoreInfo;
    }
}
