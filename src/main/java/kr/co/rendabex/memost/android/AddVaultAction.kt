package kr.co.rendabex.memost.android

import androidx.compose.runtime.MutableState

/** Closes the menu and opens the add-vault sheet. */
internal class AddVaultAction(
    private val onAddVault: () -> Unit,
    private val menuFor: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        menuFor.value = null
        onAddVault()
    }
}
