package kr.co.rendabex.memost.android

// Restores the previously active vault, then configures the joined vault;
// each step is best-effort.
suspend fun finishOrgJoin(
  previous: String?,
  model: OrgModel,
  id: String,
  share: OrgInfo.Share,
  session: VaultSession,
  account: String,
) {
  // A null previous skips restoring.
  if (previous != null) runCatching { model.model.vaults.setActive(previous) }
  runCatching { session.app.vaultSetAccount(id, account) }
  runCatching { session.app.setOrgVault(id, true) }
  runCatching { session.app.vaultRestoreApplyDefaults(id) }
  // Empty icon or color is passed as null; unlike earlier steps, failures here propagate.
  model.model.setVaultAppearance(
    id, null, share.icon.ifEmpty { null }, share.color.ifEmpty { null },
  )
}
