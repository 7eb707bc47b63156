package kr.co.rendabex.memost.android

/** App-level actions on a vault that the sheets call directly. */
object MemostApi {
    /** Goes on into [vaultId] without an identity for now: the deferral is kept as the space's
     *  identity-deferred marker, and the question closes when it is still the active vault. */
    fun activateVault(vaultId: String, model: AppModel) {
        runCatching { model.accounts.identityDeferredMarker(vaultId).apply { parentFile?.mkdirs() }.createNewFile() }
        if (model.activeVaultId.value == vaultId) model.dismissIdentityGate()
    }
}
