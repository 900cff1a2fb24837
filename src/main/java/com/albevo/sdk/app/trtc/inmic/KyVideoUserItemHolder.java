/*
 * Binds a ranked user entry into the row for view type 3, laid out by ky_user_item_video. The row
 * shows the avatar with its pendant, the nickname and grade icons, with no signature line. The
 * icon list is built on each bind from the entry's icons, keeping only non-empty URLs as the other
 * two holders do.
 */
package com.albevo.sdk.app.trtc.inmic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.live.ui.view.AvatarPendantView;
import com.albevo.live.ui.view.ProfileGradesView;
import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.business.business.live.model.UserIcon;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KyVideoUserItemHolder extends MultiViewHolder<LiveRankPage.RankEntry> {

    private final AvatarPendantView avatarView;
    private final TextView nameView;
    private final ProfileGradesView gradesView;
    /**
     * The view ids avatar, name and llGrades must exist in ky_user_item_video, because
     * findViewById returns null for a missing id.
     */
    public KyVideoUserItemHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        gradesView = itemView.findViewById(R.id.llGrades);
    }

    @Override
    public void bind(@NonNull LiveRankPage.RankEntry rankEntry) {
        avatarView.setAvatars(rankEntry.getAvatar(), rankEntry.getAvatarPendant());
        nameView.setText(rankEntry.getNickname());
        // A new list is built on each bind, so a recycled row never keeps icons from the entry it
        // showed before. Example: icon URLs "", "x" give the list ["x"].
        List<String> url=new ArrayList<>();
        for(UserIcon userIcon:rankEntry.getIcons()){
            if(StringUtils.isNotEmpty(userIcon.getIcon())){
                url.add(userIcon.getIcon());
            }
        }
        // 20dp and 1dp are converted to pixels for the current screen density before they reach
        // the grades view.
        gradesView.setGrade(url,DensityUtils.dpToPx(20f),DensityUtils.dpToPx(1f));
    }
}
