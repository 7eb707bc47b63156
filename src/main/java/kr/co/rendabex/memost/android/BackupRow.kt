package kr.co.rendabex.memost.android

/** One vault in the signed-in account's backup list. */
data class BackupRow(
    val vaultId: String,
    val name: String,
    val phrase: String,
    val icon: String,
    val color: String,
    val order: Int,
)
