package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mm.mmutil.log.Log4Android;

import com.albevo.sdk.basic.utils.AppContext;

public class Toaster {

	private static final boolean DEBUG = false;

	private static final int MSG_SHOW_TEXT = 1365;
	private static final int MSG_SHOW_DEFAULT = 1366;
	private static final int MSG_SHOW_DURATION = 1367;
	private static final int NO_FLAGS = 0;

	public static final int LENGTH_LONG = Toast.LENGTH_LONG;
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

	protected Toast toast = null;

	// static for Singleton Pattern
	private static Context context = null;
	private static Toaster instance = null;

	/**
	 * Bound to the main looper, so queued messages from background threads are shown on the UI
	 * thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_TEXT) {
				showNow((CharSequence) msg.obj, msg.arg1);
			} else if (msg.what == MSG_SHOW_DEFAULT) {
				showDefault((CharSequence) msg.obj);
			} else if (msg.what == MSG_SHOW_DURATION) {
				showWithDuration((CharSequence) msg.obj, msg.arg1);
			}
		}
	};

	/**
	 * Requires enable(Context) first, because createToast() passes the static context to
	 * Toast.makeText.
	 */
	protected Toaster() {
		if (context == null) {
			throw new RuntimeException("Showner not been activated. You must call 'doEnable(Context c)' method before");
		}

		this.createToast();
	}

	/**
	 * Does nothing.
	 * @param object
	 */
	public static void discard(final CharSequence object) {
	}

	/**
	 * Does nothing.
	 * @param object
	 */
	public static void discardSilently(final CharSequence object) {
	}

	public static void reset() {
		instance = null;
	}

	/**
	 * Set custom toast view.
	 * @param view
	 */
	public static void setCustomView(final View view) {
		// Creates the instance first when none exists yet or after reset().
		if (instance == null) {
			instance = ToastCompat.create();
		}
		instance.setView(view);
	}

	public static void enable(Context c) {
		context = c;
	}

	/**
	 * Empty or null text is dropped here. Any Throwable from creating or showing is logged rather
	 * than thrown, unlike showWithDuration.
	 */
	private static void showNow(CharSequence object, int duration) {
		if (TextUtils.isEmpty(object)) {
			return;
		}

		try {
			if (instance == null) {
				// Created lazily on the first show, on the thread that handles the show, which is
				// the main thread for queued messages.
				instance = ToastCompat.create();
			}
			// The previous duration is saved so a one-off duration does not stick to the shared
			// instance for later default shows.
			int prevDuration = instance.getDuration();
			instance.displayToast(object, false, duration);
			// Reset duration to the original value.
			instance.setDuration(prevDuration);
		} catch (Throwable e) {
			Log4Android.getInstance().error(e);
		}
	}

	private static void showDefault(CharSequence object) {
		if (instance == null) {
			instance = ToastCompat.create();
		}
		// display() always uses LENGTH_SHORT, so this path ignores the instance's current
		// duration.
		instance.display(object);
	}

	/**
	 * Unlike showNow, empty text is not filtered and exceptions from create() propagate to the
	 * caller.
	 */
	private static void showWithDuration(CharSequence object, int duration) {
		if (instance == null) {
			instance = ToastCompat.create();
		}
		int prevDuration = instance.getDuration();
		instance.displayToast(object, false, duration);
		// Reset duration to the original value.
		instance.setDuration(prevDuration);
	}

	public static void showResource(final int resId) {
		Toaster.showText(context.getString(resId));
	}

	public static void showResourceDuration(final int resId, int duration) {
		Toaster.showTextDuration(context.getString(resId), duration);
	}

	public static void showText(final CharSequence text) {
		Toaster.showTextDuration(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Does nothing while AppContext is disabled. Off the main thread the text and duration travel
	 * in a pooled Message as obj and arg1.
	 */
	public static void showTextDuration(final CharSequence text, int duration) {
		if (!AppContext.isEnabled()) {
			return;
		}

		if (AppContext.isMainThread()) {
			Toaster.showNow(text, duration);
		} else {
			Message msg = Message.obtain();
			msg.what = Toaster.MSG_SHOW_TEXT;
			msg.obj = text;
			msg.arg1 = duration;
			handler.sendMessage(msg);
		}
	}

	public static void showObject(final Object object) {
		Toaster.showObjectDuration(object, Toast.LENGTH_SHORT);
	}

	public static void showObjectDuration(final Object object, int duration) {
		// A null object throws NullPointerException here, before any thread check.
		Toaster.showTextDuration(object.toString(), duration);
	}

	public static void showResourceSafe(final int resId) {
		Toaster.showTextSafe(context.getString(resId));
	}

	public static void showResourceSafeDuration(final int resId, int duration) {
		Toaster.showTextSafeDuration(context.getString(resId), duration);
	}

	public static void showTextSafe(final CharSequence text) {
		if (!AppContext.isEnabled()) {
			return;
		}

		if (AppContext.isMainThread()) {
			Toaster.showDefault(text);
		} else {
			Message msg = new Message();
			msg.what = Toaster.MSG_SHOW_DEFAULT;
			msg.obj = text;
			handler.sendMessage(msg);
		}
	}

	public static void showTextSafeDuration(CharSequence text, int duration) {
		if (!AppContext.isEnabled()) {
			return;
		}

		if (AppContext.isMainThread()) {
			Toaster.showWithDuration(text, duration);
		} else {
			Message msg = new Message();
			msg.what = Toaster.MSG_SHOW_DURATION;
			msg.obj = text;
			msg.arg1 = duration;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Show a string from resources.
	 * @param id
	 */
	public void displayResource(int id) {
		display(context.getString(id));
	}

	/**
	 * Display the toast instantly without concerning the thread. Use only on
	 * UI-thread.
	 * @param text
	 */
	public void display(CharSequence text) {
		// forceCreate is passed as false, so the current toast is reused.
		displayText(text, false);
	}

	/**
	 * Display the toast with the short duration without concerning the
	 * thread.
	 * @param text
	 * @param forceCreate Not used; the current toast is reused.
	 */
	public void displayText(CharSequence text, boolean forceCreate) {
		// Both the forceCreate argument and any preset duration are ignored. The toast is always
		// shown short.
		displayToast(text, false, Toast.LENGTH_SHORT);
	}

	/**
	 * Display the toast instantly with given duration without concerning the
	 * thread. Use only on UI-thread.
	 * @param text CharSequence text to display
	 * @param forceCreate Whether to create a new toast first.
	 * @param duration Toast duration int number of @see Toast.LENGTH_LONG and
	 * @see Toast.LENGTH_SHORT
	 */
	public void displayToast(CharSequence text, boolean forceCreate, int duration) {
		// In this base class, failures while showing are swallowed with no log.
		try {
			if (forceCreate) {
				this.createToast();
			}
			toast.setText(text);
			toast.setDuration(duration);
			toast.show();
		} catch (Throwable e) {
			//ignore
		}
	}

	/**
	 * @param object
	 */
	public void displayObject(Object object) {
		display(object.toString());
	}

	public void setView(View view) {
		toast.setView(view);
	}

	/**
	 * @return toast @see Toast.LENGTH_LONG and @see Toast.LENGTH_SHORT
	 */
	public int getDuration() {
		return toast.getDuration();
	}

	protected void createToast() {
		// Starts with empty text and LENGTH_SHORT. The real text and duration are set when the
		// toast is shown.
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast duration int number of @see Toast.LENGTH_LONG and
	 * @see Toast.LENGTH_SHORT
	 */
	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}
}
