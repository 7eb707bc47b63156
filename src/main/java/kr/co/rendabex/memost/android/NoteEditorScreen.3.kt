package kr.co.rendabex.memost.android

import android.content.Context
import android.view.ScaleGestureDetector
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** 대시보드 화면. */
@Composable
fun DashboardScreen(vault: VaultModel) {
    vault.dashboardHostMade = true
    val host = vault.dashboardHost
    PageScreen(vault, host, localStrings.current["sidebar.dashboard"])
}

/** 단순 페이지 화면 — 위쪽 뒤로가기 바 + 채워진 WebView. 핀치 확대는 꺼져 있다. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PageScreen(vault: VaultModel, host: EditorHost, title: String) {
    val nav = localNav.current
    // The delegate is built once per host, so it reads nav through this state to always see the
    // current value.
    val navState = rememberUpdatedState(nav)
    DisposableEffect(host) {
        val delegate = PageScreenDelegate(navState, vault)
        host.delegate = delegate
        // Clear only if the delegate is still ours, so a delegate another screen has since
        // installed on the same host is left in place.
        onDispose { if (host.delegate === delegate) host.delegate = null }
    }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = { IconButton(onClick = { nav.back() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
        )
        Box(Modifier.weight(1f).fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars), contentAlignment = Alignment.TopStart) {
            EditorWebView(host, false)
        }
    }
}

/** EditorHost의 WebView를 올리고 핀치 확대를 붙인다. 만든 WebView는 onWebView로 넘긴다. */
@Composable
private fun EditorWebView(host: EditorHost, pinchEnabled: Boolean = false, onWebView: (WebView?) -> Unit = {}) {
    // The factory runs once, so the pinch check reads this state to follow later pinchEnabled
    // changes.
    val enabled by rememberUpdatedState(pinchEnabled)
    // 만든 WebView를 onDispose에서 쓰기 위해 보관한다.
    val views = remember { arrayOfNulls<WebView>(1) }
    AndroidView(factory = { ctx ->
        val view = host.webView(ctx)
        installPinch(ctx, view, host) { enabled }
        views[0] = view
        onWebView(view)
        view
    }, modifier = Modifier.fillMaxSize())
    DisposableEffect(host) {
        onDispose {
            // Drop the reference so the array doesn't keep the WebView after the host leaves.
            views[0] = null
            onWebView(null)
        }
    }
}

/**
 * 손가락 핀치로 읽기 배율을 확대/축소한다.
 * WebView에 터치 리스너를 붙여 두 손가락 스케일로 배율을 바꾸고, 제스처 종료 시 영속한다.
 * 제스처 중엔 영속 없이 적용만 하고, 영속은 끝날 때 1회. 비활성 때는 리스너가 터치만 흘려보내 스크롤을 보존한다.
 */
private fun installPinch(ctx: Context, wv: WebView, host: EditorHost, activate: () -> Boolean) {
    var base = host.currentReadingZoom()
    val detector = ScaleGestureDetector(ctx, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(d: ScaleGestureDetector): Boolean {
            // Re-read the zoom so a change made elsewhere since the last gesture is the new
            // starting point; returning false cancels the gesture.
            base = host.currentReadingZoom(); return activate()
        }
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // Clamped to 0.5–3.0; e.g. base 2.5 with a scaleFactor of 1.4 gives 3.5, stored as
            // 3.0.
            base = (base * d.scaleFactor).coerceIn(0.5, 3.0)
            host.setReadingZoom(base, persist = false); return true
        }
        override fun onScaleEnd(d: ScaleGestureDetector) {
            val v = base                       // 제스처 끝값을 붙잡아 별도 스레드에서 영속
            Thread { host.setReadingZoom(v, persist = true) }.start()
        }
    })
    // Returning false always passes the event on to the WebView, so scrolling keeps working during
    // and outside a pinch.
    wv.setOnTouchListener { _, ev -> if (activate()) detector.onTouchEvent(ev); false }
}
