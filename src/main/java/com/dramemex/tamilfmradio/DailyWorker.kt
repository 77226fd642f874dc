package com.dramemex.tamilfmradio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dramemex.tamilfmradio.settings.AppSettings
import com.dramemex.telugufmradio.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

class DailyWorker(private val appContext: Context, private val workerParams: WorkerParameters) :
    Worker(appContext, workerParams)
{
    companion object
    {
        val TAG                             =   DailyWorker::class.simpleName!!

        val isMorningWorkKey                = "IS_MORNING_WORK"
        val argIsNowKey                     = "ARG_IS_NOW"

        private const val channelId         = "1"
        private const val channelName       = "Daily Notification"

        fun createChannel(context: Context)
        {
            val channel = NotificationChannel(channelId, channelName,
                                              NotificationManager.IMPORTANCE_HIGH)
            val notificationManager: NotificationManager
                = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        fun isOreoOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        fun scheduleWork(context: Context, isMorning: Boolean, isNow: Boolean = false)
        {
            val current     = Calendar.getInstance()
            val future      = Calendar.getInstance()
            future.set(Calendar.HOUR_OF_DAY, if (isMorning) 8 else 18) // 08:00 in the morning, 18:00 in the evening
            future.set(Calendar.MINUTE, 0)
            future.set(Calendar.SECOND, 0)

            if (future.before(current)) // Check if the input time had passed already
            {
                // Rolls to the same hour the next day, e.g. asked at 19:30 for 18:00 gives 22h30m.
                // Calendar.add carries into the date, so month and year ends are handled.
                future.add(Calendar.HOUR_OF_DAY, 24)
            }

            // The tag keeps the morning and evening chains apart, so rescheduling one never
            // cancels the other.
            val rqTag   = if (isMorning) "${TAG.toLowerCase()}_0"
            else "${TAG.toLowerCase()}_1"

            // Always positive unless isNow, since future was moved past current above.
            val diff    = future.timeInMillis - current.timeInMillis
            val initialDelay =
                if (isNow) 0L else diff    // If this request is now, then set the initial delay to 0.

            val inputData = Data.Builder()
                .putBoolean(isMorningWorkKey, isMorning)
                .putBoolean(argIsNowKey, isNow)
                .build()

            val rq      =
                OneTimeWorkRequest.Builder(DailyWorker::class.java).setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .setInputData(inputData).addTag(rqTag)
                    .build()

            // Cancelling by tag first leaves at most one pending daily request per slot, so calling
            // this again replaces the chain instead of adding to it; an immediate request leaves the
            // pending daily one in place, since it does not schedule a next run.
            if (!isNow)
                WorkManager.getInstance(context).cancelAllWorkByTag(rqTag)
            WorkManager.getInstance(context).enqueue(rq)
        }

        fun showNotification(ctx: Context, isMorning: Boolean)
        {
            // Settings are loaded here because a worker can run in a fresh process where they were
            // never read.
            AppSettings.init(ctx)
            if(!AppSettings.public_enabled)  //  If user wants us to show the program notification (now or later)
                return

            // Notification channels exist only from Android O; creating an existing channel again
            // does nothing, so calling this on every notification is harmless.
            if (isOreoOrLater())
                createChannel(ctx)

            val packageManager: PackageManager  = ctx.packageManager
            val mainActivityIntent  = packageManager.getLaunchIntentForPackage(ctx.packageName)
            val pendingIntent: PendingIntent = PendingIntent.getActivity(ctx, 0, mainActivityIntent, 0)

            val titleId             = if (isMorning) R.string.notification_title_morning
                                      else           R.string.notification_title_evening
            val contentId           = if (isMorning) R.string.notification_content_morning
                                      else           R.string.notification_content_evening
            val builder             = NotificationCompat.Builder(ctx, channelId).apply {
                            setContentTitle(ctx.getString(titleId))
                            setContentText(ctx.getString(contentId))
                            setContentIntent(pendingIntent)
                            setAutoCancel(true)
                            setSmallIcon(R.mipmap.ic_launcher)
                          }

            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // One id per slot, so a new morning notification replaces the old morning one but
            // leaves the evening one shown.
            val notificationId      = if (isMorning) 0 else 1
            notificationManager.cancel(notificationId) // Remove older notification if its there.
            notificationManager.notify(notificationId, builder.build())
        }
    }

    override fun doWork(): Result
    {
        // A missing key falls back to the morning slot.
        val isMorning   = workerParams.inputData.getBoolean(isMorningWorkKey, true)
        val isNow       = workerParams.inputData.getBoolean(argIsNowKey, false)

        if (isNow)
            // An immediate request only notifies, so it never starts a second daily chain next to
            // the scheduled one.
            showNotification(appContext, isMorning) // If the request was made for right now, 
                                                    // then don't schedule a repeat.
        else
        {
            showNotification(appContext, isMorning)
            // Each run enqueues the next one-time request, which makes a daily chain; if this is
            // skipped, the slot stops until scheduleWork is called again.
            scheduleWork(applicationContext, isMorning) // Schedule the next day's notification.
        }

        return Result.success()
    }
}
