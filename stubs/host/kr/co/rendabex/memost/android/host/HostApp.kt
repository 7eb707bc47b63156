// Host stand-in (tests and the start only, never in the app): Robolectric does not create manifest
// ContentProviders, so the androidx.startup InitializationProvider that Android would create is started here;
// it also installs HostKeyStore, the AndroidKeyStore stand-in.
package kr.co.rendabex.memost.android.host

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import java.security.Security
import org.robolectric.Robolectric

class HostApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        // CredentialVault's keys: the AndroidKeyStore that Android would have (HostKeyStore.kt).
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(HostKeyStore())
        // Android starts each app in a fresh process; tests share one, so the view-model factory
        // that keeps the first test's Application (and so its files) is dropped here.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }
}
