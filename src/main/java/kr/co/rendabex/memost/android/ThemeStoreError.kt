/*
 * Defines theme store failures as singleton exceptions, each carrying a settings string key and no
 * exception message.
 */
package kr.co.rendabex.memost.android

sealed class ThemeStoreError(val key: String) : Exception() {
    object AlreadyExists : ThemeStoreError("settings.theme_exists")
    object InvalidName : ThemeStoreError("settings.theme_invalid_name")
    object DefaultReadOnly : ThemeStoreError("settings.theme_default_readonly")
}
