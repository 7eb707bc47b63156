package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** The Pro settings entry --- shows the account page. */
@Composable
fun ProSettingsPage(model: AppModel) { AccountSettingsPage(model) }
