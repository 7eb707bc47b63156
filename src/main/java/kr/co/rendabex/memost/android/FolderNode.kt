/*
 * Tree node that pairs folder metadata with its nesting depth and child nodes.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.FolderMeta

data class FolderNode(val folder: FolderMeta, val depth: Int, val children: List<FolderNode>)
