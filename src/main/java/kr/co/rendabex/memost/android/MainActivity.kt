package kr.co.rendabex.memost.android

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class MainActivity : FragmentActivity() {

    private lateinit var model: AppModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing.
        enableEdgeToEdge()
        model = ViewModelProvider(this)[AppModel::class.java]
        DeviceAuth.setActivity(WeakReference(this))

        // App-wide foreground/background signals, forwarded to the model.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                model.didEnterForeground()
            }

            override fun onStop(owner: LifecycleOwner) {
                model.didEnterBackground()
            }
        })

        setContent { App(model) }
    }
}
