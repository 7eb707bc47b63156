package kr.co.rendabex.memost.android

// 문서 저장 작업.
data class SaveJob(val docId: String, val folderId: String?, val title: String, val content: String, val rev: Long?)
