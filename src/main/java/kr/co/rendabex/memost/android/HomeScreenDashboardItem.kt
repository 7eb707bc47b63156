/*
 * Renders the dashboard shortcut in the home list as a single grouped card with a bar-chart link,
 * followed by 12dp of spacing.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.HomeScreenDashboardItem(
    cardColor: Color,
    strings: Strings,
    actions: HomeActions,
) {
    // The click lambda is remembered per actions instance, so recompositions with the same actions
    // reuse one callback; tapping it shows Route.Dashboard.
    Box(modifier = Modifier.groupedCardItem(true, true, cardColor, 10).padding(horizontal = 10.dp), contentAlignment = Alignment.TopStart) { val onClick: () -> Unit = remember(actions) { { actions.show(Route.Dashboard) } }; BlockLink(Icons.Outlined.BarChart, strings.get("sidebar.dashboard"), onClick) }
    Spacer(Modifier.height(12.dp))
}
