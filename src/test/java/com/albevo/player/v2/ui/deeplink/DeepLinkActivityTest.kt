package com.albevo.player.v2.ui.deeplink

import android.content.Intent
import android.net.Uri
import com.albevo.live.player.v2.ui.main.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {

    @Test
    fun anAlbevoLinkOpensTheAppWithTheLink() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("albevo://live/voice?roomId=8"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!
        assertEquals(DeepLinkActivity::class.java.name, handler.activityInfo.name)

        val screen = Robolectric.buildActivity(DeepLinkActivity::class.java, link).create().get()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, started.component!!.className)
        assertEquals("albevo://live/voice?roomId=8", started.getStringExtra(DeepLinkActivity.KEY_DEEP_LINK))
    }
}
