package kr.co.rendabex.memost.android

// 항목과 무관하게 항상 null을 돌려주는 기본값.
private val dayListNoKey: (Any?) -> Nothing? = { null }
