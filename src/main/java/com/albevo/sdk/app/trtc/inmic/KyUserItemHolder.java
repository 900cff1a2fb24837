/*
 * Binds a ranked user entry into a row that also has a signature line. The row shows the avatar
 * with its pendant, the nickname, the signature or a placeholder string when it is empty, and
 * grade icons from the entry's non-empty icon URLs. The icon handling matches InMicItemHolder, but
 * this layout's grades view id is llGrades rather than llGrade.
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

public class KyUserItemHolder extends MultiViewHolder<LiveRankPage.RankEntry> {

    private final AvatarPendantView avatarView;
    private final TextView nameView;
    private final TextView signatureView;
    private final ProfileGradesView gradesView;

    /**
     * The view ids avatar, name, signature and llGrades are looked up in the ky_user_item layout
     * that InMicViewHolderFactory inflates for type 2.
     */
    public KyUserItemHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        nameView = itemView.findViewById(R.id.name);
        signatureView = itemView.findViewById(R.id.signature);
        gradesView = itemView.findViewById(R.id.llGrades);
    }

    @Override
    public void bind(@NonNull LiveRankPage.RankEntry rankEntry) {
        avatarView.setAvatars(rankEntry.getAvatar(), rankEntry.getAvatarPendant());
        nameView.setText(rankEntry.getNickname());
        // An empty signature falls back to the placeholder string, so the line is never blank.
        if(StringUtils.isEmpty(rankEntry.getSignature())){
            signatureView.setText(R.string.live_signature_null_title);

        }else{
            signatureView.setText(rankEntry.getSignature());
        }
        // A new list is built on each bind, so a recycled row never keeps icons from the entry it
        // showed before. Example: icon URLs "a", "" and "b" give the list ["a", "b"].
        List<String> url=new ArrayList<>();
        for(UserIcon userIcon:rankEntry.getIcons()){
            if(StringUtils.isNotEmpty(userIcon.getIcon())){
                url.add(userIcon.getIcon());
            }
        }
        // 20dp and 1dp are converted to pixels for the current screen density, the same values the
        // other two holders use.
        gradesView.setGrade(url,DensityUtils.dpToPx(20f),DensityUtils.dpToPx(1f));
    }
}
