/*
 * Stand-in for the game's engine, the native library "titan" that GameApp loads. The real engine
 * (renderer, game logic) is not part of this project. Each JNI function below answers one
 * `native` method of the Java side: it prints one line with the method's name and arguments and
 * returns a plain value (0, false, null or an empty array). When the environment variable
 * ENGINE_LOG names a file, each line is appended to it as well, so that a test can read what the
 * engine received.
 */
#include "engine.h"

#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

void say(const char *format, ...) {
    char line[8192];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    printf("engine: %s\n", line);
    fflush(stdout);
    const char *path = getenv("ENGINE_LOG");
    if (path != NULL && *path != '\0') {
        FILE *log = fopen(path, "a");
        if (log != NULL) {
            fprintf(log, "%s\n", line);
            fclose(log);
        }
    }
}

/* A Java string as a quoted C string, or null; each thread has a few buffers in turn. */
const char *str(JNIEnv *env, jstring s) {
    static __thread char buffers[4][2048];
    static __thread int next;
    char *buffer = buffers[next];
    next = (next + 1) % 4;
    if (s == NULL) {
        return "null";
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buffer, sizeof buffers[0], "\"%s\"", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buffer;
}

/* com.sellerex.titan.GameApp */

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nOnCreate(JNIEnv *env, jobject app) {
    say("GameApp.nOnCreate()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nOnPause(JNIEnv *env, jobject app) {
    say("GameApp.nOnPause()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nOnResume(JNIEnv *env, jobject app) {
    say("GameApp.nOnResume()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nSetBeldelinSwitchAccountRequested(JNIEnv *env, jobject app) {
    say("GameApp.nSetBeldelinSwitchAccountRequested()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_setPushNotificationValues(JNIEnv *env, jclass c, jint value, jstring title, jstring body) {
    say("GameApp.setPushNotificationValues(%d, %s, %s)", value, str(env, title), str(env, body));
}

/* The mask is the system property engine.allowedScreenRotations (0 when unset): a run or test sets it. */
JNIEXPORT jint JNICALL Java_com_sellerex_titan_GameApp_getAllowedScreenRotations(JNIEnv *env, jclass c) {
    say("GameApp.getAllowedScreenRotations()");
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID getInteger = (*env)->GetStaticMethodID(env, integer, "getInteger", "(Ljava/lang/String;I)Ljava/lang/Integer;");
    jobject mask = (*env)->CallStaticObjectMethod(env, integer, getInteger, (*env)->NewStringUTF(env, "engine.allowedScreenRotations"), 0);
    return (*env)->CallIntMethod(env, mask, (*env)->GetMethodID(env, integer, "intValue", "()I"));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_setSafeMargins(JNIEnv *env, jclass c, jint bottom, jint top, jint left, jint right) {
    say("GameApp.setSafeMargins(%d, %d, %d, %d)", bottom, top, left, right);
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nOnDisplayAdded(JNIEnv *env, jclass c, jint id) {
    say("GameApp.nOnDisplayAdded(%d)", id);
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nOnDisplayChanged(JNIEnv *env, jclass c, jint id) {
    say("GameApp.nOnDisplayChanged(%d)", id);
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_nOnDisplayRemoved(JNIEnv *env, jclass c, jint id) {
    say("GameApp.nOnDisplayRemoved(%d)", id);
}

/* com.sellerex.titan.GL2JNISurfaceView */

JNIEXPORT void JNICALL Java_com_sellerex_titan_GL2JNISurfaceView_nOnSurfaceCreated(JNIEnv *env, jclass c) {
    say("GL2JNISurfaceView.nOnSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GL2JNISurfaceView_nOnSurfaceChanged(JNIEnv *env, jclass c, jint width, jint height) {
    say("GL2JNISurfaceView.nOnSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GL2JNISurfaceView_nOnDrawFrame(JNIEnv *env, jclass c) {
    say("GL2JNISurfaceView.nOnDrawFrame()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_GL2JNISurfaceView_nOnTouch(JNIEnv *env, jclass c, jint action, jfloat x, jfloat y) {
    say("GL2JNISurfaceView.nOnTouch(%d, %.1f, %.1f)", action, x, y);
}

/* com.sellerex.titan.VirtualKeyboardHandler */

JNIEXPORT jstring JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_getFontPath(JNIEnv *env, jclass c, jstring name) {
    say("VirtualKeyboardHandler.getFontPath(%s)", str(env, name));
    return NULL;
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_inputTextChanged(JNIEnv *env, jclass c, jstring text) {
    say("VirtualKeyboardHandler.inputTextChanged(%s)", str(env, text));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_inputSelectionChanged(JNIEnv *env, jclass c, jint start, jint end) {
    say("VirtualKeyboardHandler.inputSelectionChanged(%d, %d)", start, end);
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_inputOkPressed(JNIEnv *env, jclass c) {
    say("VirtualKeyboardHandler.inputOkPressed()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_inputEscPressed(JNIEnv *env, jclass c) {
    say("VirtualKeyboardHandler.inputEscPressed()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_inputKeyboardDismissed(JNIEnv *env, jclass c) {
    say("VirtualKeyboardHandler.inputKeyboardDismissed()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_VirtualKeyboardHandler_keyboardSizeChanged(JNIEnv *env, jclass c, jfloat x, jfloat y) {
    say("VirtualKeyboardHandler.keyboardSizeChanged(%.1f, %.1f)", x, y);
}

/* com.sellerex.titan.NativeDialogManager */

JNIEXPORT void JNICALL Java_com_sellerex_titan_NativeDialogManager_sendButtonResult(JNIEnv *env, jclass c, jint dialog, jint button) {
    say("NativeDialogManager.sendButtonResult(%d, %d)", dialog, button);
}

/* com.sellerex.titan.TitanWebView */

JNIEXPORT void JNICALL Java_com_sellerex_titan_TitanWebView_onPageStarted(JNIEnv *env, jobject view, jstring url) {
    say("TitanWebView.onPageStarted(%s)", str(env, url));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_TitanWebView_onPageFinished(JNIEnv *env, jobject view, jstring url) {
    say("TitanWebView.onPageFinished(%s)", str(env, url));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_TitanWebView_onReceivedError(JNIEnv *env, jobject view, jstring description) {
    say("TitanWebView.onReceivedError(%s)", str(env, description));
}

JNIEXPORT jboolean JNICALL Java_com_sellerex_titan_TitanWebView_shouldOverrideUrlLoading(JNIEnv *env, jobject view, jstring url) {
    say("TitanWebView.shouldOverrideUrlLoading(%s)", str(env, url));
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_TitanWebView_hideNative(JNIEnv *env, jobject view) {
    say("TitanWebView.hideNative()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_TitanWebView_onSwipeRight(JNIEnv *env, jobject view) {
    say("TitanWebView.onSwipeRight()");
}

/* com.sellerex.titan.SupercellId */

JNIEXPORT jboolean JNICALL Java_com_sellerex_titan_SupercellId_isWindowOpen(JNIEnv *env, jobject id) {
    say("SupercellId.isWindowOpen()");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_windowDidDismiss(JNIEnv *env, jobject id) {
    say("SupercellId.windowDidDismiss()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_logOut(JNIEnv *env, jobject id) {
    say("SupercellId.logOut()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_bindAccount(JNIEnv *env, jobject id, jstring game, jstring platform, jstring token, jboolean autoSwitch) {
    say("SupercellId.bindAccount(%s, %s, %s, %s)", str(env, game), str(env, platform), str(env, token), B(autoSwitch));
}

JNIEXPORT jobjectArray JNICALL Java_com_sellerex_titan_SupercellId_getAccounts(JNIEnv *env, jobject id) {
    say("SupercellId.getAccounts()");
    jclass account = (*env)->FindClass(env, "com/sellerex/id/IdAccount");
    return account == NULL ? NULL : (*env)->NewObjectArray(env, 0, account, NULL);
}

JNIEXPORT jobject JNICALL Java_com_sellerex_titan_SupercellId_getCurrentAccount(JNIEnv *env, jobject id) {
    say("SupercellId.getCurrentAccount()");
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_sellerex_titan_SupercellId_getConfig(JNIEnv *env, jobject id) {
    say("SupercellId.getConfig()");
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_sellerex_titan_SupercellId_getPendingLogin(JNIEnv *env, jobject id) {
    say("SupercellId.getPendingLogin()");
    return NULL;
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_setPendingLogin(JNIEnv *env, jobject id, jstring service, jboolean autoLogin) {
    say("SupercellId.setPendingLogin(%s, %s)", str(env, service), B(autoLogin));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_clearPendingLogin(JNIEnv *env, jobject id) {
    say("SupercellId.clearPendingLogin()");
}

JNIEXPORT jobject JNICALL Java_com_sellerex_titan_SupercellId_getPendingRegistration(JNIEnv *env, jobject id) {
    say("SupercellId.getPendingRegistration()");
    return NULL;
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_setPendingRegistration(JNIEnv *env, jobject id, jstring service, jboolean autoLogin) {
    say("SupercellId.setPendingRegistration(%s, %s)", str(env, service), B(autoLogin));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_clearPendingRegistration(JNIEnv *env, jobject id) {
    say("SupercellId.clearPendingRegistration()");
}

JNIEXPORT jboolean JNICALL Java_com_sellerex_titan_SupercellId_isTutorialComplete(JNIEnv *env, jobject id) {
    say("SupercellId.isTutorialComplete()");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_setTutorialComplete(JNIEnv *env, jobject id) {
    say("SupercellId.setTutorialComplete()");
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_loadAccount(JNIEnv *env, jobject id, jstring token, jstring user, jboolean autoLogin) {
    say("SupercellId.loadAccount(%s, %s, %s)", str(env, token), str(env, user), B(autoLogin));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_forgetAccount(JNIEnv *env, jobject id, jstring platform) {
    say("SupercellId.forgetAccount(%s)", str(env, platform));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_SupercellId_clearAccountError(JNIEnv *env, jobject id, jstring platform) {
    say("SupercellId.clearAccountError(%s)", str(env, platform));
}

/* com.sellerex.titan.HelpshiftTitan */

JNIEXPORT void JNICALL Java_com_sellerex_titan_HelpshiftTitan_nOnSupportEvent(JNIEnv *env, jclass c, jstring name, jstring data) {
    say("HelpshiftTitan.nOnSupportEvent(%s, %s)", str(env, name), str(env, data));
}
