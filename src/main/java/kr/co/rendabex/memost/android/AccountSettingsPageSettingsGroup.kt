/*
 * Draws the account list inside a caller's Column: one tappable row per account from `info`, then
 * an add button, then a caption only when there are no accounts. `info`, `bound` and `orgs` are
 * only read while drawing. `detail` and `adding` are only written from click handlers, so whoever
 * owns those holders reacts to the taps. `invoke` extends `ColumnScope`, so it can only be called
 * from inside a column.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * `AccountSettingsPage`의 `SettingsGroup { ... }` 블록 내용.
 * 계정 목록 행, 계정 추가 버튼, 계정이 없을 때의 안내 문구를 그린다.
 */
internal class AccountSettingsPageSettingsGroup(
    private val strings: Strings,
    private val info: State<AccountsInfo>,
    private val detail: MutableState<String?>,
    private val bound: State<Map<String, String>>,
    private val orgs: State<Map<String, OrgInfo>>,
    private val adding: MutableState<Boolean>,
) {
    // 계정 행 — 탭하면 그 계정의 상세로 들어간다.
    @Composable
    operator fun ColumnScope.invoke() {
                    // Dividers go only between rows, because index 0 gets none: three accounts
                    // give two dividers.
                    info.value.accounts.forEachIndexed { index, account ->
                        if (index > 0) SettingsDivider()
                        // Counts the entries of `bound` whose value equals this email and ignores
                        // the keys, so `{s1→a, s2→a, s3→b}` gives 2 for account `a`.
                        val boundCount = bound.value.values.count { it == account.email }
                        // The handler is remembered per `detail` holder and account, so
                        // recompositions reuse it until the account changes.
                        val openDetail = remember(detail, account) { { detail.value = account.email } }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = openDetail)
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Weight 1f gives the text column all leftover width, which keeps the
                            // arrow icon at the row's end.
                            Column(modifier = Modifier.weight(1f)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(account.email)
                                    // The default tag appears only on the row whose email equals
                                    // `defaultEmail`.
                                    if (account.email == info.value.defaultEmail) {
                                        Spacer(Modifier.width(8.dp))
                                        Text(
                                            strings.get("accounts.default"),
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                }
                                // `role` is null when `orgs` has no entry for this email;
                                // otherwise `isAdmin` picks between the two role labels.
                                val role =
                                    orgs.value[account.email]?.let {
                                        strings.get(if (it.isAdmin) "org.role_admin" else "org.role_member")
                                    }
                                // Empty parts are dropped before joining, so separators never
                                // double up: plan "Pro", no org entry and spaces text S give "Pro
                                // · S".
                                Text(
                                    listOf(
                                        account.plan,
                                        role ?: "",
                                        strings.fmt("accounts.spaces", "n" to boundCount),
                                    )
                                        .filter { it.isNotEmpty() }
                                        .joinToString(" · "),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            Icon(
                                Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                                null,
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    // The add button is drawn whether or not accounts exist. It only sets `adding`
                    // to true and nothing here resets it.
                    SettingsButton(
                        label = strings.get("accounts.add"),
                        onClick = { adding.value = true },
                    )
                    // The caption is drawn below the add button, only when the list is empty.
                    if (info.value.accounts.isEmpty()) {
                        SettingsCaption(strings.get("settings.pro_pair_desc"))
                    }
    }
}
