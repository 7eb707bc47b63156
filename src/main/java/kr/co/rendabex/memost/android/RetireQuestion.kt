package kr.co.rendabex.memost.android

// 금고 퇴역 질문: [vaultId] 금고의 [path]를 어떻게 할지 묻는다.
data class RetireQuestion(val vaultId: String, val path: String)
