/*
 * Drives the category picker of the room-creation view end to end. It seeds two video categories
 * into the shared RoomConfigModel singleton and binds a CreateRoomInfo whose id is "2", then
 * checks that the label shows that id's name. Clicking the label opens CategorySelectFragment as
 * the activity's only fragment. Choosing the second label and pressing complete must write id "3"
 * back into the same info object and update the label's text.
 */
package com.albevo.live.video.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnchorCreateViewTest {

    @Test
    public void categoryChosenInTheDialogGoesIntoTheRoomInfo() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The order of these adds fixes the order of labels in the dialog, so child 1 below is the
        // entry with id "3".
        RoomConfigModel.getInstance().getVideoCategories().add(new NameValueModel("户外", "2"));
        RoomConfigModel.getInstance().getVideoCategories().add(new NameValueModel("唱歌", "3"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnchorCreateView view = new AnchorCreateView(activity);
        activity.setContentView(view);
        AnchorCreateView.CreateRoomInfo info = new AnchorCreateView.CreateRoomInfo();
        info.setCategoryId("2");
        // A no-op listener is enough because the result is read from info itself. The final
        // assertion shows the view writes the chosen id into the object passed here.
        view.setData(info, v -> { });

        TextView category = view.findViewById(R.id.category);
        assertEquals("户外", category.getText().toString());
        category.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) relies on the dialog being the only fragment, which holds because a bare
        // FragmentActivity adds none of its own.
        CategorySelectFragment dialog = (CategorySelectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ViewGroup labels = dialog.requireView().findViewById(R.id.createLabels);
        assertEquals(2, labels.getChildCount());
        // Selecting child 1 alone changes nothing visible to the test; the complete click is what
        // commits the choice to info and the label.
        labels.getChildAt(1).performClick();
        dialog.requireView().findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3", info.getCategoryId());
        assertEquals("唱歌", category.getText().toString());
    }
}
