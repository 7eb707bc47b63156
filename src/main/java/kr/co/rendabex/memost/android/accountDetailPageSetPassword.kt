package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

/** Set the co-owner password typed on the account detail page. */
internal fun accountDetailPageSetPassword(password: MutableState<String>, value: String) {
    password.value = value
}
