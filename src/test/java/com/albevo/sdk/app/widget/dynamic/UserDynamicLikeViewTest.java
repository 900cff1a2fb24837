/*
 * UserDynamicLikeView shows one avatar child per liker, renders the like count with a suffix, and
 * hides itself when the count is zero. The count arrives as a string and is shown as given,
 * separately from the liker list. This lets 12 likes appear with only two avatars.
 */
package com.albevo.sdk.app.widget.dynamic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.dynamic.model.LikeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserDynamicLikeViewTest {

    @Test
    public void showsOneAvatarPerLikerAndHidesAtZero() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UserDynamicLikeView view = new UserDynamicLikeView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // The count and the likers are independent inputs: the text follows the count, and the
        // avatar row follows the list.
        view.showLikes("12", Arrays.asList(new LikeInfo(1, "a.png"), new LikeInfo(2, "b.png")));

        ViewGroup avatars = view.findViewById(R.id.rlUserLikeArea);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, avatars.getChildCount());
        assertEquals("12人点赞", ((TextView) view.findViewById(R.id.tvUserLikeCount)).getText().toString());

        // A zero count with an empty list hides the whole view as GONE, so it takes no layout
        // space.
        view.showLikes("0", Collections.emptyList());
        assertEquals(View.GONE, view.getVisibility());
    }
}
