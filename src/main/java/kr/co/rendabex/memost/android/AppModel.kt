package kr.co.rendabex.memost.android

import uniffi.memost_ffi.MemostException

/**
 * Known variants map to fixed translation keys. Variants that carry msg treat it as a key and show
 * the raw msg when it has no translation.
 */
fun errorText(model: AppModel, e: Throwable): String {
    return when (e) {
        is MemostException.WrongPassword -> model.tr("error.wrong_password")
        is MemostException.NotCached -> model.tr("error.no_cached_credentials")
        is MemostException.NotFound -> model.tr("error.not_found")
        is MemostException.Locked -> model.tr("error.vault_locked")
        is MemostException.Vault -> model.strings.value[e.msg] ?: e.msg
        is MemostException.Keychain -> model.strings.value[e.msg] ?: e.msg
        is MemostException.Io -> model.strings.value[e.msg] ?: e.msg
        is MemostException.InvalidJson -> model.strings.value[e.msg] ?: e.msg
        is MemostException.Other -> model.strings.value[e.msg] ?: e.msg
        else -> e.message ?: model.tr("error.crypto_failure")
    }
}
