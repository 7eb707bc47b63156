package kr.co.rendabex.memost.android

// Marks the vault as opened (best-effort), then enforces the org policy.
suspend fun enforceOrg(model: OrgModel, id: String, session: VaultSession): Result<List<String>> {
  // A touchOpened failure is ignored and does not stop enforcement.
  runCatching { model.model.vaults.touchOpened(id) }
  return runCatching { session.app.orgEnforce() }
}
