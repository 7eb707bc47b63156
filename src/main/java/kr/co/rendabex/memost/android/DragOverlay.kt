/*
 * Draws the dragged item's label as a raised floating chip at the position held in the HomeDrag.
 * The HomeState parameter is not read here.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/** The dragged row's label, following the finger. */
@Composable
fun DragOverlay(drag: HomeDrag, state: HomeState) {
    // The lambda form of offset reads x and y during placement instead of during composition.
    // Fractions are cut off to whole pixels.
    Surface(
        Modifier.offset { IntOffset(drag.x.toInt(), drag.y.toInt()) },
        shape = RoundedCornerShape(8.dp),
        tonalElevation = 6.dp,
        shadowElevation = 6.dp,
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Text(drag.label, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), maxLines = 1)
    }
}
