/*
 * Bundles the home screen's callbacks for navigation, creation, renaming, deletion, import, folder
 * copy and expansion, so one object is passed around instead of separate lambdas.
 */
package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.FolderMeta

internal class HomeActions(
    val show: (Route) -> Unit,
    val newNote: (String) -> Unit,
    val newDatabase: (String) -> Unit,
    val newFolder: (String) -> Unit,
    val newSection: () -> Unit,
    val rename: (HomeRenameRequest) -> Unit,
    val deleteNote: (DocMeta) -> Unit,
    val requestSectionDelete: (FolderMeta) -> Unit,
    val importInto: (String) -> Unit,
    val importNotion: (String) -> Unit,
    val copyFolder: (String, String, String) -> Unit,
    val expand: (String) -> Unit,
)
