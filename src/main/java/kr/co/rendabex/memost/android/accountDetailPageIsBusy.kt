package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

/** Whether the account detail page is running an action. */
internal fun accountDetailPageIsBusy(busy: MutableState<Boolean>): Boolean = busy.value
