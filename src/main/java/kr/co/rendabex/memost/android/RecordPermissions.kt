/*
 * Checks whether the microphone permission is held and lists the runtime permissions to request
 * for recording, adding notification permission on API 33 and above.
 */
package kr.co.rendabex.memost.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

// 녹음 권한 확인과 요청할 권한 목록.
object RecordPermissions {
    /**
     * Only an exact PERMISSION_GRANTED result counts, so a denied permission returns false.
     */
    fun micGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    // 마이크, API 33 이상이면 알림 권한도 함께.
    val wanted: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Below API 33, posting notifications needs no runtime grant.
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }
}
