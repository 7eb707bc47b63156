/*
 * Shows a small dark floating bubble above the navigation bar while a sync is running, reading the
 * current activity from model.syncActivity. When that value is null the composable returns early
 * and draws nothing. Otherwise one row shows a direction arrow, the task name and a dimmer detail
 * string.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 동기화 활동 표시. 동기화가 동작 중일 때만 하단 네비 위에 떠 있는 풍선 —
// 화살표(↑/↓) + 작업명 + detail.
@Composable
fun SyncActivityBar(model: AppModel, modifier: Modifier = Modifier) {
    // collectAsState subscribes to the flow, so each new activity value recomposes the bubble.
    val ffi by model.syncActivity.collectAsState()
    val s = ffi ?: return   // 동기화 비활성(null)이면 아무것도 렌더하지 않는다.
    // Padding before background acts as an outer margin, and padding after it is inner spacing
    // inside the rounded black shape, so reordering them changes the painted area.
    Row(
        modifier = modifier
            .navigationBarsPadding()                    // 하단 인셋(제스처/네비 바) 위로 띄움
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .widthIn(max = 460.dp)                      // 작은 코치마크 풍선
            .background(Color.Black.copy(alpha = 0.80f), RoundedCornerShape(7.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Only the exact string "up" gives the up arrow; any other direction value gives the down
        // arrow.
        Text(
            text = if (s.direction == "up") "↑" else "↓",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        // A weight with fill = false lets the name shrink and end in an ellipsis once the row
        // reaches its 460dp cap, keeping room for the arrow and detail.
        Text(
            text = s.name,
            color = Color.White,
            fontSize = 12.sp,
            modifier = Modifier.weight(1f, fill = false),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The detail has no weight and does not wrap, so it keeps its natural width and the name
        // is cut first.
        Text(
            text = s.detail,
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 12.sp,
            maxLines = 1,
            softWrap = false,
        )
    }
}
