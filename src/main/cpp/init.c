/*
 * The app's native library "init". Each getter hands the app one setting as Base64 text (the app
 * decodes it). The values are not kept here: they are read from the settings file that the
 * environment variable FENRERO_SETTINGS names (KEY=VALUE lines; the backend stand-in reads the same
 * file), so a setting points the app at the backend it should use.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void setting(const char *key, char *out, size_t size) {
    const char *path = getenv("FENRERO_SETTINGS");
    char line[1024];
    size_t len = strlen(key);
    FILE *file;

    out[0] = '\0';
    if (path == NULL || (file = fopen(path, "r")) == NULL) return;
    while (fgets(line, sizeof line, file) != NULL) {
        if (strncmp(line, key, len) == 0 && line[len] == '=') {
            line[strcspn(line, "\r\n")] = '\0';
            snprintf(out, size, "%s", line + len + 1);
            break;
        }
    }
    fclose(file);
}

static jstring base64_setting(JNIEnv *env, const char *key) {
    static const char digits[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    char value[1024], encoded[1400];
    size_t i, n, o = 0;

    setting(key, value, sizeof value);
    n = strlen(value);
    for (i = 0; i < n; i += 3) {
        unsigned long chunk = (unsigned char) value[i] << 16;
        if (i + 1 < n) chunk |= (unsigned char) value[i + 1] << 8;
        if (i + 2 < n) chunk |= (unsigned char) value[i + 2];
        encoded[o++] = digits[(chunk >> 18) & 63];
        encoded[o++] = digits[(chunk >> 12) & 63];
        encoded[o++] = i + 1 < n ? digits[(chunk >> 6) & 63] : '=';
        encoded[o++] = i + 2 < n ? digits[chunk & 63] : '=';
    }
    encoded[o] = '\0';
    return (*env)->NewStringUTF(env, encoded);
}

#define GETTER(cls, name, key) \
    JNIEXPORT jstring JNICALL Java_com_fenrero_fenrero_##cls##_##name(JNIEnv *env, jobject self) { \
        (void) self; \
        return base64_setting(env, key); \
    }

GETTER(FenreroApp, getParseAK, "PARSE_APP_ID")
GETTER(FenreroApp, getParseCK, "PARSE_CLIENT_KEY")
GETTER(FenreroApp, getParseHostRelease, "PARSE_SERVER_URL")
GETTER(FenreroApp, getParseHostTest, "PARSE_SERVER_URL")
GETTER(FenreroApp, getAmplitudeAK, "AMPLITUDE_KEY")
GETTER(FenreroApp, getAppsflyerDK, "APPSFLYER_KEY")
GETTER(FenreroApp, getSendBirdAI, "SENDBIRD_APP_ID")
GETTER(FenreroApp, getSendBirdToken, "SENDBIRD_TOKEN")
GETTER(data_repository_DataRepository, getParseAK, "PARSE_APP_ID")
GETTER(service_ViewedChallengesUploadService, getParseAK, "PARSE_APP_ID")
GETTER(analytics_ParseAnalyticsTracker, getParseAK, "PARSE_APP_ID")
GETTER(features_videoplayer_VideoPlayerActivity, getParseAK, "PARSE_APP_ID")
GETTER(features_videoplayer_VideoVotingPlayerActivity, getParseAK, "PARSE_APP_ID")
GETTER(features_main_presentation_presenter_MainPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
GETTER(features_vip_presenter_VipDialogPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
GETTER(features_feed_presentation_presenter_FeedPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
GETTER(features_feed_presentation_presenter_FeedFullVideoScreenPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
GETTER(features_celebrities_presentation_presenter_CelebrityChallengeDetailPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
GETTER(features_challenge_presentation_presenter_ChallengeAcceptedInAppOptionsPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
GETTER(features_challenge_presentation_presenter_ChallengeAcceptedInAppOptionsSecondPresenter, getPurchaseTransactionMethod, "PURCHASE_CONFIRM_FUNCTION")
