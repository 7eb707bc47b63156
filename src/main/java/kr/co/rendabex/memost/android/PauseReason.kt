package kr.co.rendabex.memost.android

// 일시정지의 원인 — 사용자가 직접 멈췄는지(PERSON), 중단되어 멈췄는지(INTERRUPTED).
enum class PauseReason { PERSON, INTERRUPTED }
