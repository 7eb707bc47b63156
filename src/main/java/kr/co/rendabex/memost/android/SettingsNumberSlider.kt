package kr.co.rendabex.memost.android

import androidx.compose.runtime.Composable

/** A [SettingsSlider] whose label shows the value with [format] and [unit]. */
@Composable
fun SettingsNumberSlider(
    label: String,
    value: Double,
    range: ClosedFloatingPointRange<Double>,
    step: Double,
    unit: String = "",
    format: String = "%.1f",
    onChange: (Double) -> Unit,
) {
    SettingsSlider({ "$label (${format.format(it)}$unit)" }, value, range, step, onChange)
}
