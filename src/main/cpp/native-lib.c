/*
 * native-lib: the build's API credentials, handed to com.mitanix.swp.device.App through JNI so that they
 * stand in no class file. These are the values of this build, which talks to the API server that
 * the start command and the tests run on this machine (stubs/).
 */
#include <jni.h>

#define APP_STRING(getter, value)                                                              \
    JNIEXPORT jstring JNICALL Java_com_mitanix_swp_device_App_##getter(JNIEnv *env, jobject app) { \
        (void) app;                                                                            \
        return (*env)->NewStringUTF(env, value);                                               \
    }

APP_STRING(getNativeApiToken, "aota1185-application-token")
APP_STRING(getNativeApiSecret, "aota1185-request-signing-secret")
APP_STRING(getNativeLogApiToken, "aota1185-log-token")
APP_STRING(getNativeSslCertificatePins,
           "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=###sha256/BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB=")
APP_STRING(getNativeLoggerDatabaseEncryptionKey, "aota1185-logger-database-key")
