/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a single on-screen
 * notification. onMessageReceived injects the analytics manager, then passes the notification part
 * and the data map to showNotification. showNotification asks getIntent for the tap target,
 * reports type and id to analytics, fills in the title, body and an optional downloaded picture,
 * registers the channel on Android 8.0 and later, and posts the notification. Fields may sit at
 * the top of the data map or inside a JSON string stored under the "data" key; getIntent and
 * getContent read that string. numMessages is the only state kept between messages.
 */
package com.fenrero.fenrero.service

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.net.URL

import javax.inject.Inject

import org.json.JSONObject

import timber.log.Timber

private const val FCM_PARAM = "picture"
private const val tag = "DareAppPushMessagingService"

class DareAppFirebaseInstanceService: FirebaseMessagingService() {

    /**
     * Set only by FenreroApp.dataComponent.inject, which onMessageReceived calls; reading it
     * before that throws because the property is lateinit.
     */
    @Inject
    lateinit var mAnalyticsManager: AnalyticsManager

    /**
     * Pre-incremented for each built notification, so the first message shows 1. It starts again
     * at 0 whenever a new service object is created.
     */
    private var numMessages = 0

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is only logged; nothing in this class stores or sends it.
        Timber.d("$tag token --> $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Injection must come before showNotification, which reads mAnalyticsManager.
        FenreroApp.dataComponent.inject(this)
        // Any exception from building or posting ends in this catch, including bad JSON under
        // "data" that getIntent parses outside showNotification's own try. It is logged and no
        // notification is shown.
        try {
            val notification = remoteMessage.notification
            val data = remoteMessage.data
            Timber.d(remoteMessage.from)

            showNotification(notification, data)

        } catch (ex: Exception) {
            ex.printStackTrace()
            Timber.d("$tag error -->" + ex.localizedMessage)
        }
    }

    private fun showNotification(notification: RemoteMessage.Notification?, data: Map<String, String>) {

        val bundle = Bundle()
        bundle.putString(FCM_PARAM, data["picture"])

        // getIntent runs first so that the type and id extras added below land on the same Intent
        // that becomes the tap target.
        val intent = getIntent(data)

        try {
            // The top-level map wins; otherwise the value is read from the JSON string under
            // "data". If that key is also absent, the !! throws and the empty catch skips only the
            // analytics step. Example:
            // {"data":"{\"notification_type\":\"promo\",\"notificationId\":\"7\"}"} gives type
            // promo and id 7.
            val notificationType =
                    if (data["notification_type"] == null)
                        getContent(data["data"]!!, "notification_type")
                    else
                        data["notification_type"]
            val notificationId =
                    if (data["notificationId"] == null)
                        getContent(data["data"]!!, "notificationId")
                    else
                        data["notificationId"]

            // Both values must be present and non-empty; an empty string from getContent counts as
            // missing.
            if (notificationType != "" && notificationType != null
                    && notificationId != "" && notificationId != null) {
                intent?.let {
                    val bundle = Bundle()
                    bundle.putString("notification_type", notificationType)
                    bundle.putString("notificationId", notificationId)
                    it.putExtras(bundle)
                }
                mAnalyticsManager.onPushReceived(notificationType, notificationId)
            }
        } catch (e: Exception) {
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent and
        // overwrite its extras. This matches the fixed id passed to notify.
        val contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // The title falls back to "title" in the JSON string under "data". It is set on the
        // builder only when non-empty.
        var notificationTitle = notification?.title
        if (notificationTitle == null && data["data"] != null) {
            notificationTitle = getContent(data["data"]!!, "title")
        }

        // The body falls back to "alert" and then to an empty string, because it also serves as
        // the big-picture summary.
        var notificationBody = notification?.body
        if (notificationBody == null && data["data"] != null) {
            notificationBody = getContent(data["data"]!!, "alert")
        }
        if (notificationBody == null) {
            notificationBody = ""
        }

        val notificationSoundUri = Uri.parse("android.resource://" + this.packageName + "/2131755010")

        // This channel id must match the one registered in the Oreo block below.
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.push_notification_channel_id))
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)
                .setContentIntent(contentIntent)
                .setContentInfo("DareApp")
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_notification_large))
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setLights(Color.GREEN, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setSmallIcon(R.drawable.ic_notification_transparent)

        if (!notificationTitle.isNullOrEmpty()) {
            notificationBuilder.setContentTitle(notificationTitle)
        }

        try {
            // The payload's image URL wins over the map's "picture" field. The image is fetched
            // synchronously on this thread. An IOException, which covers a malformed URL, is
            // logged and the notification is posted without the picture.
            val imageUrl = notification?.imageUrl?.toString() ?: data["picture"]
            if (!imageUrl.isNullOrEmpty()) {
                val url = URL(imageUrl)
                val image = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(notificationBody))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registration runs on every message, before notify, so the channel named by the
            // builder exists.
            val channel = NotificationChannel(
                    getString(R.string.push_notification_channel_id),
                    getString(R.string.push_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH)
            channel.description = getString(R.string.push_notification_channel_description)
            channel.setShowBadge(true)
            channel.canShowBadge()
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each new push replace the one already shown instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Picks the first case that applies. An "http" field gives an ACTION_VIEW intent for that
     * address. A non-empty "uri" gives a MainActivity intent carrying that data URI plus optional
     * extras. Anything else, or any exception inside the try, gives a bare MainActivity intent.
     */
    fun getIntent(data: Map<String, String>?): Intent? {
        var jsonObject: JSONObject? = null
        if (data != null && data.containsKey("data")) {
            jsonObject = JSONObject(data["data"]!!)
        }

        val pushIntentData = jsonObject?.optJSONObject("data") ?: JSONObject(data)

        try {
            if (pushIntentData != null) {
                if (pushIntentData.has("http")) {
                    val uri = Uri.parse(pushIntentData.getString("http"))
                    return Intent(Intent.ACTION_VIEW, uri)
                } else {
                    // getString throws when "uri" is missing, which leads to the catch and its
                    // bare intent. An empty value falls through to the same bare intent.
                    val uriString = pushIntentData.getString("uri")
                    if (!uriString.isNullOrEmpty()) {
                        val uri = Uri.parse(uriString)
                        val intent = Intent(this, MainActivity::class.java)
                        intent.data = uri

                        // The "method" value is read from pushIntentData as a JSON string.
                        if (pushIntentData.has("method")) {
                            val method = pushIntentData.getString("method")
                            // Parse the JSON string
                            val mainJSONObject = JSONObject(method)
                            // name, function and postBody are all required; a missing one throws,
                            // and the uri is lost in the bare fallback intent.
                            val name = mainJSONObject.getString("name")
                            val function = mainJSONObject.getString("function")
                            // Get the postBody JSONObject
                            val postBody = mainJSONObject.getJSONObject("postBody")

                            // Parse the postBody JSONObject into a HashMap
                            val postBodyHashMap = convertJsonToHashMap(postBody)

                            // Create Function and Screen objects
                            val functionObj = Function(function, postBodyHashMap)
                            val screen = Screen(name, functionObj)

                            // The celebrity branch below writes the same "javaClass" key, so when
                            // both apply, the InAppPurchaseRequest replaces the Screen.
                            intent.putExtra("javaClass", screen as Parcelable)
                        }
                        // Handle celebrity rewards intent
                        if (uriString.contains("celebrity")) {
                            // The "celebrity" field is itself a JSON string, and its "challengeId"
                            // becomes the purchase request.
                            val celebrity = pushIntentData.getString("celebrity")
                            val celebrityJson = JSONObject(celebrity)
                            val scheme = celebrityJson.getString("challengeId")
                            val celebrityData = InAppPurchaseRequest(scheme)
                            intent.putExtra("javaClass", celebrityData)
                        }

                        // Set flags and return intent
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // Only the uri path sets these flags; the http and fallback intents carry
                        // none.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        return intent
                    }
                }
            }
            return Intent(this, MainActivity::class.java)
        } catch (e: Exception) {
            Timber.i("Unexpected JSONException when receiving push data")
            return Intent(this, MainActivity::class.java)
        }
    }

    /**
     * Returns null when the text does not parse or lacks the key. Example: content {"title":"Hi"}
     * gives "Hi" for key title and null for key alert.
     */
    private fun getContent(content: String, key: String): String? {
        val data = try {
            JSONObject(content)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return if (data?.has(key) == true) data.optString(key, "") else null
    }

    /**
     * Starts multiple activities based on a given destination activity and intent loaded with data.
     */
    private fun startActivities(context: Context, cls: Class<out Activity>, activityIntent: Intent) {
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
        // A missing extra, unparseable JSON or a missing "data" object all yield null.
        val dataString = intent?.getStringExtra("com.parse.Data")
        return try {
            JSONObject(dataString).getJSONObject("data")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Every value is read with getString. Any exception returns null instead of a partial map, and
     * that null is then passed to Function.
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
