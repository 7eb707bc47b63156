package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.ViewAgenda

import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.FolderMeta

// 문서의 경로 조각(폴더 → 상위 문서 → 문서 자신)을 [VaultModel] 에서 만든다.
object PathCrumbs {

    fun forDoc(
        docId: String,
        vault: VaultModel,
        untitled: String,
        unfiled: String,
    ): List<PathCrumb> {
        // Missing meta still yields a crumb for the doc itself, with the untitled label and an
        // empty icon.
        val meta = vault.fetchDocMeta(docId)
        val title = meta?.title?.takeIf { it.isNotEmpty() } ?: untitled
        // 조상 조각 뒤에 문서 자신을 붙인다.
        return ancestors(docId, vault, untitled, unfiled, 0) +
            PathCrumb(docId, title, meta?.icon ?: "", Icons.AutoMirrored.Outlined.Article, null)
    }

    /**
     * depth counts the ancestor links followed. Past 8 the walk stops and uses this doc's folder
     * path, which bounds recursion even if the links form a cycle.
     */
    private fun ancestors(docId: String, vault: VaultModel, untitled: String, unfiled: String, depth: Int): List<PathCrumb> {
        // 8단계를 넘으면 문서 조상을 더 따라가지 않고 폴더 경로로 끝낸다.
        if (depth < 8) {
            // 데이터베이스 행: 부모 데이터베이스 문서를 따라 올라간다. 그 데이터베이스가 인라인이면
            // 호스트 쪽 경로만 쓴다.
            val rowParent = vault.rowDatabaseId(docId)
            val rowParentMeta = rowParent?.let { vault.fetchDocMeta(it) }
            // A row whose database has no meta falls through to the note-chain and inline-host
            // checks.
            if (rowParent != null && rowParentMeta != null) {
                val up = ancestors(rowParent, vault, untitled, unfiled, depth + 1)
                // An inline database gets no crumb of its own, so the path goes straight from its
                // host's crumbs to the row.
                if (vault.inlineDatabaseHost(rowParent) != null) {
                    return up
                }
                val pt = rowParentMeta.title.ifEmpty { untitled }
                return up + PathCrumb(rowParent, pt, rowParentMeta.icon, Icons.Outlined.TableChart, Route.Doc(rowParent))
            }
            // 상위 노트 체인: 체인 첫 노트의 조상 뒤에 체인의 각 노트를 잇는다.
            val nchain = vault.parentNoteChain(docId)
            if (nchain.isNotEmpty()) {
                val up = ancestors(nchain.first(), vault, untitled, unfiled, depth + 1)
                // Notes without meta are dropped, so the path may show fewer crumbs than the chain
                // has ids.
                val noteCrumbs = nchain.mapNotNull { id ->
                    vault.fetchDocMeta(id)?.let { m ->
                        PathCrumb(id, m.title.ifEmpty { untitled }, m.icon, Icons.AutoMirrored.Outlined.Article, Route.Doc(id))
                    }
                }
                return up + noteCrumbs
            }
            // 인라인 데이터베이스 안의 문서: 호스트 문서를 따라 올라간다.
            val parent = vault.inlineDatabaseHost(docId)
            val parentMeta = parent?.let { vault.fetchDocMeta(it) }
            if (parent != null && parentMeta != null) {
                val up = ancestors(parent, vault, untitled, unfiled, depth + 1)
                val pt = parentMeta.title.ifEmpty { untitled }
                return up + PathCrumb(parent, pt, parentMeta.icon, Icons.AutoMirrored.Outlined.Article, Route.Doc(parent))
            }
        }
        // 폴더 경로. 폴더가 없으면 미분류 조각 하나.
        val chain = vault.docPath(docId)
        if (chain.isEmpty()) {
            return listOf(PathCrumb("__unfiled__", unfiled, "", Icons.Outlined.Inbox, Route.Folder(null)))
        }
        return chain.map { f -> folderCrumb(f) }
    }

    private fun folderCrumb(f: FolderMeta): PathCrumb =
        PathCrumb(
            id = f.id,
            name = f.name,
            icon = f.icon,
            fallback = if (f.kind == "section") Icons.Outlined.ViewAgenda else Icons.Outlined.Folder,
            target = Route.Folder(f.id),
        )
}
