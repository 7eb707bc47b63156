package kr.co.rendabex.memost.android

// 복원을 기다리는 사서함의 정보(id, 이름, 문구, 아이콘, 색, 계정).
data class PendingRestore(
    val vaultId: String,
    val name: String,
    val phrase: String,
    val icon: String,
    val color: String,
    val account: String = "",
)
