package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** Warns while the space's manifest can't be read. */
@Composable
fun ManifestNotice(blocked: Boolean) {
    if (blocked) HomeNoticeBanner(LocalStrings.current["vault.manifest_unreadable"], null)
}
