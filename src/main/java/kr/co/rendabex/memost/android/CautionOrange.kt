package kr.co.rendabex.memost.android

import androidx.compose.ui.graphics.Color

/** Orange for notices that warn without blocking. */
val CautionOrange = Color(0xFFF5801A)
