package kr.co.rendabex.memost.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

/**
 * Foreground service with an ongoing notification, started with the microphone
 * type, that keeps the process alive while a recording runs.
 */
class SpeechRecordingService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A missing or empty extra falls back to "memost".
    val channelName = intent?.getStringExtra(EXTRA_CHANNEL).orEmpty().ifEmpty { "memost" }
    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Runs on every start; recreating an existing channel only updates its name, and importance
    // stays as first created.
    val channel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW)
    channel.setShowBadge(false)
    nm.createNotificationChannel(channel)

    // Tapping the status icon opens Memost.
    val launch = packageManager.getLaunchIntentForPackage(packageName)
    // With no launch intent, the notification gets no tap action.
    val pending = launch?.let {
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE is
      // required on recent Android versions.
      PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
    val builder = NotificationCompat.Builder(this, CHANNEL_ID)
      .setSmallIcon(R.drawable.ic_stat_recording)
      .setContentTitle(intent?.getStringExtra(EXTRA_TITLE).orEmpty())
      .setContentText(intent?.getStringExtra(EXTRA_TEXT).orEmpty())
      .setOngoing(true)
      .setOnlyAlertOnce(true)
      .setCategory(NotificationCompat.CATEGORY_SERVICE)
      .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
    if (pending != null) builder.setContentIntent(pending)

    val notification = builder.build()
    try {
      // the microphone service type exists from API 30 on
      val fgsType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0
      // Must follow startForegroundService promptly or the system stops the app. Reusing
      // NOTIFICATION_ID makes later starts replace the notification instead of adding another.
      ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, fgsType)
    } catch (e: Exception) {
      // startForeground() can be rejected, e.g. from the background.
      // Never crash the process because of it.
      Log.e("memost.speech", "cannot start the recording service: $e")
      // Without foreground state, a started service is not kept, so it is ended.
      stopSelf()
    }
    // Not restarted after the process is killed.
    return START_NOT_STICKY
  }

  override fun onTaskRemoved(rootIntent: Intent?) {
    super.onTaskRemoved(rootIntent)
    // Runs on the main thread; does nothing while no callback is set.
    taskRemoved?.invoke()
  }

  companion object {
    private const val CHANNEL_ID = "memost.recording"
    private const val NOTIFICATION_ID = 4217
    private const val EXTRA_CHANNEL = "channel"
    private const val EXTRA_TITLE = "title"
    private const val EXTRA_TEXT = "text"

    /** Invoked when the user removes the app's task, e.g. from the recents list. */
    @Volatile
    var taskRemoved: (() -> Unit)? = null

    /** Starts the foreground service, or updates its notification if it already runs. */
    fun start(context: Context, channelName: String, title: String, text: String) {
      val intent = Intent(context, SpeechRecordingService::class.java)
        .putExtra(EXTRA_CHANNEL, channelName)
        .putExtra(EXTRA_TITLE, title)
        .putExtra(EXTRA_TEXT, text)
      try {
        // From API 26 this requires the service to call startForeground, which onStartCommand
        // does.
        ContextCompat.startForegroundService(context, intent)
      } catch (e: Throwable) {
        // Starting a foreground service can be rejected, e.g. from the background.
        // Never propagate it; it is only logged.
        Log.e("memost.speech", "cannot start the recording service: $e")
      }
    }

    /**
     * Stops the foreground service if it is running. Safe when never started.
     */
    fun stop(context: Context) {
      try {
        context.stopService(Intent(context, SpeechRecordingService::class.java))
      } catch (_: Throwable) {
        // failures are ignored
      }
    }
  }
}
