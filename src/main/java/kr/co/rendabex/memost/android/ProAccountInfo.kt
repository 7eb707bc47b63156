package kr.co.rendabex.memost.android

// 계정 정보: 이메일, 하드웨어 키, 이용 자격, 플랜, 백업 여부.
data class ProAccountInfo(
    val email: String,
    val hardwareKey: String,
    val entitled: Boolean,
    val plan: String,
    val backup: Boolean,
)
