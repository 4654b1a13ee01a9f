// Stand-in for ParseFacebookUtils (com.parse.facebook), written from the app's calls: a plain
// sign-in stand-in. Facebook's own login screen can't be reached here, so the login goes straight
// to the Parse server with the "facebook" auth data of the user that this machine's settings name:
// JVM system properties "facebook.user.id" and "facebook.access.token" (by default the device's
// ANDROID_ID and a token derived from it), with the profile's "facebook.user.name" and
// "facebook.user.email". The Parse server (the backend stand-in) signs that user in, creating it on
// first login, and the callback gets the signed-in ParseUser. As Facebook's login would, it leaves
// the user's access token current; Graph requests go to the domain that "facebook.domain" names
// (the backend stand-in answers /me from the profile stored with the auth data).
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import bolts.Task;

public final class ParseFacebookUtils {
    private static final String AUTH_TYPE = "facebook";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Task<ParseUser> logInWithReadPermissionsInBackground(Activity activity,
            Collection<String> permissions, final LogInCallback callback) {
        if (applicationContext == null) throw new IllegalStateException("ParseFacebookUtils.initialize was not called");
        String deviceId = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = System.getProperty("facebook.user.id", deviceId);
        if (id == null) {
            return Task.<ParseUser>forError(new ParseException(ParseException.OTHER_CAUSE,
                    "No Facebook user is set on this machine (facebook.user.id)")).continueWithTask(task -> {
                callback.done(null, (ParseException) task.getError());
                return task;
            }, Task.UI_THREAD_EXECUTOR);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> authData = new HashMap<>();
        authData.put("id", id);
        authData.put("access_token", System.getProperty("facebook.access.token", "local-" + id));
        Date expires = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        authData.put("expiration_date", iso.format(expires));
        authData.put("name", System.getProperty("facebook.user.name", "Facebook user " + id));
        String email = System.getProperty("facebook.user.email");
        if (email != null) authData.put("email", email);
        return ParseUser.logInWithInBackground(AUTH_TYPE, authData).continueWithTask(task -> {
            Exception error = task.getError();
            if (error == null) {
                FacebookSdk.setFacebookDomain(System.getProperty("facebook.domain", FacebookSdk.getFacebookDomain()));
                AccessToken.setCurrentAccessToken(new AccessToken(authData.get("access_token"), FacebookSdk.getApplicationId(),
                        id, permissions, null, null, null, expires, new Date(), null));
            }
            ParseException parseError = error == null || error instanceof ParseException ? (ParseException) error
                    : new ParseException(error);
            callback.done(task.getResult(), parseError);
            return task;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** No Facebook login activity is started by this stand-in, so no result is ever its own. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
