package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

/** Pick the vault (id, name) the account detail page asks the owner password for. */
internal fun accountDetailPageSetTarget(target: MutableState<Pair<String, String>?>, value: Pair<String, String>) {
    target.value = value
}
