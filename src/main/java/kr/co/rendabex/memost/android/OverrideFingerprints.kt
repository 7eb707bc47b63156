package kr.co.rendabex.memost.android

// 후보 핑거프린트 목록과 자기 핑거프린트.
data class OverrideFingerprints(
    val candidates: List<String> = emptyList(),
    val own: String = "",
)
