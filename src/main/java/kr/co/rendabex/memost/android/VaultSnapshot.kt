package kr.co.rendabex.memost.android

import java.text.Collator
import uniffi.memost_ffi.DocMeta
import uniffi.memost_ffi.Favorite
import uniffi.memost_ffi.FileMeta
import uniffi.memost_ffi.FolderMeta
import uniffi.memost_ffi.TagRec

/**
 * The read results the sidebar needs, with derived lookups computed lazily
 * on first access.
 */
data class VaultSnapshot(
    val folders: List<FolderMeta> = emptyList(),
    val sections: List<FolderMeta> = emptyList(),
    val sidebarBlocks: List<String> = emptyList(),
    val docs: List<DocMeta> = emptyList(),
    val databaseIds: Set<String> = emptySet(),
    val conflictedDocIds: Set<String> = emptySet(),
    val favorites: List<Favorite> = emptyList(),
    val sidebarTags: List<TagRec> = emptyList(),
    /** folder id → access mode. */
    val folderAccess: Map<String, String> = emptyMap(),
    /** folder id → the file rows in that folder. */
    val filesByFolder: Map<String, List<FileMeta>> = emptyMap(),
    val rowDatabaseIds: Map<String, String> = emptyMap(),
    /** inline collection host doc id → database id. */
    val inlineDatabaseHosts: Map<String, String> = emptyMap(),
    val manifestFoldBlocked: Boolean = false,
    val syncDeletedUnseen: UInt = 0u,
    /** Subnote children, keyed by their owner. */
    val noteChildren: Map<String, List<DocMeta>> = emptyMap(),
    /** nested child id → parent note id. */
    val subnoteParents: Map<String, String> = emptyMap(),
) {
    /**
     * On duplicate ids the last entry wins.
     */
    val folderById: Map<String, FolderMeta> by lazy { folders.associateBy { it.id } }
    val docById: Map<String, DocMeta> by lazy { docs.associateBy { it.id } }

    /** folder id → docs in it ("" = docs without a folder), sorted by [docOrder]. */
    val notesByFolder: Map<String, List<DocMeta>> by lazy {
        // A null folderId and an empty one share the "" bucket.
        docs.groupBy { it.folderId.orEmpty() }
            .mapValues { (_, list) -> list.sortedWith(docOrder) }
    }

    /**
     * Child folders per parent id, sorted by [folderOrder]. A folder whose
     * parent is missing or not among [folders] is grouped under "" (the root).
     */
    val childFoldersByParent: Map<String, List<FolderMeta>> by lazy {
        val ids = folders.mapTo(HashSet()) { it.id }
        // Mapping unknown parents to "" keeps orphans reachable from the root instead of dropping
        // them from [tree].
        folders.groupBy { it.parentId?.takeIf(ids::contains).orEmpty() }
            .mapValues { (_, list) -> list.sortedWith(folderOrder) }
    }

    /** Every subnote child in [noteChildren], by id. */
    val childDocById: Map<String, DocMeta> by lazy {
        // A child listed under several owners appears once here; the last one wins.
        noteChildren.values.flatten().associateBy { it.id }
    }

    /** [docs] plus every subnote child that is not a database. */
    val calendarDocs: List<DocMeta> by lazy {
        docs + noteChildren.values.flatten().filter { it.id !in databaseIds }
    }

    /** The whole folder tree, depth-first from the root, built from [childFoldersByParent]. */
    val tree: List<FolderNode> by lazy { buildTree("", 0) }

    /**
     * Root children get depth 0; recursion goes as deep as the folder nesting.
     */
    private fun buildTree(parentId: String, depth: Int): List<FolderNode> =
        childFoldersByParent[parentId].orEmpty().map { folder ->
            FolderNode(folder, depth, buildTree(folder.id, depth + 1))
        }

    /**
     * The collator takes the default locale once, when the class loads.
     */
    companion object {
        /** Folder order: see [precedes], ties broken by name. */
        val folderOrder: Comparator<FolderMeta> =
            Comparator { l, r -> precedes(l.sortOrder, l.name, r.sortOrder, r.name) }

        /** Doc order: see [precedes], ties broken by title. */
        val docOrder: Comparator<DocMeta> =
            Comparator { l, r -> precedes(l.sortOrder, l.title, r.sortOrder, r.title) }

        /** Name collator used for every snapshot ordering. */
        private val collator: Collator = Collator.getInstance()

        /**
         * Rows with sortOrder 0 (unset) sort after every row with a set order;
         * otherwise sortOrder ascending, and equal orders fall back to the
         * collated name.
         */
        fun precedes(lo: Long, ln: String, ro: Long, rn: String): Int {
            // Exactly one side has a set order: the set one comes first, e.g. precedes(0, "a", 5,
            // "b") is 1 and precedes(5, "b", 0, "a") is -1.
            return when {
                (lo != 0L) != (ro != 0L) -> if (ro != 0L) 1 else -1
                // Both set (or both 0): compareTo avoids overflow a subtraction could hit, e.g. 3
                // vs 5 gives -1 before names are read.
                lo != ro -> lo.compareTo(ro)
                else -> collator.compare(ln, rn)
            }
        }

    }
}
