/*
 * Shows the top three entries of a ranking as three medal icons, filling each slot from the
 * matching list position. The constructor inflates the layout and binds the three icons. setData
 * draws three different default avatars from a pool of five and gives one to each icon along with
 * its URL. Slots the list does not reach get an empty URL plus their default.
 */
package com.albevo.sdk.app.ui.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.RankUserModel;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankHint extends LinearLayout {

    private final RankIcon firstIcon;
    private final RankIcon secondIcon;
    private final RankIcon thirdIcon;

    public RankHint(Context context) {
        this(context, null);
    }

    public RankHint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankHint(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.rank_hint_layout, this);
        firstIcon = findViewById(R.id.metalFirst);
        secondIcon = findViewById(R.id.metalSecond);
        thirdIcon = findViewById(R.id.metalThird);
    }


    /**
     * Positions 0, 1 and 2 map to the first, second and third icons. For example, a two-user list
     * fills the first two icons from the list, while the third gets "" and the third random
     * default.
     */
    public void setData(List<RankUserModel> rankUserList) {
        int[] randomDefaultAvatar = getRandomDefaultAvatar();
        firstIcon.setAvatar(CollectionUtils.isValidIndex(rankUserList, 0) ? rankUserList.get(0).getAvatar() : "", randomDefaultAvatar[0]);
        secondIcon.setAvatar(CollectionUtils.isValidIndex(rankUserList, 1) ? rankUserList.get(1).getAvatar() : "", randomDefaultAvatar[1]);
        thirdIcon.setAvatar(CollectionUtils.isValidIndex(rankUserList, 2) ? rankUserList.get(2).getAvatar() : "", randomDefaultAvatar[2]);
    }

    // Picks three distinct default avatars at random.
    private static int[] getRandomDefaultAvatar() {
        int[] defaults = new int[]{
                R.drawable.ic_room_rank_default1,
                R.drawable.ic_room_rank_default2,
                R.drawable.ic_room_rank_default3,
                R.drawable.ic_room_rank_default4,
                R.drawable.ic_room_rank_default5
        };
        int[] randomDefaults = new int[3];
        List<Integer> integerList = new ArrayList<>();

        // A drawn index already taken is redrawn until it is new. With three picks from five, at
        // least three unused indexes remain on every pick, so a redraw can always succeed.
        for (int i = 0; i < 3; i++) {
            int index = new Random().nextInt(5);
            while (integerList.contains(index)) {
                index = new Random().nextInt(5);
            }
            integerList.add(index);
            randomDefaults[i] = defaults[index];
        }
        return randomDefaults;
    }
}
