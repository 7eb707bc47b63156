package kr.co.rendabex.memost.android

import uniffi.memost_ffi.TaskRec

/** 한 그룹카드 — 그룹 → Task[] */
class TodoGroup(
    val docId: String,
    val title: String,
    val icon: String,
    val items: MutableList<TaskRec>,
)
