package kr.co.rendabex.memost.android

/// A pending bind prompt: the account e-mail and the note ids it concerns.
data class BindPrompt(val email: String, val ids: List<String>)
