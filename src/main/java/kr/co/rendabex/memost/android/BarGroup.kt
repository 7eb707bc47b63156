/*
 * Defines the editor bar's categories as a fixed enum. Each entry pairs a group icon, or a text
 * title when the icon is null, with a label key and an ordered list of BarCommand entries. Each
 * command carries an action string next to its own label key, and the two often differ.
 * BarPage.Group wraps one of these entries. The companion's leading list sets which groups come
 * first, and it is kept apart from the enum's declaration order.
 */
package kr.co.rendabex.memost.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowRight
import androidx.compose.material.icons.automirrored.outlined.FormatListBulleted
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.FilterNone
import androidx.compose.material.icons.outlined.FormatListNumbered
import androidx.compose.material.icons.outlined.FormatQuote
import androidx.compose.material.icons.outlined.GridOn
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.ui.graphics.vector.ImageVector

/// A bar category: its icon, or a [title] drawn in its place where there is no icon
/// (Headings' "H1"), a label key, and the commands it holds.
internal enum class BarGroup(
    val icon: ImageVector?,
    val title: String? = null,
    val labelKey: String,
    val commands: List<BarCommand>,
) {
    /**
     * This is the only group with a null icon, so its title "H1" stands in for it. H1 to H3 give
     * their commands a title. The paragraph command sets neither an icon nor a title, only a label
     * key. The caption command also appears in Blocks with the same action and key, so a change to
     * one copy should be checked against the other.
     */
    Headings(
        icon = null,
        title = "H1",
        labelKey = "editor.bar.headings",
        commands = listOf(
            BarCommand(title = "H1", labelKey = "editor.toolbar.heading1", action = "heading1"),
            BarCommand(title = "H2", labelKey = "editor.toolbar.heading2", action = "heading2"),
            BarCommand(title = "H3", labelKey = "editor.toolbar.heading3", action = "heading3"),
            BarCommand(labelKey = "editor.toolbar.paragraph", action = "paragraph"),
            BarCommand(Icons.Outlined.TextFields, labelKey = "editor.slash.caption", action = "caption"),
        ),
    ),
    Lists(
        icon = Icons.AutoMirrored.Outlined.FormatListBulleted,
        labelKey = "editor.bar.lists",
        commands = listOf(
            BarCommand(
                Icons.AutoMirrored.Outlined.FormatListBulleted,
                labelKey = "editor.bar.bullet",
                action = "bulletList",
            ),
            BarCommand(Icons.Outlined.FormatListNumbered, labelKey = "editor.bar.numbered", action = "orderedList"),
            BarCommand(Icons.Outlined.Checklist, labelKey = "editor.bar.todo", action = "taskList"),
            BarCommand(
                Icons.AutoMirrored.Outlined.ArrowRight,
                labelKey = "editor.bar.toggle",
                action = "toggleList",
            ),
        ),
    ),
    /**
     * This group mixes toolbar and slash label keys. Caption's key comes from the editor.slash
     * set, as it does in Headings.
     */
    Blocks(
        icon = Icons.Outlined.FormatQuote,
        labelKey = "editor.bar.blocks",
        commands = listOf(
            BarCommand(Icons.Outlined.FormatQuote, labelKey = "editor.toolbar.quote", action = "quote"),
            BarCommand(Icons.Outlined.ChatBubbleOutline, labelKey = "editor.toolbar.callout", action = "callout"),
            BarCommand(Icons.Outlined.TextFields, labelKey = "editor.slash.caption", action = "caption"),
            BarCommand(Icons.Outlined.Code, labelKey = "editor.toolbar.code_block", action = "codeBlock"),
        ),
    ),
    /**
     * The diagram command's action is "mermaid" while its label key says diagram. Database and
     * spreadsheet take editor.slash keys.
     */
    Inserts(
        icon = Icons.Outlined.TableChart,
        labelKey = "editor.bar.insert",
        commands = listOf(
            BarCommand(Icons.Outlined.TableChart, labelKey = "editor.toolbar.table", action = "table"),
            BarCommand(Icons.Outlined.AccountTree, labelKey = "editor.bar.diagram", action = "mermaid"),
            BarCommand(Icons.Outlined.Storage, labelKey = "editor.slash.database", action = "database"),
            BarCommand(Icons.Outlined.GridOn, labelKey = "editor.slash.spreadsheet", action = "spreadsheet"),
        ),
    ),
    /**
     * The group icon is shared with the image command, and camera is first in the list.
     */
    Media(
        icon = Icons.Outlined.Image,
        labelKey = "editor.bar.media",
        commands = listOf(
            BarCommand(Icons.Outlined.PhotoCamera, labelKey = "editor.bar.camera", action = "camera"),
            BarCommand(Icons.Outlined.Image, labelKey = "editor.toolbar.image", action = "image"),
            BarCommand(Icons.Outlined.PictureAsPdf, labelKey = "editor.toolbar.pdf", action = "pdf"),
            BarCommand(Icons.Outlined.AttachFile, labelKey = "editor.slash.file", action = "file"),
        ),
    ),
    /**
     * The note link command uses the at-sign icon, not the group's link icon.
     */
    Links(
        icon = Icons.Outlined.Link,
        labelKey = "editor.bar.links",
        commands = listOf(
            BarCommand(Icons.Outlined.AlternateEmail, labelKey = "editor.toolbar.note_link", action = "noteLink"),
            BarCommand(Icons.Outlined.FilterNone, labelKey = "editor.slash.note_card", action = "noteCard"),
            BarCommand(Icons.Outlined.BookmarkBorder, labelKey = "editor.slash.bookmark", action = "bookmark"),
        ),
    ),
    /**
     * This semicolon closes the entry list, and Kotlin needs it before the companion object.
     */
    ;

    /**
     * leading holds four groups in order, and Media and Links are not in it. Adding a group to the
     * enum does not add it here.
     */
    companion object {
        // The groups shown first on the bar.
        val leading = listOf(Headings, Lists, Blocks, Inserts)
    }
}
