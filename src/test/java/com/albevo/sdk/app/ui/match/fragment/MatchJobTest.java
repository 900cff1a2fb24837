/*
 * Drives the whole app through AppDriver, which clicks and types on the top screen and waits with
 * until(label, condition). Progress is read from three places: the console's record of request
 * paths and result codes ("path -> 0"), the drawable resource set on the start button, and the
 * fragments of the main activity. The second user never has a screen: after signInElsewhere
 * returns that user's token, the test sends requests directly with it. The steps depend on order:
 * the profile is saved five times before matching, and the partner is already matching before the
 * final tap.
 */
package com.albevo.sdk.app.ui.match.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.albevo.live.launch.AppDriver;
import app.account.UserSession;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.player.v2.uicore.PermissionActivity;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.im.chat.ChatActivity;
import com.albevo.sdk.app.ui.match.dialog.UserMatchSuccessDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The match tab: a new user fills sex, city, age, hobby and intro, starts and cancels matching;
 * then, while a user on another phone is matching, starts again: the two are paired, the success
 * dialog shows and leads to the chat with the partner.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobTest {

    /**
     * Lays out the screen before each text check, so rows added since the last frame are counted.
     */
    private static void untilShown(AppDriver app, String what, String text) {
        app.until(what, () -> {
            app.layout();
            return app.screenText().contains(text);
        });
    }

    /** Whether the start button shows the image (start or cancel). */
    private static boolean shows(AppDriver app, int image) {
        // Reads which image is set by comparing the resource id Robolectric recorded for the
        // button's background, so the state comes from the view rather than from any flag.
        return shadowOf(app.top().findViewById(R.id.ivUserMatchStart).getBackground()).getCreatedFromResId() == image;
    }

    /**
     * The success dialog is looked for as a child fragment, tagged with its class's simple name,
     * under any added fragment of the main activity.
     */
    private static boolean successShown(AppDriver app) {
        return app.top() instanceof MainLiveActivity && ((MainLiveActivity) app.top()).getSupportFragmentManager()
                .getFragments().stream().anyMatch(f -> f.isAdded() && f.getChildFragmentManager()
                        .findFragmentByTag(UserMatchSuccessDialogFragment.class.getSimpleName()) != null);
    }

    @Test
    public void fillTheProfileStartAndCancelThenTwoMatchingUsersArePairedAndChat() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002601");
            app.clickText("匹配");
            app.until("the sex choice", () -> app.dialog() != null && app.dialog().findViewById(R.id.ivUserMan) != null);
            app.click(R.id.ivUserMan);
            app.click(R.id.tvPositive);
            // Selecting the sex alone already saves once; this is the first of the five saves
            // counted below.
            app.until("the sex saved", () -> app.console().contains("/Match/setMatchInfo -> 0"));

            // the location the sex choice asks for: the user allows it in the system's dialog
            app.waitFor(PermissionActivity.class).onRequestPermissionsResult(PermissionActivity.REQUEST_CODE,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            app.waitFor(MainLiveActivity.class);
            app.click(R.id.rlPrefectUserInfo);
            untilShown(app, "the city choice", "北京市");
            app.click(R.id.llUserCitySure);
            untilShown(app, "the age choice", "95后");
            app.clickText("95后");
            untilShown(app, "the hobby choice", "旅行");
            app.clickText("旅行");
            app.clickText("音乐");
            app.click(R.id.llUserHobbySure);
            app.until("the intro", () -> app.dialog() != null && app.dialog().findViewById(R.id.etInputContent) != null);
            app.type(R.id.etInputContent, "喜欢旅行和音乐");
            app.click(R.id.llUserIntroduceSure);
            // split with limit -1 keeps empty trailing pieces, so 6 pieces mean exactly five
            // successful saves: sex, city, age, hobby and intro.
            app.until("the profile saved", () -> app.console().split("/Match/setMatchInfo -> 0", -1).length == 6);
            // The profile is fetched from the server with the signed-in user's token, so the check
            // covers what was stored, not what is displayed.
            String profile = app.request(UserSession.AppConfig.getAccessToken(), "/Match/initMatchInfo");
            // The hobby ids are stored with a trailing comma, and the Chinese labels are saved
            // next to the ids.
            assertTrue(profile, profile.contains("\"sex\":0,\"province\":\"北京市\",\"city\":\"北京市\",\"age_group\":1,\"hobby\":\"3,7,\","
                    + "\"signature\":\"喜欢旅行和音乐\",\"age_group_ch\":\"95后\",\"hobby_ch\":\"旅行,音乐\""));
            app.until("the prompt gone", () -> !app.top().findViewById(R.id.rlPrefectUserInfo).isShown());

            app.click(R.id.ivUserMatchStart);
            app.until("matching", () -> shows(app, R.drawable.icon_user_match_cancel));
            app.run(900); // taps closer than 800 ms are dropped
            app.click(R.id.ivUserMatchStart);
            // The cancel needs confirming in a dialog, whose button is found by the app's own
            // confirm string.
            app.clickText(app.top().getString(R.string.confirm));
            app.until("the match cancelled", () -> shows(app, R.drawable.icon_user_match_start));
            assertTrue(app.console().contains("/Match/cancelMatch -> 0"));

            // The partner picks the other sex and starts matching before this user taps start, so
            // that single tap can pair them.
            String other = app.signInElsewhere("13800002602");
            app.request(other, "/Match/setMatchInfo", "sex", "1");
            app.request(other, "/Match/startMatch", "screen", "2");
            app.run(900); // taps closer than 800 ms are dropped
            app.click(R.id.ivUserMatchStart);
            app.until("the success dialog", () -> successShown(app));
            app.click(R.id.llUserMatchSuccessAction);
            app.waitFor(ChatActivity.class);
            // The chat is ready only after both the contact info and the match info have loaded
            // and the partner's nickname is on screen.
            app.until("the partner's profile", () -> app.console().contains("/LiveUser/ContactsInfo -> 0")
                    && app.console().contains("/Match/GetMatchUserInfo -> 0")
                    && "用户2602".contentEquals(((TextView) app.view(R.id.tvNickname)).getText()));
        }
    }
}
