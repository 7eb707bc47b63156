package kr.co.rendabex.memost.android

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The button label that closes the notices dialog. */
@Composable
fun NoticesConfirmLabel(s: Strings) = Text(s.get("common.close"))
