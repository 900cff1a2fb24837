/*
 * Drives the community feed through AppDriver: text and image posts, likes, comments, replies,
 * deletions, drafts and the personal post list. Results are checked against the screen and against
 * request lines in the console such as "/Action/new -> 0". The static helpers walk the top
 * activity's view tree. rows lays out each shown RecyclerView and collects the child rows whose
 * given text view matches, and pull starts the first shown RefreshLayout's reload. publishText is
 * the shared way in for most tests and returns only once the new post is listed in the feed.
 */
package com.albevo.sdk.app.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.ui.community.activity.EditCommunityContentActivity;
import com.albevo.sdk.app.ui.community.activity.MultiImagePreviewActivity;

import app.account.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostJobTest {

    /** The shown list row (a child of a list) whose post text is this, or null. */
    public static View row(AppDriver app, String text) {
        // Takes the first match of the depth-first walk, so when two rows hold the same text the
        // one met first wins.
        List<View> rows = rows(app, R.id.tvDynamicContent, text);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The shown list rows (children of lists) whose text in the view of this id is the text. */
    static List<View> rows(AppDriver app, int textId, String text) {
        List<View> found = new ArrayList<>();
        // The walk starts at the top activity's decor view, so any list in that window is
        // searched; dialogs have windows of their own and are not.
        rows(app.top().getWindow().getDecorView(), textId, text, found);
        return found;
    }

    private static void rows(View view, int textId, String text, List<View> found) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            // Each shown list is measured and laid out at 720 by 4000 pixels before it is read, so
            // its rows exist even if no frame was drawn. Only rows that fit in those 4000 pixels
            // are seen.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(textId);
                // contentEquals compares the CharSequence as text, so styled text still matches; a
                // text view that is not shown is skipped.
                if (content != null && content.isShown() && text.contentEquals(content.getText())) {
                    found.add(list.getChildAt(i));
                }
            }
        }
        // The walk goes on into every group, a list's own rows included, so lists inside rows are
        // searched and laid out too.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                rows(group.getChildAt(i), textId, text, found);
            }
        }
    }

    /** Pulls the shown list down to reload it (what the pull gesture starts). */
    static void pull(AppDriver app) {
        pull(app.top().getWindow().getDecorView());
        // One step lets the reload that setRefresh(true) started get under way. When no shown
        // RefreshLayout exists, nothing is pulled.
        app.step();
    }

    private static boolean pull(View view) {
        // Stops at the first shown RefreshLayout in depth-first order; the boolean only ends the
        // search early.
        if (view instanceof com.albevo.sdk.widgets.refresh.RefreshLayout && view.isShown()) {
            ((com.albevo.sdk.widgets.refresh.RefreshLayout) view).setRefresh(true);
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (pull(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the posts tab: writes a text post and publishes it; answers when the feed lists it. */
    public static void publishText(AppDriver app, String text) {
        app.clickText("动态");
        app.until("the publish button", () -> app.top().findViewById(R.id.btnPublishContent) != null
                && app.top().findViewById(R.id.btnPublishContent).isShown());
        app.click(R.id.btnPublishContent);
        app.waitFor(EditCommunityContentActivity.class);
        app.until("the draft looked up", () -> true);
        // With the text empty the publish button must be disabled and typing must enable it, so
        // every publish also checks that rule.
        assertFalse(app.view(R.id.tvPublishContent).isEnabled());
        app.type(R.id.etInputContent, text);
        assertTrue(app.view(R.id.tvPublishContent).isEnabled());
        app.click(R.id.tvPublishContent);
        app.waitFor(MainLiveActivity.class);
        // the upload row goes three seconds after the save; a pull on the feed reloads it
        app.until("the post sent", () -> {
            // Each check passes 500 ms first, so the delayed save and its request get time to run.
            // The post counts as sent only once no dialog is left and the log has the new-post
            // answer.
            app.pass(500);
            return app.dialog() == null && app.console().contains("/Action/new -> 0");
        });
        // After the pull, the wait below walks the views again on each check and finds the post
        // once the reloaded list holds it.
        pull(app);
        app.until("the post in the feed", () -> row(app, text) != null);
    }

    @Test
    public void aTextPostIsSavedAndListedInTheFeed() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003121");
            publishText(app, "今天天气不错");
            // three seconds after the save the upload row goes (ToastUtils.show(context, 1000) threw here)
            app.run(500);
            // Example: 500 ms run plus 3500 ms passed makes four seconds, one more than the three
            // after which the upload row goes, and the post must still be listed.
            app.pass(3500);
            assertTrue(row(app, "今天天气不错") != null);
        }
    }

    @Test
    public void anImageOfAPostInTheFeedOpensInThePreview() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // the stand-in keeps no image sizes, as a post saved without them
            String other = app.signInElsewhere("13800003131");
            // Another session saves the post through a direct request with one image, so the
            // signed-in user meets it in the feed without publishing anything.
            app.request(other, "/Action/new", "content", "看这张图", "img", "http://img.test.example/post/1.png");
            app.signIn("13800003132");
            app.clickText("动态");
            app.until("the post in the feed", () -> row(app, "看这张图") != null);
            // The image list is looked up inside the post's own row, and a tap on its first cell
            // must open the preview.
            RecyclerView images = row(app, "看这张图").findViewById(R.id.recyclerView);
            app.click(images.getChildAt(0));
            app.waitFor(MultiImagePreviewActivity.class);
        }
    }

    private static String likes(View row) {
        return ((TextView) row.findViewById(R.id.tvUserDynamicHeart)).getText().toString();
    }

    @Test
    public void twoUsersPostsAreListedOneIsLikedAndUnlikedAndTheOwnOneDeleted() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003122");
            publishText(app, "第一位的动态");
            app.signOut();
            app.signIn("13800003123");
            publishText(app, "第二位的动态");
            // After the second user publishes, the first user's post must also be in the same
            // feed.
            app.until("both posts", () -> row(app, "第一位的动态") != null);
            assertEquals("用户3122", ((TextView) row(app, "第一位的动态").findViewById(R.id.tvUserName)).getText().toString());

            app.click(row(app, "第一位的动态").findViewById(R.id.llUserDynamicHeart));
            // A like turns the count text into "1"; unliking shows the live_dynamic_to_like
            // string, not "0".
            app.until("liked", () -> likes(row(app, "第一位的动态")).equals("1"));
            app.click(row(app, "第一位的动态").findViewById(R.id.llUserDynamicHeart));
            app.until("unliked", () -> likes(row(app, "第一位的动态")).equals(AppDriver.app().getString(R.string.live_dynamic_to_like)));
            // Counts /Action/list requests so far: split gives occurrences plus one. Two requests
            // in the log give three pieces, and a reload makes it four.
            int lists = app.console().split("/Action/list").length;
            pull(app);
            app.until("the reloaded feed", () -> app.console().split("/Action/list").length > lists && row(app, "第一位的动态") != null);
            // The unliked label holds after the feed is fetched again, not only on the row the tap
            // changed.
            assertEquals(AppDriver.app().getString(R.string.live_dynamic_to_like), likes(row(app, "第一位的动态")));

            // Only the own post is deleted: its more button opens the action sheet that holds the
            // delete entry.
            app.click(row(app, "第二位的动态").findViewById(R.id.ivUserDynamicMore));
            app.click(R.id.llUserDynamicDelete);
            // Waits for both the row and any dialog to be gone before the log is checked.
            app.until("the own post gone", () -> row(app, "第二位的动态") == null && app.dialog() == null);
            assertTrue(app.console().contains("/Action/del -> 0"));
            assertTrue(row(app, "第一位的动态") != null);
        }
    }

    private static void send(AppDriver app, String text) {
        // a second tap on a button within 800 ms is dropped (DebouncedClickListener): time passes first
        app.run(900);
        app.type(R.id.etMsgContent, text);
        app.click(R.id.btnSendMessage);
    }

    @Test
    public void twoCommentsAReplyAndADeletionOnAPostAndItsLikes() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003124");
            publishText(app, "求评论");
            app.signOut();
            app.signIn("13800003125");
            app.clickText("动态");
            app.until("the post", () -> row(app, "求评论") != null);
            // The second user likes the post before commenting, so the likes page opened later has
            // exactly one liker to list.
            app.click(row(app, "求评论").findViewById(R.id.llUserDynamicHeart));
            app.click(row(app, "求评论").findViewById(R.id.llUserDynamicComment));
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity.class);
            app.until("the post shown", () -> app.screenText().contains("求评论"));
            send(app, "第一条评论");
            app.until("the first comment", () -> rows(app, R.id.tvDynamicCommentContent, "第一条评论").size() == 1);
            send(app, "第二条评论");
            app.until("the second comment", () -> rows(app, R.id.tvDynamicCommentContent, "第二条评论").size() == 1);
            // Two comments must raise the post's count to "2", and the first comment must still be
            // listed once, not twice.
            app.until("the comment count", () -> "2".contentEquals(((TextView) app.view(R.id.tvUserDynamicComment)).getText()));
            assertEquals(1, rows(app, R.id.tvDynamicCommentContent, "第一条评论").size());

            // the likes list
            app.click(R.id.vLikeView);
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicLikeActivity.class);
            // The uid is read while the second user is signed in, so this is that user's label as
            // the likes list shows it.
            String liker = "ID：" + UserSession.AppConfig.getUid();
            app.until("the liker", () -> rows(app, R.id.tvUserId, liker).size() == 1);
            // Half a second more lets any later load of the list run; the liker must still appear
            // only once.
            app.run(500);
            assertEquals(1, rows(app, R.id.tvUserId, liker).size());
            app.top().onBackPressed();

            // a reply on the comment's page
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity.class);
            // Tapping the comment row opens that comment's own page, where the reply is sent.
            app.click(rows(app, R.id.tvDynamicCommentContent, "第一条评论").get(0));
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicReplyActivity.class);
            app.until("the comment shown", () -> app.screenText().contains("第一条评论"));
            send(app, "这是回复");
            app.until("the reply", () -> rows(app, R.id.tvDynamicCommentContent, "这是回复").size() == 1);
            app.top().onBackPressed();
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity.class);

            // the second comment deleted from its page
            app.click(rows(app, R.id.tvDynamicCommentContent, "第二条评论").get(0));
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicReplyActivity.class);
            app.until("the comment shown", () -> app.screenText().contains("第二条评论"));
            // On the comment's page the more and delete controls act on that comment, and deleting
            // returns to the post detail.
            app.click(R.id.ivUserDynamicMore);
            app.click(R.id.llUserDynamicDelete);
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity.class);
            app.until("the comment gone", () -> rows(app, R.id.tvDynamicCommentContent, "第二条评论").isEmpty());
            // The deletion removes only the second comment; the first stays listed once.
            assertEquals(1, rows(app, R.id.tvDynamicCommentContent, "第一条评论").size());
            assertTrue(app.console().contains("/Action/commentDel -> 0"));
        }
    }

    @Test
    public void aCommentWrittenAfterLikingAnotherCommentIsPosted() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003129");
            publishText(app, "先赞再评");
            app.click(row(app, "先赞再评").findViewById(R.id.llUserDynamicComment));
            app.waitFor(com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity.class);
            app.until("the post shown", () -> app.screenText().contains("先赞再评"));
            send(app, "第一条评论");
            app.until("the first comment", () -> rows(app, R.id.tvDynamicCommentContent, "第一条评论").size() == 1);
            // The heart inside the first comment's row likes the comment, not the post; the test
            // then checks that a later send still posts.
            app.click(rows(app, R.id.tvDynamicCommentContent, "第一条评论").get(0).findViewById(R.id.llUserDynamicHeart));
            app.until("the comment liked", () -> app.console().contains("/Action/like -> 0"));
            send(app, "赞过之后的评论");
            app.until("the second comment", () -> rows(app, R.id.tvDynamicCommentContent, "赞过之后的评论").size() == 1);
        }
    }

    @Test
    public void theOwnPostsAreListedWithTheirDateOnThePersonalList() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003126");
            publishText(app, "我的第一条");
            app.clickText("我的");
            app.until("the posts entry", () -> app.top().findViewById(R.id.llUserDynamic) != null
                    && app.top().findViewById(R.id.llUserDynamic).isShown());
            app.click(R.id.llUserDynamic);
            app.waitFor(com.albevo.sdk.app.ui.community.activity.PersonalDynamicListActivity.class);
            // The row's date, read below, must equal LocalDate.now().toString(), which has the
            // yyyy-MM-dd form.
            app.until("the own post", () -> row(app, "我的第一条") != null);
            // the app's clock is not today's under Robolectric: the post's date is shown
            assertEquals(java.time.LocalDate.now().toString(),
                    ((TextView) row(app, "我的第一条").findViewById(R.id.tvDynamicTime)).getText().toString());
        }
    }

    @Test
    public void aDraftIsKeptAndReopened() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003127");
            app.clickText("动态");
            app.until("the publish button", () -> app.top().findViewById(R.id.btnPublishContent) != null
                    && app.top().findViewById(R.id.btnPublishContent).isShown());
            app.click(R.id.btnPublishContent);
            app.waitFor(EditCommunityContentActivity.class);
            app.type(R.id.etInputContent, "还没写完");
            // Back with text in the editor does not leave at once. After a step the confirm of
            // what it shows is tapped, and no /Action/new may be logged, so nothing was sent.
            app.top().onBackPressed();
            app.step();
            app.click(R.id.confirm);
            app.waitFor(MainLiveActivity.class);
            assertFalse(app.console().contains("/Action/new"));

            app.click(R.id.btnPublishContent);
            app.waitFor(EditCommunityContentActivity.class);
            // The reopened editor must bring back the same text, which also enables publishing.
            app.until("the draft back", () -> "还没写完".contentEquals(((TextView) app.view(R.id.etInputContent)).getText()));
            assertTrue(app.view(R.id.tvPublishContent).isEnabled());
        }
    }

    @Test
    public void anImagePostReachesTheObjectStorageWhichRefusesItAndTheFeedSaysSo() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The photo is registered before sign-in so the picker later has photo.png to hand
            // back.
            AppDriver.galleryPhoto("photo.png");
            app.signIn("13800003128");
            // (over an empty feed the list, and so the upload row, is hidden by the empty page)
            publishText(app, "先发一条");
            app.click(R.id.btnPublishContent);
            app.waitFor(EditCommunityContentActivity.class);
            RecyclerView media = app.view(R.id.recyclerView);
            // The media list is laid out at 720 by 720 so its first cell exists; tapping that cell
            // opens the gallery.
            media.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            media.layout(0, 0, 720, 720);
            app.click(media.getChildAt(0));
            app.pickGalleryPhoto("photo.png");
            app.waitFor(EditCommunityContentActivity.class);
            // The picked photo alone enables publishing, before any text is typed.
            app.until("the photo picked", () -> app.view(R.id.tvPublishContent).isEnabled());
            app.type(R.id.etInputContent, "看图");
            app.click(R.id.tvPublishContent);
            app.waitFor(MainLiveActivity.class);
            // The refusal counts as seen once /me/sts has answered and the upload-failed string is
            // on screen.
            app.until("the refusal", () -> app.console().contains("/me/sts -> 0")
                    && app.screenText().contains(AppDriver.app().getString(R.string.live_dynamic_edit_upload_failed)));
            // split gives occurrences plus one, so this asserts exactly one /Action/new, the first
            // text post; the refused image post never sent one.
            assertEquals(1, app.console().split("/Action/new").length - 1);
        }
    }
}
