/*
 * Checks that BelmeVelProvider's factory follows the GestureFlags mask: legacy while the mask is
 * 0, modern once applyMask sets 8.
 */
package app.belmevel;

import static org.junit.Assert.assertTrue;

import com.mm.beauty.pipeline.GestureFlags;

import org.junit.After;
import org.junit.Test;

public class BelmeVelProviderTest {

    @After
    public void tearDown() {
        // The mask is static, so it is reset for the tests that follow.
        GestureFlags.applyMask(0, 0);
    }

    @Test
    public void modernFactoryNeedsTheLicenceBit() {
        assertTrue(BelmeVelProvider.instance.getFactory() instanceof LegacyBelmeVelFactory);
        GestureFlags.applyMask(8, 0);
        assertTrue(BelmeVelProvider.instance.getFactory() instanceof ModernBelmeVelFactory);
    }
}
