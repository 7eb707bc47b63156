package kr.co.rendabex.memost.android

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import uniffi.memost_ffi.MemostException

/**
 * On-demand device-auth gate backed by `androidx.biometric.BiometricPrompt`, allowing a
 * biometric or the device credential (PIN/pattern/password). Since DEVICE_CREDENTIAL is
 * allowed, cancel is the system-provided button rather than a negative button.
 */
object DeviceAuth {
    /** The current host activity, held weakly so a destroyed activity isn't kept alive. */
    @Volatile
    var activity: WeakReference<FragmentActivity>? = null

    /** `BIOMETRIC_STRONG | DEVICE_CREDENTIAL` on API 30+, `BIOMETRIC_WEAK | DEVICE_CREDENTIAL`
     *  below. */
    internal val authenticators: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            /**
             * Below API 30, BiometricPrompt rejects BIOMETRIC_STRONG combined with
             * DEVICE_CREDENTIAL, hence the weak pairing there.
             */
            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL
        else
            BiometricManager.Authenticators.BIOMETRIC_WEAK or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL

    /** Show the OS device-auth prompt and suspend until it resolves. Throws
     *  [MemostException.Other]("security.unlock_device_unavailable") when there is no host
     *  activity or the device reports no usable authenticator, and
     *  ("security.unlock_device_failed") on an auth error or a user cancel. */
    suspend fun authenticate(title: String, reason: String) {
        // BiometricPrompt has to be created and shown on the main thread; its callbacks also run
        // on the main executor.
        withContext(Dispatchers.Main) {
            val fragmentActivity = activity?.get()
                ?: throw MemostException.Other("security.unlock_device_unavailable")
            val context: Context = fragmentActivity
            val manager = BiometricManager.from(context)
            // No hardware or no enrolment is reported as unavailable, not as a failed attempt.
            if (manager.canAuthenticate(authenticators) != BiometricManager.BIOMETRIC_SUCCESS) {
                throw MemostException.Other("security.unlock_device_unavailable")
            }
            // Resumes exactly once. Each callback checks isActive because a callback can arrive
            // after the coroutine was cancelled or already resumed.
            val success = suspendCancellableCoroutine<Boolean> { cont ->
                val prompt = BiometricPrompt(
                    fragmentActivity,
                    ContextCompat.getMainExecutor(context),
                    object : BiometricPrompt.AuthenticationCallback() {
                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            if (cont.isActive) cont.resume(true)
                        }

                        override fun onAuthenticationError(code: Int, msg: CharSequence) {
                            // User cancel or any auth error — both resolve as a failure.
                            if (cont.isActive) cont.resume(false)
                        }

                        // No resume here. The continuation stays suspended until success or a
                        // terminal error.
                        override fun onAuthenticationFailed() {
                            // One bad biometric match — not terminal; the OS keeps the prompt
                            // visible for a retry.
                        }
                    },
                )
                // No negative button is set because DEVICE_CREDENTIAL is allowed, and
                // BiometricPrompt rejects that combination.
                val info = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(reason)
                    .setAllowedAuthenticators(authenticators)
                    .build()
                try {
                    prompt.authenticate(info)
                } catch (e: Throwable) {
                    // authenticate() itself threw before any callback could fire — resolve the
                    // continuation as a failure rather than leaving it suspended.
                    if (cont.isActive) cont.resume(false)
                }
            }
            // Error codes are not distinguished, so a user cancel and a lockout both surface as
            // "unlock_device_failed".
            if (!success) throw MemostException.Other("security.unlock_device_failed")
        }
    }
}
