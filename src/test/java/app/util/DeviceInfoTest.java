/*
 * Sets the SIM operator code on Robolectric's shadow TelephonyManager and calls
 * DeviceInfo.getCarrierName after each change, so the name must be read afresh on every call. Each
 * listed code maps to its name, and a code outside them gives an empty name.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.albevo.sdk.basic.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void carrierNameFollowsTheSimOperatorCode() {
        AppContext.init(RuntimeEnvironment.getApplication());
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(tm).setSimOperator("46007");
        assertEquals("mobile", DeviceInfo.getCarrierName());
        shadowOf(tm).setSimOperator("46006");
        assertEquals("unicom", DeviceInfo.getCarrierName());
        shadowOf(tm).setSimOperator("46005");
        assertEquals("telecom", DeviceInfo.getCarrierName());
        shadowOf(tm).setSimOperator("31026");
        assertEquals("", DeviceInfo.getCarrierName());
    }
}
