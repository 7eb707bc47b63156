package kr.co.rendabex.memost.android

/** App-level actions on a vault that the sheets call directly. */
object MemostApi {
    /** Goes on into [vaultId] without an identity for now, when it is still the active vault. */
    fun activateVault(vaultId: String, model: AppModel) {
        if (model.activeVaultId.value == vaultId) model.dismissIdentityGate()
    }
}
