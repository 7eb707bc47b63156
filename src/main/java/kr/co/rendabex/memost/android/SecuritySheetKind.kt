/*
 * Names the three security review sheets that pickSheet chooses among and postponeKey keys.
 */
package kr.co.rendabex.memost.android

enum class SecuritySheetKind {
    REVIEW,
    SPACE_PASSWORD,
    PENDING_DEVICES,
}
