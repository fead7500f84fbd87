/*
 * Engine stand-in, continued (see engine.c): the natives of the shell's other jobs (location,
 * HTTP, store page, the time entry ll.A.c). Each prints its call and returns a plain value.
 */
#include "engine.h"

/* com.sellerex.titan.GameApp */

JNIEXPORT void JNICALL Java_com_sellerex_titan_GameApp_storePageClosed(JNIEnv *env, jclass c, jboolean success) {
    say("GameApp.storePageClosed(%s)", B(success));
}

/* com.sellerex.titan.LocationService */

JNIEXPORT void JNICALL Java_com_sellerex_titan_LocationService_nOnLocationChanged(JNIEnv *env, jobject service, jdouble latitude, jdouble longitude, jfloat accuracy) {
    say("LocationService.nOnLocationChanged(%f, %f, %.1f)", latitude, longitude, accuracy);
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_LocationService_nOnLocationPermissionDenied(JNIEnv *env, jobject service) {
    say("LocationService.nOnLocationPermissionDenied()");
}

/* com.sellerex.titan.NativeHTTPConnection */

JNIEXPORT void JNICALL Java_com_sellerex_titan_NativeHTTPConnection_nOnResponse(JNIEnv *env, jclass c, jlong objPtr, jint status, jstring body) {
    say("NativeHTTPConnection.nOnResponse(%lld, %d, %s)", (long long) objPtr, status, str(env, body));
}

JNIEXPORT void JNICALL Java_com_sellerex_titan_NativeHTTPConnection_nOnError(JNIEnv *env, jclass c, jlong objPtr, jstring error) {
    say("NativeHTTPConnection.nOnError(%lld, %s)", (long long) objPtr, str(env, error));
}

/* ll.A */

JNIEXPORT void JNICALL Java_ll_A_c(JNIEnv *env, jclass c, jlong time) {
    say("ll.A.c(%lld)", (long long) time);
}
