/*
 * Stand-in for the app's native request-signing library signLib, which is not in the tree.
 * It serves the JNI entry points of com.albevo.live.services.sign.Signs and the older
 * com.albevo.player.v2.utils.Signs: getSign answers a hex digest (64-bit FNV-1a) of the text,
 * getSignByte the digest's eight bytes. The backend stand-in does not check it.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t digest(JNIEnv *env, jstring text) {
    uint64_t hash = 0xcbf29ce484222325ULL;
    const char *chars = text == NULL ? NULL : (*env)->GetStringUTFChars(env, text, NULL);
    for (const char *c = chars; c != NULL && *c; c++) {
        hash = (hash ^ (unsigned char) *c) * 0x100000001b3ULL;
    }
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
    return hash;
}

static jstring sign(JNIEnv *env, jstring text) {
    char hex[17];
    snprintf(hex, sizeof hex, "%016llx", (unsigned long long) digest(env, text));
    return (*env)->NewStringUTF(env, hex);
}

static jbyteArray signBytes(JNIEnv *env, jstring text) {
    uint64_t hash = digest(env, text);
    jbyte bytes[8];
    for (int i = 0; i < 8; i++) {
        bytes[i] = (jbyte) (hash >> (56 - 8 * i));
    }
    jbyteArray array = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, array, 0, 8, bytes);
    return array;
}

JNIEXPORT jstring JNICALL Java_com_albevo_live_services_sign_Signs_getSign(JNIEnv *env, jclass cls, jobject context, jstring text) {
    return sign(env, text);
}

JNIEXPORT jbyteArray JNICALL Java_com_albevo_live_services_sign_Signs_getSignByte(JNIEnv *env, jclass cls, jobject context, jstring text) {
    return signBytes(env, text);
}

JNIEXPORT jstring JNICALL Java_com_albevo_player_v2_utils_Signs_getSign(JNIEnv *env, jclass cls, jobject context, jstring text) {
    return sign(env, text);
}

JNIEXPORT jbyteArray JNICALL Java_com_albevo_player_v2_utils_Signs_getSignByte(JNIEnv *env, jclass cls, jobject context, jstring text) {
    return signBytes(env, text);
}
