/*
 * The things a home drag can carry: a note, folder, block or favorite, each by its key.
 */
package kr.co.rendabex.memost.android

/** 홈에서 드래그하는 대상. */
sealed class HomePayload {
    data class Note(val id: String) : HomePayload()
    data class Folder(val id: String) : HomePayload()
    data class Block(val blockId: String) : HomePayload()
    data class Fav(val key: String) : HomePayload()
}
