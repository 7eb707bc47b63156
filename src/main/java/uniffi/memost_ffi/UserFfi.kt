/*
 * Mutable data class for one user with nested device and grant lists, so equality also compares
 * those lists element by element; invitedBy is the only nullable property.
 */
package uniffi.memost_ffi

/**
 * 用户列表条目
 */
public data class UserFfi(
    var `email`: kotlin.String,
    var `name`: kotlin.String,
    var `role`: kotlin.String,
    var `joinedAt`: kotlin.Long,
    var `invitedBy`: kotlin.String?,
    var `isMe`: kotlin.Boolean,
    var `devices`: List<UserDeviceFfi>,
    var `grants`: List<SectionGrantFfi>,
    var `defaultGrant`: kotlin.String,
) {
    public companion object
}
