package kr.co.rendabex.memost.android

// Adopts the given name/email identity in the session's vault for this device.
suspend fun adoptOrgIdentity(
  session: VaultSession,
  name: String,
  email: String,
  model: OrgModel,
): Result<Unit> = runCatching {
  // Device name and platform tag come from the model, not the caller.
  session.app.vaultAdoptIdentity(name, email, model.model.deviceDisplayName, model.model.platformTag)
  Unit
}
