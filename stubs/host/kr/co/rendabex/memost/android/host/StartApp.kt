// Host runner (tests' class path only, never in the app): README's start command. Launches MainActivity
// under Robolectric as Android would (HostApp starts the androidx.startup provider, the activity goes through
// its lifecycle, the native core comes from stubs/memost_ffi) and prints the text that the screen shows.
package kr.co.rendabex.memost.android.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val cls = try {
            @Suppress("UNCHECKED_CAST")
            Class.forName("kr.co.rendabex.memost.android.MainActivity") as Class<Activity>
        } catch (e: ClassNotFoundException) {
            println("START: MainActivity is not in the build yet (see build/excluded.txt)")
            return
        }
        ActivityScenario.launch(cls).use { scenario ->
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            scenario.onActivity { println("START: the screen shows:"); printView(it.window.decorView) }
        }
    }

    private fun printView(v: View) {
        if (v is ViewRootForTest) printNode(v.semanticsOwner.unmergedRootSemanticsNode, 1)
        if (v is ViewGroup) for (i in 0 until v.childCount) printView(v.getChildAt(i))
    }

    private fun printNode(n: SemanticsNode, depth: Int) {
        val texts = listOfNotNull(
            n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            n.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" },
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        )
        val d = if (texts.isEmpty()) depth else depth + 1
        if (texts.isNotEmpty()) println("  ".repeat(depth) + texts.joinToString(" "))
        n.children.forEach { printNode(it, d) }
    }
}
