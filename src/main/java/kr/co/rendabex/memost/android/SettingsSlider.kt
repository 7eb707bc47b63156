/*
 * Shows a stepped slider whose thumb moves a local float while the label tracks it, and reports
 * one snapped value when the drag ends.
 */
package kr.co.rendabex.memost.android

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** A slider in [step]s over [range]; the label follows the thumb and [onChange] gets the value on release. */
@Composable
fun SettingsSlider(
    label: (Double) -> String,
    value: Double,
    range: ClosedFloatingPointRange<Double>,
    step: Double,
    onChange: (Double) -> Unit,
) {
    // Keyed on value, so a new stored value resets the thumb; during a drag only this local state
    // changes.
    var live by remember(value) { mutableFloatStateOf(value.toFloat()) }
    // Slider's steps counts the stops between the two ends: range 0.0..1.0 with step 0.25 gives 4
    // - 1 = 3.
    val steps = ((range.endInclusive - range.start) / step).roundToInt() - 1
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(label(live.toDouble()), style = MaterialTheme.typography.bodyLarge)
        // On release the value is snapped back onto the step grid as a Double: live 0.6 over
        // 0.0..1.0 by 0.25 becomes 0.0 + round(2.4) * 0.25 = 0.5. coerceAtLeast keeps steps at
        // zero or more when the step is wider than the range.
        Slider(
            value = live,
            onValueChange = { live = it },
            valueRange = range.start.toFloat()..range.endInclusive.toFloat(),
            steps = steps.coerceAtLeast(0),
            onValueChangeFinished = { onChange(range.start + ((live - range.start) / step).roundToInt() * step) },
        )
    }
}
