/*
 * Boots the app inside Robolectric the way a launcher would, then prints whatever ends up in
 * front. It resolves the package's launch intent and starts that activity through start. It then
 * pumps the main looper, starting each activity that gets handed on in the same way, until a
 * dialog shows or the rounds run out. print walks the winning window's view tree and writes out
 * the text of each visible TextView. The only shared state is the ActivityController, which each
 * hand-off replaces, so the final print covers the last screen started.
 */
package com.albevo.live.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app as a launcher would (Application from the manifest, then the
 * activity with MAIN/LAUNCHER) inside Robolectric and prints what the screen shows: a dialog
 * the screen opens over itself, else the screen it hands on to, else the screen itself.
 * Surefire skips it by name (not *Test); run it with LaunchApp.main or -Dtest=LaunchScreen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        // With LazyApplication ON, the Application is created on the first getApplication call, so
        // whatever LaunchEnv.apply sets up is already in place when the manifest's Application
        // starts.
        LaunchEnv.apply();
        Context context = RuntimeEnvironment.getApplication();
        // This is the same MAIN/LAUNCHER lookup a home screen makes; it returns null when the
        // package declares no such activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        System.out.println("application: " + context.getClass().getName());
        ActivityController<? extends Activity> controller = start(intent);
        // The launch screen works on background threads and posts back (splash video, boot): run
        // the main loop until it shows a dialog or starts another screen, for up to 10 s.
        for (int i = 0; i < 500; i++) {
            // idle runs every task already posted to the main looper, including those posted from
            // background threads since the previous round.
            shadowOf(Looper.getMainLooper()).idle();
            // The isShowing check keeps a dismissed dialog from counting; the first showing dialog
            // ends the run without printing the activity beneath it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
                return;
            }
            // getNextStartedActivity consumes the recorded intent, so each hand-off is started
            // only once; the previous controller is dropped and no longer printed.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                controller = start(next);
            }
            // Sleeping as well as idling gives background threads real time to finish their work
            // and post back.
            Thread.sleep(20);
        }
        // This is reached only when no dialog showed in any of the 500 rounds, so the last started
        // screen is printed.
        print(controller.get().getWindow().getDecorView(), "  ");
    }

    /**
     * Resolves the intent's explicit component to a class and drives it through create, start,
     * resume and visible with setup; getComponent must be non-null here.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("launched: " + cls.getName() + " (title: " + controller.get().getTitle() + ")");
        return controller;
    }

    /**
     * Walks the tree depth-first in child order with the same indent on every line, so nesting is
     * not shown. Visibility is checked only on the TextView itself, so the children of a hidden
     * group are still visited. Buttons and EditTexts are TextViews, so their text prints too.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + "TextView: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
