/*
 * Dispatches a keyboard-bar command string. "image", "pdf" and "file" launch pickers with the
 * matching filters. "camera" first creates a photo file and then launches the camera on it. Any
 * other string goes to the editor host.
 */
package kr.co.rendabex.memost.android

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

/** Runs a keyboard-bar command: the media ones open a picker or the camera, the rest go to the page. */
internal fun insertFromKeyboard(
    pickVisual: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    openDocument: ManagedActivityResultLauncher<Array<String>, Uri?>,
    host: EditorHost,
    context: Context,
    tempUriBox: Array<Uri?>,
    takePicture: ManagedActivityResultLauncher<Uri, Boolean>,
    command: String,
) {
    when (command) {
        "image" -> pickVisual.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        "pdf" -> openDocument.launch(arrayOf("application/pdf"))
        "file" -> openDocument.launch(arrayOf("*/*"))
        "camera" -> runCatching { newCameraPhoto(context) }.onSuccess { uri ->
            tempUriBox[0] = uri
            // The uri is stored before launching because the TakePicture result is only a Boolean,
            // so the stored uri is the only link back to the photo file.
            takePicture.launch(uri)
        }.onFailure { Log.w("memost", "camera photo file not created: $it") }
        else -> host.keyboardBarCommand(command)
    }
}
