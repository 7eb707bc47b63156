// Host stand-in (tests and the start only, never in the app): Robolectric does not create manifest
// ContentProviders, so the androidx.startup InitializationProvider that Android would create is started here.
package kr.co.rendabex.memost.android.host

import android.app.Application
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

class HostApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
    }
}
