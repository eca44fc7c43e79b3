/*
 * Stand-in for the game's C++ half (cocos2d-x, not in this project): implements the native
 * methods of com.GameJavaHelper by writing one line per call to the JVM's standard error
 * (System.err), so that a run or a test can read what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID errField = (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;");
    jobject err = (*env)->GetStaticObjectField(env, system, errField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into buf ("" for null). */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
    buf[0] = '\0';
    if (s) {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    return buf;
}

JNIEXPORT void JNICALL Java_com_GameJavaHelper_onGameCall(JNIEnv *env, jclass cls, jint eid, jint flag) {
    char line[64];
    snprintf(line, sizeof line, "onGameCall(%d,%d)", eid, flag);
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_GameJavaHelper_IAPSuccessCallBackAndroid(JNIEnv *env, jclass cls, jstring orderId, jstring productId) {
    char order[256], product[256], line[600];
    snprintf(line, sizeof line, "IAPSuccessCallBackAndroid(%s,%s)",
             text(env, orderId, order, sizeof order), text(env, productId, product, sizeof product));
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_GameJavaHelper_onIAPResoultCall(JNIEnv *env, jclass cls, jint type, jint status, jstring productId) {
    char product[256], line[320];
    snprintf(line, sizeof line, "onIAPResoultCall(%d,%d,%s)", type, status, text(env, productId, product, sizeof product));
    say(env, line);
}

JNIEXPORT void JNICALL Java_com_GameJavaHelper_onIAPProdectsCall(JNIEnv *env, jclass cls, jint type, jstring info, jint value) {
    char infoText[256], line[320];
    snprintf(line, sizeof line, "onIAPProdectsCall(%d,%s,%d)", type, text(env, info, infoText, sizeof infoText), value);
    say(env, line);
}
