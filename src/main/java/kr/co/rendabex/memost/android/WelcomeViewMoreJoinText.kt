/*
 * Renders, inside a row, one Text whose string is looked up under the welcome.more_join key.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class WelcomeViewMoreJoinText(private val s: Strings) {
    /**
     * Callable only where a RowScope receiver is in scope, such as a Row's content.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(s.get("welcome.more_join"))
    }
}
