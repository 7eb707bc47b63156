package kr.co.rendabex.memost.android

/**
 * 폴더 피커용 플랫 트리 행 — id, 이름, 트리 깊이.
 */
data class SecurityFolderRow(val id: String, val name: String, val depth: Int)
