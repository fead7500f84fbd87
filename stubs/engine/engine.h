/*
 * Shared helpers of the engine stand-in (see engine.c): each JNI function prints its call with
 * say(), and str() gives a Java string as a quoted C string.
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <jni.h>

void say(const char *format, ...);
const char *str(JNIEnv *env, jstring s);

#define B(b) ((b) ? "true" : "false")

#endif
