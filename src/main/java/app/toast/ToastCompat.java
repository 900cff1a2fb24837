package app.toast;

import android.os.Build;
import android.view.Gravity;

/**
 * Toaster whose toasts are centred. Its displayToast lengthens short texts and, on SDK 28 and up,
 * always builds a fresh toast.
 */
public class ToastCompat extends Toaster {

    public static ToastCompat create() {
        ToastCompat instance = new ToastCompat();
        instance.createToast();
        return instance;
    }

    public static ToastCompat createWithGravity(int gravity, int xOffset, int yOffset) {
        ToastCompat instance = create();
        instance.setGravity(gravity, xOffset, yOffset);
        return instance;
    }

    /**
     * Creates a new toast when "forceCreate" is true or the SDK version is 28 or higher.
     * Texts longer than 9 characters shown with LENGTH_SHORT are shown with LENGTH_LONG instead.
     */
    @Override
    public void displayToast(CharSequence text, boolean forceCreate, int duration) {
        if (forceCreate || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            createToast();
        }
        toast.setText(text);
        // A null or text of up to 9 characters keeps the requested duration. For example, 10
        // characters with LENGTH_SHORT becomes LENGTH_LONG.
        if (text != null && text.length() > 9 && duration == LENGTH_SHORT) {
            toast.setDuration(LENGTH_LONG);
        } else {
            toast.setDuration(duration);
        }
        toast.show();
    }

    @Override
    protected void createToast() {
        super.createToast();
        // Applied after super.createToast() so every newly built toast, not only the first, is
        // centred.
        toast.setGravity(Gravity.CENTER, -1, 0);
    }
}
