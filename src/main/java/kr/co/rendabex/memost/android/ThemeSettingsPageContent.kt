/*
 * Renders a settings page that edits one theme block at a time and runs preview, save, save-as-new
 * and delete actions on it. Shared state comes in as Compose state holders: the tab index picks
 * which block of blocks the text field shows and rewrites, and message carries the status caption
 * drawn at the bottom. Each action first clears message, then either writes preview text and calls
 * restyle, or launches a coroutine on scope that calls applyTheme, deleteTheme or
 * confirmThemeSave. Save-as-new takes two steps: naming reveals an inline name field, and only
 * that field's Save button starts the save.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Content of the Settings "Theme" page: an editor for the selected theme block, with
 * Preview / Save / Save-as-new / Delete actions. */
internal class ThemeSettingsPageContent(
    private val strings: Strings,
    private val tab: MutableIntState,
    private val blocks: MutableState<ThemeBlocks>,
    private val model: AppModel,
    private val active: String,
    private val scope: CoroutineScope,
    private val store: ThemeStore,
    private val message: MutableState<String?>,
    private val naming: MutableState<Boolean>,
    private val newName: MutableState<String>,
) {

    /**
     * Declared on ColumnScope, so it must be called inside a Column, where its children stack
     * vertically.
     */
    @Composable
    fun ColumnScope.Content() {
        // Tabs selecting which theme block is edited.
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            ThemeSettingsPageTabs(tab)
        }
        // Reading both tab and blocks here makes the field recompose when either the selected tab
        // or the block text changes.
        val currentBlockText = blocks.value.block(tab.intValue)
        // Each edit assigns a whole new ThemeBlocks built by with(), so observers of blocks see
        // the change, and the edit lands in whichever block tab selects at that moment.
        OutlinedTextField(
            value = currentBlockText,
            onValueChange = { v ->
                blocks.value = blocks.value.with(tab.intValue, v)
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            textStyle = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
            ),
            maxLines = 18,
            minLines = 8,
        )

        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SettingsButton(
                label = strings.get("settings.theme_preview"),
            ) {
                message.value = null
                // Only the global and note blocks go into the preview, joined by a newline, so
                // global "a" and note "b" give "a\nb".
                model.themePreview.value =
                    blocks.value.global + "\n" + blocks.value.note
                restyle(model)
            }

            SettingsButton(
                label = strings.get("settings.theme_save"),
            ) {
                message.value = null
                // Saving over the theme named "default" is refused with a caption, and no
                // coroutine is launched.
                if (active == "default") {
                    message.value = strings.get("settings.theme_default_readonly")
                    return@SettingsButton
                }
                // The snapshot is taken before launch so the coroutine saves the text as it was at
                // the click, not edits typed while it runs.
                val current = blocks.value
                scope.launch {
                    applyTheme(model, strings, store, active, current, message)
                }
            }

            // The weighted spacer takes the leftover width and pushes Delete to the right end of
            // the row.
            Spacer(Modifier.weight(1f))
            SettingsButton(
                label = strings.get("settings.theme_delete"),
                danger = true,
                enabled = active != "default",
            ) {
                message.value = null
                scope.launch {
                    deleteTheme(store, active, model, strings, message)
                }
            }
        }

        // Save as new — inline name field.
        if (naming.value) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                OutlinedTextField(
                    value = newName.value,
                    onValueChange = { newName.value = it },
                    placeholder = { ThemeSettingsPageNameLabel(strings) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrectEnabled = false,
                    ),
                )
                Row(verticalAlignment = Alignment.Top) {
                    SettingsButton(
                        label = strings.get("settings.theme_save"),
                        enabled = newName.value.isNotBlank(),
                    ) {
                        // The button is enabled only when the name is not blank, so the trimmed
                        // name here is never empty.
                        val name = newName.value.trim()
                        message.value = null
                        val current = blocks.value
                        scope.launch {
                            // Passes the blocks snapshot and the naming and newName holders along
                            // with the trimmed name.
                            confirmThemeSave(name, store, current, naming, newName, model, strings, message)
                        }
                    }
                    SettingsButton(
                        label = strings.get("common.cancel"),
                    ) {
                        // Clearing the name means the field starts empty the next time it is
                        // opened.
                        naming.value = false
                        newName.value = ""
                    }
                }
            }
        } else {
            SettingsButton(
                label = strings.get("settings.theme_save_as_new"),
            ) {
                message.value = null
                // Only reveals the name field; nothing is stored until its own Save is pressed.
                naming.value = true
            }
        }

        // The caption is shown only while message is non-null, and every action clears it first,
        // so an old status does not linger.
        message.value?.let { SettingsCaption(it) }
    }
}
