package kr.co.rendabex.memost.android

/** 다른 볼트 복사 결과 다이얼로그 내용. */
data class HomeVaultCopyResult(
    val title: String,
    val message: String,
    val destVaultId: String?,
)
