/*
 * Previews the top three of a rank list as three medal icons. setData fills slot i with the avatar
 * of entry i, or an empty string when the list is shorter. It also passes each slot a default
 * image, picked at random with no repeats among the three, to be loaded along with it.
 */
package com.albevo.live.trtc.ui.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.albevo.live.R;
import com.albevo.live.business.model.RankItemModel;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankHint extends LinearLayout {

    private final RankIcon metalFirst;
    private final RankIcon metalSecond;
    private final RankIcon metalThird;

    public RankHint(Context context) {
        this(context, null);
    }

    public RankHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.rank_hint_layout, this);
        metalFirst = findViewById(R.id.metalFirst);
        metalSecond = findViewById(R.id.metalSecond);
        metalThird = findViewById(R.id.metalThird);
    }

    public void setData(List<RankItemModel> data) {
        int[] resIds = getRandomDefaultAvatar();
        // isValidIndex guards short or empty lists. With one entry, the second and third slots get
        // "" plus their default image.
        metalFirst.setAvatar(CollectionUtils.isValidIndex(data, 0) ? data.get(0).getAvatar() : "", resIds[0]);
        metalSecond.setAvatar(CollectionUtils.isValidIndex(data, 1) ? data.get(1).getAvatar() : "", resIds[1]);
        metalThird.setAvatar(CollectionUtils.isValidIndex(data, 2) ? data.get(2).getAvatar() : "", resIds[2]);
    }

    // Picks three distinct default avatars at random
    private static int[] getRandomDefaultAvatar() {
        // This must equal the length of avatars, because draws index into that array.
        int size = 5;
        int[] resIds = new int[3];
        int[] avatars = new int[]{
                R.drawable.ic_room_rank_default1,
                R.drawable.ic_room_rank_default2,
                R.drawable.ic_room_rank_default3,
                R.drawable.ic_room_rank_default4,
                R.drawable.ic_room_rank_default5,
        };
        List<Integer> used = new ArrayList<>();
        // Each slot draws an index from 0 to 4 until it finds one not already used. Only three of
        // five are taken, so a free index always remains. For example, draws of 3, then 3 again,
        // then 1 give the second slot index 1.
        for (int i = 0, l = resIds.length; i < l; i++) {
            // A new Random is made for each draw.
            int next = new Random().nextInt(size);
            while (used.contains(next)) {
                next = new Random().nextInt(size);
            }
            used.add(next);
            resIds[i] = avatars[next];
        }
        return resIds;
    }
}
