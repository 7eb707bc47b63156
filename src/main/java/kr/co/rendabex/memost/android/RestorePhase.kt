package kr.co.rendabex.memost.android

// 복구 화면의 단계.
internal enum class RestorePhase { SIGN_IN, LIST, EMPTY, CREATE }
