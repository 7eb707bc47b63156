/*
 * Describes one roster member: email, name, role and a removed flag, plus that member's section
 * grants and devices.
 */
package uniffi.memost_ffi

public data class RosterReviewFfi (
    var `email`: kotlin.String,
    var `name`: kotlin.String,
    var `role`: kotlin.String,
    var `removed`: kotlin.Boolean,
    var `grants`: List<SectionGrantFfi>,
    var `devices`: List<UserDeviceFfi>
) {
    companion object
}
