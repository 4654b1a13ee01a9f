/*
 * Handles Parse pushes. It records analytics when a push arrives and when it is opened, supplies a
 * notification builder through the getNotification override, and routes a tap to a web page, a
 * deep link or the superclass's default open handling. onPushReceive and onPushOpen first inject
 * mAnalyticsManager, then read the nested "data" object of the "com.parse.Data" extra through
 * getPushIntentData. onPushOpen parses the same payload again to choose a destination. It falls
 * back to super.onPushOpen when the payload lacks "data", has a missing or empty "uri", or fails
 * anywhere while routing.
 */
package com.fenrero.fenrero.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.utils.getSafeString
import com.parse.ManifestInfo
import com.parse.ParseAnalytics
import com.parse.ParsePushBroadcastReceiver

import java.util.Locale
import java.util.Random

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class FenreroParsePushBroadcastReceiver : ParsePushBroadcastReceiver() {

    /**
     * Set only by FenreroApp.dataComponent.inject, which onPushReceive and onPushOpen call before
     * reading it.
     */
    @Inject
    lateinit var mAnalyticsManager: AnalyticsManager

    override fun onPushReceive(context: Context?, intent: Intent?) {
        FenreroApp.dataComponent.inject(this)
        try {
            val payload = getPushIntentData(intent)
            if (payload != null) {
                // Both fields are read with getString, so a payload missing either one skips
                // analytics. super.onPushReceive still runs afterwards in every case.
                val notificationType = payload.getString("notification_type")
                val notificationId = payload.getString("notificationId")
                mAnalyticsManager.onPushReceived(notificationType, notificationId)
            }
        } catch (e: Exception) {
        }
        super.onPushReceive(context, intent)
    }

    @SuppressLint("WrongConstant")
    override fun getNotification(context: Context?, intent: Intent?): NotificationCompat.Builder? {
        val data = getPushData(intent)
        // With neither "alert" nor "title", no builder is returned. Otherwise a missing title
        // defaults to the display name from ManifestInfo and a missing alert to a fixed text.
        // Example: {"alert":"Hi"} gives the ticker "<display name>: Hi".
        return if (data == null || !data.has("alert") && !data.has("title")) {
            null
        } else {
            val title = data.optString("title", ManifestInfo.getDisplayName(context))
            val alert = data.optString("alert", "Notification received.")
            val tickerText = String.format(Locale.getDefault(), "%s: %s", title, alert)
            val extras = intent!!.extras
            // Random request codes keep this notification's content and delete PendingIntents
            // apart from earlier ones, so each keeps its own extras.
            val random = Random()
            val contentIntentRequestCode = random.nextInt()
            val deleteIntentRequestCode = random.nextInt()
            val packageName = context!!.packageName
            val contentIntent = getContentIntent(extras, packageName)
            val deleteIntent = getDeleteIntent(extras, packageName)
            val pContentIntent = PendingIntent.getBroadcast(context,
                    contentIntentRequestCode, contentIntent, 134217728)
            val pDeleteIntent = PendingIntent.getBroadcast(context,
                    deleteIntentRequestCode, deleteIntent, 134217728)
            // On API 26 and up, the channel from the superclass's getNotificationChannel is
            // registered before its id is used; the !! requires that call to return a channel.
            val channelId = if (Build.VERSION.SDK_INT >= 26) {
                val channel = getNotificationChannel(context, intent)
                createNotificationChannel(context, channel)
                channel!!.id
            } else {
                null
            }

            // Below Android 8.0 there are no channels, and the builder does not read the id.
            val notification = NotificationCompat.Builder(context, channelId ?: "")
                    .setContentTitle(title)
                    .setContentText(alert)
                    .setTicker(tickerText)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(getLargeIcon(context, intent))
                    .setContentIntent(pContentIntent)
                    .setDeleteIntent(pDeleteIntent)
                    .setAutoCancel(true)
                    .setDefaults(-1)

            // An alert longer than 38 characters gets BigTextStyle so the full text shows when
            // expanded; 45 characters qualifies, 38 does not.
            if (alert != null && alert.length > 38) {
                notification.setStyle(NotificationCompat.BigTextStyle().bigText(alert))
            }

            notification
        }
    }

    override fun onPushOpen(context: Context?, intent: Intent?) {
        FenreroApp.dataComponent.inject(this)
        try {
            val payload = getPushIntentData(intent)
            if (payload != null) {
                val notificationType = payload.getString("notification_type")
                val notificationId = payload.getString("notificationId")
                mAnalyticsManager.onPushClicked(notificationType, notificationId)
            }
        } catch (e: Exception) {
        }
        // Parse's own open tracking runs for every open, before any routing.
        ParseAnalytics.trackAppOpenedInBackground(intent)
        // Raw Parse push payload
        val dataString = intent?.getStringExtra("com.parse.Data")
        try {
            val dataObject = JSONObject(dataString)
            // A payload without a nested "data" object goes straight to the superclass's default
            // handling.
            if (dataObject.has("data")) {
                val pushIntentData = dataObject.getJSONObject("data")

                // "http" takes priority over "uri" and opens that address directly.
                if (pushIntentData.has("http")) {
                    val url = pushIntentData.getString("http")
                    openUrl(context, url)
                } else {
                    // A missing "uri" throws on lookup and an empty one is turned into a
                    // JSONException. Either way the catch passes the open to super.onPushOpen.
                    val action = pushIntentData["uri"].getSafeString()
                    if (!action.isNullOrEmpty()) {
                        val uri = Uri.parse(action)
                        // Unlike the FCM service, this path builds an implicit ACTION_VIEW intent,
                        // and "method" must be a nested JSON object rather than a JSON string.
                        val newIntent = Intent(Intent.ACTION_VIEW, uri)

                        // handle the "method" key if it exists in push notification data
                        var screen: Screen? = null
                        if (pushIntentData.has("method")) {
                            // name, function and postBody are required; a missing one throws and
                            // the open falls back to the superclass.
                            val mainJSONObject = pushIntentData.getJSONObject("method")
                            val name = mainJSONObject.getString("name")
                            val function = mainJSONObject.getString("function")
                            // Get the postBody JSONObject
                            val postBody = mainJSONObject.getJSONObject("postBody")

                            // Parse the postBody JSONObject into a HashMap
                            val postBodyHashMap = convertJsonToHashMap(postBody)

                            // Create Function and Screen objects
                            val jsonFunction = Function(function, postBodyHashMap)
                            screen = Screen(name, jsonFunction)
                        }

                        // "javaClass" is always written, holding null when no "method" was given.
                        newIntent.putExtra("javaClass", screen as Parcelable?)

                        // Forward the original push extras
                        val extras = intent?.extras
                        // The original extras, including "com.parse.Data", are copied over; a null
                        // bundle throws and ends in the fallback.
                        newIntent.putExtras(extras!!)

                        // From Jelly Bean on, MainActivity's parent stack is placed beneath the
                        // target; older releases start it alone in a new task with CLEAR_TOP.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            startActivities(context, MainActivity::class.java, newIntent)
                        } else {
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            context?.startActivity(newIntent)
                        }
                    } else {
                        throw JSONException("Parse error")
                    }
                }
            } else {
                super.onPushOpen(context, intent)
            }
        } catch (e: Exception) {
            Timber.i("Unexpected JSONException when receiving push data")
            // Every routing failure lands here, so an unusable payload still gets the superclass's
            // default open handling.
            super.onPushOpen(context, intent)
        }
    }

    /**
     * Starts multiple activities based on a given destination activity and intent loaded with data.
     */
    private fun startActivities(context: Context?, cls: Class<out Activity>, activityIntent: Intent) {
        // Creates a [TaskStackBuilder] using the given context and navigates to cls.
        TaskStackBuilder.create(context).apply {
            // Adds the back stack for the Intent (but not the Intent itself).
            addParentStack(cls)
            // Adds the Intent that starts the Activity to the top of the stack.
            addNextIntent(activityIntent)
            startActivities()
        }
    }

    /**
     * Returns the Intent data of the push notification.
     *
     * param intent The Intent containing the push data.
     * return The Intent data of the push notification.
     */
    private fun getPushIntentData(intent: Intent?): JSONObject? {
        // Null when the extra, its JSON or the nested "data" object is missing.
        val dataString = intent?.getStringExtra("com.parse.Data")
        return try {
            JSONObject(dataString).getJSONObject("data")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Navigates to a url
     *
     * :param: url The URL to navigate to
     */
    private fun openUrl(context: Context?, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The receiver's context is not an Activity, so starting an activity from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    /**
     * Reads each top-level value with getString and returns null, not a partial map, on any
     * exception.
     */
    private fun convertJsonToHashMap(json: JSONObject): HashMap<String, Any?>? {
        val map: HashMap<String, Any?>
        return try {
            map = HashMap()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = json.getString(key)
                map[key] = value
            }
            map
        } catch (err: Exception) {
            null
        }
    }
}
