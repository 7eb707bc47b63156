package kr.co.rendabex.memost.android

/** Schrijft open editors en lopende autosaves weg wanneer de app naar de achtergrond gaat. */
suspend fun didEnterBackground(vault: VaultModel) = vault.flushEditorsAndAutosaves()
