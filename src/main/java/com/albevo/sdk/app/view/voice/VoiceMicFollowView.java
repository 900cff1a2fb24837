/*
 * Looks for the followed user among the room's seats and, when found, shows a line naming the user
 * and that seat's index; otherwise it hides itself. Each call decides visibility anew, so it can
 * be called whenever the seat list changes.
 */
package com.albevo.sdk.app.view.voice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import java.util.List;

/**
 * Tells a user who followed someone into a voice room which seat that user sits on; hidden when
 * the followed user holds no seat.
 */
public class VoiceMicFollowView extends AppCompatTextView {

    public VoiceMicFollowView(Context context) {
        super(context);
    }

    public VoiceMicFollowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(@Nullable List<SeatModel> seats, int followUserId) {
        if (seats != null) {
            // Seat users carry their id as text, so the number is turned into its decimal string:
            // 1024 becomes "1024" and must equal getUserID exactly.
            String userId = String.valueOf(followUserId);
            // The first matching seat wins; seats without a user are skipped.
            for (SeatModel seat : seats) {
                ProtocolUserModel user = seat.getProtocolUserModel();
                if (user != null && userId.equals(user.getUserID())) {
                    setText(getContext().getString(R.string.room_follow_on_seat, user.getUserName(), seat.getIndex()));
                    setVisibility(VISIBLE);
                    return;
                }
            }
        }
        // Reached for a null list, an empty one or no match.
        setVisibility(GONE);
    }
}
