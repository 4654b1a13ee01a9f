/*
 * Runs as a WorkManager job that reads a title and a body from its input data and posts one
 * notification built from them. The caller builds the work request and puts the text under the
 * Args keys. The Tag constants are string identifiers declared alongside. On Android O and later
 * the worker ensures a "default" channel exists before building the notification on that channel,
 * and each run reuses the same pending intent and notification id.
 */
package com.fenrero.fenrero.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.main.presentation.view.MainActivity

class NotificationWorker(private val mContext: Context, private val mParams: WorkerParameters) : Worker(mContext, mParams) {

    /**
     * Input data keys; a missing key yields null, which leaves that notification field empty.
     */
    object Args {
        const val NOTIFICATION_TITLE_ARG = "notification_title"
        const val NOTIFICATION_CONTENT_ARG = "notification_content"
    }

    object Tag {
        const val NOTIFICATION_24_HOUR_TAG = "24_hour_check"
        const val NOTIFICATION_FIRST_TIME_USELESS_TAG = "first_time_useless"

        const val NOTIFICATION_UNFINISHED_TOPUP_PURCHASE_2_MINUTES = "unfinished_topup_purchase_2_minutes"
        const val NOTIFICATION_UNFINISHED_TOPUP_PURCHASE_1_HOUR = "unfinished_topup_purchase_1_hour"
        const val NOTIFICATION_UNFINISHED_TOPUP_PURCHASE_12_HOURS = "unfinished_topup_purchase_12_hours"
        const val NOTIFICATION_UNFINISHED_TOPUP_PURCHASE_3_HOURS = "unfinished_topup_purchase_12_hours"

        const val NOTIFICATION_UNFINISHED_VIP_PURCHASE_2_MINUTES = "unfinished_vip_purchase_2_minutes"
        const val NOTIFICATION_UNFINISHED_VIP_PURCHASE_1_HOUR = "unfinished_vip_purchase_1_hour"
        const val NOTIFICATION_UNFINISHED_VIP_PURCHASE_12_HOURS = "unfinished_vip_purchase_12_hours"
        const val NOTIFICATION_UNFINISHED_VIP_PURCHASE_3_HOURS = "unfinished_vip_purchase_3_hours"

        const val NOTIFICATION_UNFINISHED_GOLD_PURCHASE_2_MINUTES = "unfinished_gold_purchase_2_minutes"
        const val NOTIFICATION_UNFINISHED_GOLD_PURCHASE_1_HOUR = "unfinished_gold_purchase_1_hour"
        const val NOTIFICATION_UNFINISHED_GOLD_PURCHASE_12_HOURS = "unfinished_gold_purchase_12_hours"

        const val NOTIFICATION_UNFINISHED_CELEBRITY_PURCHASE_2_MINUTES = "unfinished_celebrity_purchase_2_minutes"
        const val NOTIFICATION_UNFINISHED_CELEBRITY_PURCHASE_1_HOUR = "unfinished_celebrity_purchase_1_hour"
        const val NOTIFICATION_UNFINISHED_CELEBRITY_PURCHASE_12_HOURS = "unfinished_celebrity_purchase_12_hours"
        const val NOTIFICATION_UNFINISHED_CELEBRITY_PURCHASE_3_HOURS = "unfinished_celebrity_purchase_3_hours"
    }

    override fun doWork(): Result {
        val title = mParams.inputData.getString(Args.NOTIFICATION_TITLE_ARG)
        val content = mParams.inputData.getString(Args.NOTIFICATION_CONTENT_ARG)

        sendNotification(title, content)

        // Success is returned regardless of what was posted, so WorkManager never retries this
        // work.
        return Result.success()
    }

    private fun sendNotification(title: String?, message: String?) {
        // Tapping the notification opens MainActivity

        val intent = Intent(mContext, MainActivity::class.java)

        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating one whose id already exists keeps the existing
        // channel, so repeated runs still leave a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel("default",
                    "Default",
                    NotificationManager.IMPORTANCE_DEFAULT))
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every run reuses one PendingIntent,
        // updated to carry this intent.
        val notificationPendingIntent = PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        // The channel id must match the one created above; on versions before O it is ignored.
        val notification = NotificationCompat.Builder(mContext, "default")
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(notificationPendingIntent)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_launcher)
                .build()
        // The fixed id 1 means each new notification replaces the one this worker showed before
        // rather than stacking.
        notificationManager.notify(1, notification)
    }
}
