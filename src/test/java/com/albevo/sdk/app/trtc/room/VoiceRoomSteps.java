/*
 * Drives the voice-room flows through AppDriver the way a user would: signing in, creating or
 * entering a room, taking seats and minimising. The entry steps share the static mark, which is an
 * offset into the console log. mark is taken just before the tap that enters a room, and seated
 * then reads only the log text written after it, looking for that room's /room/PullMessages.
 * goLive, enterAs and enterOthersRoom chain these steps and return the room screen once its seat
 * view holds data.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.trtc.creatroom.CreateRoomActivity;
import com.albevo.sdk.app.ui.room.RoomsActivity;
import com.albevo.sdk.app.view.voice.VoiceMicView;

/** Steps of the voice-room jobs as a user takes them on the screens. */
public final class VoiceRoomSteps {

    private VoiceRoomSteps() {
    }

    /** From the main screen: 开播, the room's name (and password), 开始; answers the room screen once its seats show. */
    public static RoomsActivity goLive(AppDriver app, String name, String password) {
        app.bindable(VoiceRoomService.class);
        app.waitFor(MainLiveActivity.class);
        app.click(R.id.navCreateHome);
        app.waitFor(CreateRoomActivity.class);
        app.type(R.id.createNameInput, name);
        app.clickText("聊天");
        if (password != null) {
            app.click(R.id.setPasswordSwitch);
            app.type(R.id.password, password);
        }
        // The mark comes right before the create tap, so a PullMessages line left by an earlier
        // room in the same run cannot satisfy seated.
        mark(app);
        app.click(R.id.createHome);
        // Creating may bring up the permission screen; allowIfAsked grants it only when that
        // screen is on top, so a run that is never asked goes straight on.
        allowIfAsked(app);
        return seated(app);
    }

    /**
     * One value is shared by every caller and each mark overwrites it, so two room entries must
     * not interleave between their mark and seated.
     */
    private static int mark;

    /** Remembers where the stand-in's log stands before a step that enters a room. */
    public static void mark(AppDriver app) {
        mark = app.console().length();
    }

    /** Waits for the room screen, its seats, and the room entered since the mark (its missed messages asked for). */
    public static RoomsActivity seated(AppDriver app) {
        RoomsActivity room = app.waitFor(RoomsActivity.class);
        // Example: with mark at 1200, only console text from index 1200 on is searched, so the
        // request found must belong to this entry.
        app.until("the room entered", () -> app.console().substring(mark).contains("/room/PullMessages"));
        app.until("the seats", () -> !seats(app).getData().isEmpty());
        return room;
    }

    /** Back in the room one is still in (it was minimised): the room screen and its seats. */
    public static RoomsActivity returned(AppDriver app) {
        RoomsActivity room = app.waitFor(RoomsActivity.class);
        // Unlike seated there is no log check here: a minimised room is not entered again, so no
        // new PullMessages is awaited.
        app.until("the seats", () -> !seats(app).getData().isEmpty());
        return room;
    }

    public static VoiceMicView seats(AppDriver app) {
        return app.top().findViewById(R.id.seats);
    }

    /** The close sheet's 收起: the room goes on behind the main screen. */
    public static void minimise(AppDriver app) {
        // Back opens the close sheet instead of leaving; its 收起 choice keeps the room running
        // while the main screen returns.
        app.back();
        app.clickText("收起");
        app.waitFor(MainLiveActivity.class);
    }

    /** From the live tab's grid: taps the room's cell. */
    public static void enterFromHome(AppDriver app, String name) {
        app.bindable(VoiceRoomService.class);
        app.waitFor(MainLiveActivity.class);
        // The mark follows this wait, so nothing the grid logged while loading is taken for the
        // entry; it comes just before the tap on the cell.
        app.until("the room in the grid", () -> app.screenText().contains(name));
        mark(app);
        app.clickText(name);
    }

    /** Taps the seat view at the index (0 the owner's, then 1号麦...). */
    public static void tapSeat(AppDriver app, int index) {
        app.click(seats(app).getChildAt(index));
    }

    /** Taps a free seat to take it, allowing the microphone where the app asks for it. */
    public static void takeSeat(AppDriver app, int index) {
        tapSeat(app, index);
        allowIfAsked(app);
    }

    private static void allowIfAsked(AppDriver app) {
        if (app.top() instanceof com.albevo.sdk.app.live.permission.PermissionUtils.PermissionActivity) {
            app.allow();
        }
    }

    /** The owner signs in, goes live in a room of that name, leaves it running behind the main screen and signs out. */
    public static void openRoomAs(AppDriver app, String owner, String name) {
        // The owner ends signed out with the room still open, so another user can sign in next and
        // find it in the grid.
        app.signIn(owner);
        goLive(app, name, null);
        minimise(app);
        app.signOut();
    }

    /** The owner's room is opened and left running; then the guest signs in and enters it from the grid. */
    public static RoomsActivity enterOthersRoom(AppDriver app, String owner, String guest, String name) {
        openRoomAs(app, owner, name);
        return enterAs(app, guest, name);
    }

    /** A user (already signed up) enters the owner's open room from the grid, as themself. */
    public static RoomsActivity enterAs(AppDriver app, String phone, String name) {
        app.signIn(phone);
        enterFromHome(app, name);
        return seated(app);
    }
}
