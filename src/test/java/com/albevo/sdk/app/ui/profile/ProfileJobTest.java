/*
 * Runs the mine tab and profile screens end to end through AppDriver and reads the shown values.
 * The tests cover the user's id and counts and copying the id, the title fading in on scroll, and
 * each profile field edited on its own screen or dialog. The edits must survive going back and
 * reopening the app. Another test opens a second user's profile from a post and sees a follow
 * counted. Small helpers find values by child position inside the custom row views and search a
 * window for the first view of a type. These rely on the layouts' child order.
 */
package com.albevo.sdk.app.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Checks for null first, since the view may not be in the top activity yet while until is
     * polling.
     */
    private static boolean shows(AppDriver app, int id) {
        return app.top().findViewById(id) != null && app.top().findViewById(id).isShown();
    }

    @Test
    public void theMineTabShowsTheUsersNumbersAndCopiesTheId() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003101");
            String uid = UserSession.AppConfig.getUid();
            app.clickText("我的");
            app.until("the profile", () -> shows(app, R.id.tvNick) && "用户3101".contentEquals(((TextView) app.view(R.id.tvNick)).getText()));
            // The id row shows the session's uid after the prefix "ID: ".
            assertEquals("ID: " + uid, ((TextView) app.view(R.id.tvID)).getText().toString());
            assertEquals("0", ((TextView) app.view(R.id.tvFollowCount)).getText().toString());
            assertEquals("0", ((TextView) app.view(R.id.tvFansCount)).getText().toString());
            app.click(R.id.ivCopy);
            // The copy is checked on the system clipboard service that Robolectric provides, not
            // on the view.
            ClipboardManager clip = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(uid, clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(AppDriver.app().getString(R.string.copy_success), app.toast());
        }
    }

    @Test
    public void theMineTabsTitleFadesInAsTheProfileScrolls() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003105");
            app.clickText("我的");
            app.until("the profile", () -> shows(app, R.id.tvNick) && "用户3105".contentEquals(((TextView) app.view(R.id.tvNick)).getText()));
            // Lays out before scrolling so the scroll view has measured content; the step that
            // follows lets the scroll listener update the title.
            app.layout();
            app.view(R.id.svScroll).scrollTo(0, 100);
            app.step();
            android.view.View title = app.view(R.id.tvTitleView);
            // The title must be both shown and no longer fully transparent after a 100-pixel
            // scroll.
            assertTrue(title.isShown() && title.getAlpha() > 0);
            assertTrue(AppDriver.text(title), AppDriver.text(title).contains("用户3105"));
        }
    }

    private static String rowText(AppDriver app, int row) {
        // A row's value is its second child, so this depends on the row layout keeping the label
        // first.
        return ((TextView) ((android.view.ViewGroup) app.view(row)).getChildAt(1)).getText().toString();
    }

    private static void saveText(AppDriver app, String text) {
        ((android.widget.EditText) ((android.view.ViewGroup) app.view(R.id.uet_content)).getChildAt(0)).setText(text);
        app.click(R.id.w_v_right);
    }

    /**
     * Depth-first, parent before children, and the root itself is tested first; returns the first
     * match or null if the tree has none.
     */
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editingTheProfileRefusesAnEmptyNicknameAndShowsTheEdits() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003102");
            app.clickText("我的");
            app.until("the profile", () -> shows(app, R.id.vEdit));
            app.click(R.id.vEdit);
            app.waitFor(com.albevo.sdk.app.ui.profile.edit.EditProfileActivity.class);

            app.click(R.id.uiv_nick);
            app.waitFor(com.albevo.sdk.app.ui.profile.edit.UpdateTextActivity.class);
            saveText(app, "");
            // An empty nickname is refused with a toast and the screen stays open, which is why
            // the next save works on the same field.
            assertEquals(AppDriver.app().getString(R.string.edit_content_null_tip), app.toast());
            saveText(app, "小新");
            app.waitFor(com.albevo.sdk.app.ui.profile.edit.EditProfileActivity.class);
            app.until("the nickname", () -> rowText(app, R.id.uiv_nick).equals("小新"));
            app.click(R.id.uiv_signature);
            app.waitFor(com.albevo.sdk.app.ui.profile.edit.UpdateTextActivity.class);
            saveText(app, "心情不错");
            app.waitFor(com.albevo.sdk.app.ui.profile.edit.EditProfileActivity.class);

            app.click(R.id.uiv_sex);
            ((androidx.appcompat.app.AlertDialog) app.dialog()).getListView().performItemClick(null, 1, 1);
            app.until("the sex", () -> rowText(app, R.id.uiv_sex).equals("女"));

            app.click(R.id.uiv_time);
            // DatePicker months start at zero, so month 0 with day 15 is read back as 2000-01-15.
            find(app.window(), android.widget.DatePicker.class).updateDate(2000, 0, 15);
            // The first Button found in the window is taken as the confirm button, so this depends
            // on the dialog's view order.
            app.click(find(app.window(), android.widget.Button.class));
            app.until("the birthday", () -> rowText(app, R.id.uiv_time).equals("2000-01-15"));

            // the city: asked for location, the picker lists its cities (no place is located here)
            app.click(R.id.uiv_city);
            // Grants the location permission that the city row asks for, before the picker opens.
            app.allow();
            app.until("the city picker", () -> app.dialog() instanceof android.app.AlertDialog);
            ((android.app.AlertDialog) app.dialog()).getListView().performItemClick(null, 2, 2);
            app.until("the city", () -> rowText(app, R.id.uiv_city).equals("上海"));

            // shown afterwards: the mine tab, and after the app is opened again, from the stand-in
            app.top().onBackPressed();
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);
            app.until("the new nickname", () -> ((TextView) app.view(R.id.tvNick)).getText().toString().equals("小新"));
            assertEquals("心情不错", ((TextView) app.view(R.id.tvSignature)).getText().toString());
            // After reopening, the values must come back from the server rather than from screens
            // still in memory.
            app.reopen();
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);
            app.clickText("我的");
            app.until("the profile", () -> shows(app, R.id.vEdit) && ((TextView) app.view(R.id.tvNick)).getText().toString().equals("小新"));
            // The age is worked out as whole years from the birthday to today, so the check holds
            // whatever the current date; for example it is 24 from 2024-01-15 to 2025-01-14.
            assertEquals(String.valueOf(java.time.Period.between(java.time.LocalDate.of(2000, 1, 15), java.time.LocalDate.now()).getYears()),
                    ((TextView) app.view(R.id.tvAgeTxt)).getText().toString());
            app.click(R.id.vEdit);
            app.waitFor(com.albevo.sdk.app.ui.profile.edit.EditProfileActivity.class);
            assertEquals("心情不错", rowText(app, R.id.uiv_signature));
            assertEquals("女", rowText(app, R.id.uiv_sex));
            assertEquals("2000-01-15", rowText(app, R.id.uiv_time));
            assertEquals("上海", rowText(app, R.id.uiv_city));
        }
    }

    @Test
    public void anotherUsersProfileOpensFromTheirPost() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003103");
            // The first user publishes a text post and signs out, so the second user can reach
            // that user's profile only through the post.
            com.albevo.sdk.app.ui.community.PostJobTest.publishText(app, "来看我的主页");
            app.signOut();
            app.signIn("13800003104");
            app.clickText("动态");
            app.until("the post", () -> com.albevo.sdk.app.ui.community.PostJobTest.row(app, "来看我的主页") != null);
            app.click(com.albevo.sdk.app.ui.community.PostJobTest.row(app, "来看我的主页").findViewById(R.id.rlAvatar));
            app.waitFor(com.albevo.sdk.app.ui.profile.other.OtherProfileActivity.class);
            app.until("their profile", () -> shows(app, R.id.tvNick) && "用户3103".contentEquals(((TextView) app.view(R.id.tvNick)).getText()));
            assertEquals("0", ((TextView) app.view(R.id.tvFansCount)).getText().toString());
            assertTrue(app.console().contains("/User/otherUserInfo -> 0"));

            // after a follow (from the chat: the profile has no follow button) their profile counts the fan
            String uid = app.top().getIntent().getStringExtra("uid");
            app.top().onBackPressed();
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);
            com.albevo.sdk.app.ui.profile.contacts.ContactsJobTest.followFromChat(app, uid, 0);
            app.run(900); // the row takes one tap in 800 ms of the clock
            app.click(com.albevo.sdk.app.ui.community.PostJobTest.row(app, "来看我的主页").findViewById(R.id.rlAvatar));
            app.waitFor(com.albevo.sdk.app.ui.profile.other.OtherProfileActivity.class);
            // The fan count is polled until it reads 1, so the new follow has to be fetched again
            // when the profile reopens.
            app.until("the fan counted", () -> shows(app, R.id.tvFansCount) && "1".contentEquals(((TextView) app.view(R.id.tvFansCount)).getText()));
        }
    }
}
