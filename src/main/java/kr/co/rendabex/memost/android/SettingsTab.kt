package kr.co.rendabex.memost.android

/** 설정 화면의 탭. */
enum class SettingsTab { GENERAL, SIDEBAR, FONTS, EDITING, THEMES, SYNC, PRO, SPEECH }
