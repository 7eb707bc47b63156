/*
 * Checks that resource ids in the app's R class resolve on the Robolectric runtime to the expected
 * entry names, and that the launcher background color has the expected value.
 */
package kr.co.rendabex.memost.android

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun pinnedIdsOfTheHandWrittenRResolve() {
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        assertEquals("Theme.Memost", res.getResourceEntryName(R.style.Theme_Memost))
        assertEquals("file_paths", res.getResourceEntryName(R.xml.file_paths))
        assertEquals("ic_stat_recording", res.getResourceEntryName(R.drawable.ic_stat_recording))
        assertEquals("ic_launcher_round", res.getResourceEntryName(R.mipmap.ic_launcher_round))
        // The hex literal does not fit in an Int, so Kotlin makes it a Long; toInt() keeps its low
        // 32 bits, which matches the signed ARGB int that getColor returns.
        assertEquals(0xFF1F6FEB.toInt(), res.getColor(R.color.ic_launcher_background, null))
    }
}
