/*
 * Shows two toasts through Robolectric's shadow. Toaster's short text keeps LENGTH_SHORT and is
 * centred, while ToastCompat turns the requested LENGTH_SHORT into LENGTH_LONG for the longer
 * text.
 */
package app.toast;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.Toast;

import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    @Test
    public void longTextsStayLongerAndToastsAreCentred() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Both AppContext and Toaster get the application before any toast is shown.
        Toaster.enable(RuntimeEnvironment.getApplication());

        Toaster.showText("已保存");
        Toast shortOne = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, shortOne.getDuration());
        assertEquals(Gravity.CENTER, shortOne.getGravity());

        ToastCompat.create().displayToast("网络不给力，请稍后再试", false, Toast.LENGTH_SHORT);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
