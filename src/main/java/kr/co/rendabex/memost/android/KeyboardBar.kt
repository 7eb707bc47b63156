/*
 * Draws an editing bar that sits just above the on-screen keyboard: a full-width surface with a
 * top divider and a fixed-height row, in which an animated page area takes the spare width and an
 * icon button at the end calls the keyboard-hide callback. KeyboardBar holds the current page in
 * remembered state, where null is the base page, and depth ranks the pages so that each slide
 * animates forward or back. Capsule, SwatchCapsule and Separator are the pill buttons and dividers
 * that fill those pages, and they share CAPSULE_HEIGHT and the enabled/disabled opacity pair.
 * ScrollHint is an edge overlay for a scrolling row. A dark flag, taken from the surface
 * luminance, picks which of a swatch's two colours is drawn.
 */
package kr.co.rendabex.memost.android

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.DataObject
import androidx.compose.material.icons.outlined.FormatBold
import androidx.compose.material.icons.outlined.FormatItalic
import androidx.compose.material.icons.outlined.FormatUnderlined
import androidx.compose.material.icons.outlined.StrikethroughS
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 키보드 위 편집 바 — 알약(캡슐) 버튼과 모서리의 키보드 내림 버튼.

// 글자 마크 명령(굵게·기울임·밑줄·취소선·코드).
internal val TEXT_MARKS = listOf(
    BarCommand(Icons.Outlined.FormatBold, null, "editor.toolbar.bold", "bold"),
    BarCommand(Icons.Outlined.FormatItalic, null, "editor.toolbar.italic", "italic"),
    BarCommand(Icons.Outlined.FormatUnderlined, null, "editor.toolbar.underline", "underline"),
    BarCommand(Icons.Outlined.StrikethroughS, null, "editor.toolbar.strike", "strike"),
    BarCommand(Icons.Outlined.DataObject, null, "editor.toolbar.code", "code"),
)

/**
 * Pills pair this fade with clickable(enabled = false), so a dimmed pill at 0.38 alpha is also one
 * that ignores taps.
 */
private const val ENABLED_OPACITY = 1f
private const val DISABLED_OPACITY = 0.38f
/**
 * Pills and separators share this height, so they line up inside the bar row: a 34dp pill centred
 * in the 48dp BAR_HEIGHT leaves 7dp above and below.
 */
private val CAPSULE_HEIGHT = 34.dp
internal val BAR_HEIGHT = 48.dp

@Composable
fun KeyboardBar(live: Boolean, onIndent: (Int) -> Unit, onCommand: (String) -> Unit, onHideKeyboard: () -> Unit) {
    val L = LocalStrings.current
    // 바 페이지 — null(기본) · 명령 페이지 · Palette(색상).
    val page = remember { mutableStateOf<BarPage?>(null) }
    // The effect restarts on every change of live, and it resets only when live turns false.
    // Hiding the bar therefore drops back to the base page, and the next time the bar shows it
    // starts there instead of on a command page or the palette.
    LaunchedEffect(live) { if (!live) page.value = null }
    val surface = MaterialTheme.colorScheme.surface
    // A luminance below one half counts as a dark theme. For example, a near-black surface gives
    // dark = true, and each swatch then draws its dark colour.
    val dark = surface.luminance() < 0.5f
    Surface(modifier = Modifier.fillMaxWidth(), color = surface) {
        // 바 행에 명시 높이(BAR_HEIGHT)를 둔다.
        Column {
            HorizontalDivider() // 바 상단 구분선
            Row(
                modifier = Modifier.fillMaxWidth().height(BAR_HEIGHT),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 gives the page area all the width left beside the fixed-size hide
                // button, so the button stays pinned at the end of the row.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The slide direction comes from depth. Going from the base page (0) to
                    // Palette (2) is forward: the new page enters from the right edge at offset
                    // +width while the old one leaves to the left. Going back from Palette to a
                    // command page (1) reverses this. Two pages of equal depth are not forward, so
                    // they slide as a back move.
                    AnimatedContent(
                        targetState = page.value,
                        transitionSpec = {
                            // 더 깊은 페이지로(앞으로) = 오른쪽에서, 뒤로 = 왼쪽에서
                            val forward = depth(targetState) > depth(initialState)
                            slideInHorizontally { if (forward) it else -it } togetherWith
                                slideOutHorizontally { if (forward) -it else it }
                        },
                        label = "keyboardBarPage",
                    ) { p -> KeyboardBarPage(L, live, onIndent, onCommand, dark, page) }
                }
                // The hide button sits outside AnimatedContent, so it stays still while pages
                // slide.
                IconButton(onClick = onHideKeyboard) { KeyboardBarDoneIcon(L).Content() }
            }
        }
    }
}

/**
 * 스크롤 방향 쪽 가장자리에 겹치는 힌트. 바 배경색(surface) 그러데이션 위에
 * 그 방향의 화살표로 더 있음을 알린다.
 */
@Composable
internal fun ScrollHint(atEnd: Boolean, modifier: Modifier) {
    val surface = MaterialTheme.colorScheme.surface
    // 투명에서 바 배경색으로 이어지는 그러데이션.
    val colors = if (atEnd) {
        // The three colours sit evenly at 0, ½ and 1, so the fade covers only the inner half of
        // the 30dp strip and the outer 15dp is fully opaque surface. The start edge mirrors the
        // end edge.
        listOf(surface.copy(alpha = 0f), surface, surface)
    } else {
        listOf(surface, surface, surface.copy(alpha = 0f))
    }
    // The caller's modifier places the strip, for example aligned to one side of a box that also
    // holds the scrolling row.
    Box(
        modifier = modifier
            .width(30.dp)
            .fillMaxHeight()
            .background(Brush.horizontalGradient(colors)),
        contentAlignment = if (atEnd) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        // The arrow has a null description, so screen readers skip it.
        Icon(
            if (atEnd) Icons.AutoMirrored.Outlined.KeyboardArrowRight
            else Icons.AutoMirrored.Outlined.KeyboardArrowLeft,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** 페이지 깊이 — 기본 0 · 명령 페이지 1 · 색상 2(전환 방향 판정). */
private fun depth(p: BarPage?): Int = when (p) {
    // Only null and Palette are matched by name, and every other BarPage falls to depth 1. A new
    // page type therefore animates like a command page unless it is added here.
    null -> 0
    is BarPage.Palette -> 2
    else -> 1
}

// 글자 색·하이라이트 색 미리 설정 — 색이 null이면 기본/없음.
internal val TEXT_SWATCHES = listOf(
    Swatch("default", null, null),
    Swatch("black", 0x1F2328L, 0xD9DDE2L),
    Swatch("gray", 0x6B7280L, 0x878E9CL),
    Swatch("red", 0xE5484DL, 0xFF7378L),
    Swatch("orange", 0xF76808L, 0xF76808L),
    Swatch("green", 0x30A46CL, 0x20945CL),
    Swatch("blue", 0x3B82F6L, 0x448BFFL),
    Swatch("purple", 0x8B5CF6L, 0xA879FFL),
    Swatch("teal", 0x0CA678L, 0x07A173L),
    Swatch("pink", 0xE64980L, 0xFF6BA2L),
    Swatch("brown", 0x846358L, 0xB19085L),
)
/**
 * The colours are 24-bit RGB with no alpha byte, and SwatchCapsule adds the opaque alpha when it
 * draws them. The first entry of each list has no colours, which draws as the ⊘ icon.
 */
internal val HIGHLIGHT_SWATCHES = listOf(
    Swatch("none", null, null),
    Swatch("yellow", 0xFEF3C7L, 0x5C4B1AL),
    Swatch("green", 0xD1FAE5L, 0x1F4A33L),
    Swatch("blue", 0xDBEAFEL, 0x1E3A5FL),
    Swatch("purple", 0xEDE9FEL, 0x3F2E66L),
    Swatch("pink", 0xFCE7F3L, 0x5C2741L),
    Swatch("gray", 0xE5E7EBL, 0x3A3D42L),
    Swatch("orange", 0xFFEDD5L, 0x5E3A1AL),
    Swatch("red", 0xFEE2E2L, 0x5E2A2AL),
    Swatch("teal", 0xCCFBF1L, 0x134A44L),
)

/** 색 스와치 하나(글자·하이라이트 공용) — 알약 안의 색 원, 색이 없으면 ⊘ 아이콘. */
@Composable
internal fun SwatchCapsule(swatch: Swatch, dark: Boolean, description: String, enabled: Boolean, onClick: () -> Unit) {
    // The styling matches Capsule. The semantics description is the only accessible name here,
    // because the inner icon and colour circle carry none.
    Box(
        modifier = Modifier
            .height(CAPSULE_HEIGHT)
            .clip(RoundedCornerShape(50))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = description }
            .alpha(if (enabled) ENABLED_OPACITY else DISABLED_OPACITY)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        val color = if (dark) swatch.dark else swatch.light
        // A missing colour for the current theme shows the ⊘ icon instead of a circle.
        if (color == null) {
            Icon(Icons.Outlined.Block, contentDescription = null, modifier = Modifier.size(22.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            // ORing in 0xFF000000 makes the stored RGB opaque; for example, 0x3B82F6 becomes
            // 0xFF3B82F6. The outline border keeps circles whose colour is close to the pill
            // background visible.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF000000L or color))
                    .border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape),
            )
        }
    }
}

/** 바의 알약 버튼 한 칸 — 아이콘, 약칭(title), showLabel이면 풀 제목. label은 접근성 이름. */
@Composable
internal fun Capsule(
    icon: ImageVector?, title: String?, label: String, showLabel: Boolean,
    enabled: Boolean, onClick: () -> Unit,
) {
    // 약칭도 풀 제목도 없으면 좌우 여백을 넓힌다.
    val noLabel = title == null && !showLabel
    // Padding traces: a pill with an icon and text gets 10dp at the start and 12dp at the end. An
    // icon-only pill (no title, no showLabel) gets 14dp on both sides. Text without an icon gets
    // 12dp on both sides.
    Row(
        modifier = Modifier
            .height(CAPSULE_HEIGHT)
            .clip(RoundedCornerShape(50))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = label }
            .alpha(if (enabled) ENABLED_OPACITY else DISABLED_OPACITY)
            .padding(
                start = if (icon != null && !noLabel) 10.dp else if (noLabel) 14.dp else 12.dp,
                end = if (noLabel) 14.dp else 12.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When both a title and showLabel are set, the label is prefixed with a space. For
        // example, title "B" and label "Bold" render as "B" followed by " Bold". Each text gets a
        // 5dp start gap only when an icon precedes it.
        val ink = MaterialTheme.colorScheme.onSurfaceVariant
        // 아이콘 — 약칭·풀 제목의 앞. 알약 전경색.
        if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = ink)
        // 약칭 — semibold.
        if (title != null) Text(
            title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = ink,
            modifier = if (icon != null) Modifier.padding(start = 5.dp) else Modifier,
        )
        // 풀 제목(showLabel) — 약칭이 있으면 한 칸 띄워 붙인다.
        if (showLabel) Text(
            (if (title == null) "" else " ") + label, fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ink,
            modifier = if (icon != null) Modifier.padding(start = 5.dp) else Modifier,
        )
    }
}

/** 알약 사이의 세로 구분선. */
@Composable
internal fun Separator() {
    // A 9dp-wide slot at pill height centres a 22dp divider, so the line is shorter than the pills
    // beside it.
    Box(
        modifier = Modifier.width(9.dp).height(CAPSULE_HEIGHT),
        contentAlignment = Alignment.Center,
    ) { VerticalDivider(modifier = Modifier.height(22.dp)) }
}
