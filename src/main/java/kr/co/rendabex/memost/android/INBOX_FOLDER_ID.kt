package kr.co.rendabex.memost.android

/** The search folder filter's value for notes in no folder. */
const val INBOX_FOLDER_ID = "__inbox__"
