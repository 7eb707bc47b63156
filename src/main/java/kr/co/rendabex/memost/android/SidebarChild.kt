package kr.co.rendabex.memost.android

import uniffi.memost_ffi.DocMeta

/** 사이드바 트리의 섞임 자식 한 항목 — [merge] 가 폴더/노트를 sort_order 로 섞어 단일 시퀀스로 만든다. */
sealed class SidebarChild {
    abstract val key: String
    abstract val sortOrder: Long

    data class Folder(val node: FolderNode) : SidebarChild() {
        /**
         * The type prefix keeps keys unique when a folder and a note share an id, for example
         * "folder:7" and "note:7".
         */
        override val key get() = "folder:${node.folder.id}"
        override val sortOrder get() = node.folder.sortOrder
    }
    data class Note(val doc: DocMeta) : SidebarChild() {
        override val key get() = "note:${doc.id}"
        override val sortOrder get() = doc.sortOrder
    }

    companion object {
        /** sort_order 가 이 값 이상인 항목이 앞쪽 섞임 구간에 온다. */
        const val MIXED_ORDER_BASE = 1_000_000_000L

        /**
         * sort_order 가 [MIXED_ORDER_BASE] 이상인 항목을 sort_order(같으면 원래 위치) 순으로 앞에 두고,
         * 그 뒤에 나머지 항목을 원래 순서(폴더 다음 노트)로 잇는다.
         */
        fun merge(folders: List<FolderNode>, notes: List<DocMeta>): List<SidebarChild> {
            // Folders come before notes here, so on ties and in the plain tail folders precede
            // notes.
            val all = folders.map { Folder(it) } + notes.map { Note(it) }
            // Index breaks ties, so equal sort orders keep input order. For example, folder A
            // 1_000_000_005, note B 1_000_000_001 and folder C 12 give B, A, C.
            val mixed = all
                .withIndex()
                .filter { it.value.sortOrder >= MIXED_ORDER_BASE }
                .sortedWith(
                    compareBy(
                        { it.value.sortOrder },
                        { it.index },
                    ),
                )
                .map { it.value }
            // Plain items keep their input order and are not sorted by sortOrder.
            val plain = all.filter { it.sortOrder < MIXED_ORDER_BASE }
            return mixed + plain
        }
    }
}
