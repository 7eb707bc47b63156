/*
 * Renders an indexing status string as one full-width Text row, inset 16dp horizontally and 12dp
 * vertically, in the theme's bodySmall style and onSurfaceVariant color.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 인덱싱 상태 문구를 보여주는 작은 캡션 라벨 row.
 */
@Composable
private fun IndexingLabel(indexing: String) {
    Text(
        indexing, modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
