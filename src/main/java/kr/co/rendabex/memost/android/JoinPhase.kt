package kr.co.rendabex.memost.android

/** 방 입장 단계 — 입력 폼 / 입장 요청 중 / 승인됨. */
internal enum class JoinPhase { FORM, REQUESTING, GRANTED }
