/*
 * Shows a rounded status pill with the given text in inverted colours, with 12 dp of space below
 * it.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A small pill showing that a copy to another space is running. */
@Composable
fun CopyCapsule(text: String) {
    // A 50 percent corner radius makes the surface a full pill at any height. The inverse colours
    // set it apart from the page behind it.
    Surface(Modifier.padding(bottom = 12.dp), shape = RoundedCornerShape(50), color = MaterialTheme.colorScheme.inverseSurface) {
        Text(text, Modifier.padding(horizontal = 14.dp, vertical = 6.dp), color = MaterialTheme.colorScheme.inverseOnSurface)
    }
}
