/*
 * Checks that BeautySdk.init with a test app id ends in a refused licence. The auth callback
 * reports failure and the SDK keeps that same result object. The resource callback reports false
 * once, and the licence state and string predicate are left unset. The auth result may come on
 * another thread, so the test waits on a latch before reading it.
 */
package com.galravan.beauty

import app.callback.LicenceChecker
import app.callback.LicenceState
import app.predicates.PredicateRegistry
import com.galravan.beauty.callback.AuthCallback
import com.galravan.beauty.callback.SucceedCallback
import com.galravan.beauty.model.AuthParams
import com.galravan.beauty.model.AuthResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BeautySdkTest {

    @Test
    fun theLicenceIsRefusedAndTheBeautyResourcesStayLocked() {
        val done = CountDownLatch(1)
        var auth: AuthResult? = null
        val prepared = mutableListOf<Boolean>()
        // Init reports twice: the auth result through AuthCallback, and whether the resources were
        // prepared through SucceedCallback.
        BeautySdk.init(RuntimeEnvironment.getApplication(), AuthParams.Builder("test-app").build(),
            object : AuthCallback {
                override fun onAuthResult(result: AuthResult) {
                    auth = result
                    done.countDown()
                }
            },
            object : SucceedCallback {
                override fun onSucceed(isSucceed: Boolean) {
                    prepared.add(isSucceed)
                }
            })

        // Bounds the wait, so a missing callback fails here rather than as a null dereference at
        // auth!! below.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertFalse(auth!!.isSucceed)
        assertSame(auth, BeautySdk.getAuthenticationResult())
        // Exactly one false: the resources must be reported as not prepared, and only once.
        assertEquals(listOf(false), prepared)
        assertFalse(LicenceState.bLicenceHasAuth)
        // No string predicate is registered after a refusal. BeautyFrameProcessorTest shows that
        // frame processing is gated on that predicate.
        assertNull(PredicateRegistry.stringPredicate)
        // A licence text that can't be decrypted is refused as malformed.
        assertEquals(BeautyConstants.ErrorCodes.ERROR_CODE_1003, LicenceChecker.parseLicence("licence").status)
    }
}
