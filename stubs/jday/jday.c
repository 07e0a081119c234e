/*
 * Stand-in for the native library "jday" that AbstractGame loads and Encryptor binds to. The real
 * library is not in the repository. This one is built for the machine it runs on.
 * - getSeed: the seed of the saved-data encoding (gold, ad flags).
 * - verifySignature: the APK signature check. There is no signature to check against, so it
 *   always refuses, and ends the process the way a failed check ends the app.
 * - decryptBytes is not provided.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_syvadex_framework_utils_Encryptor_getSeed(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "syvadex.jday.seed");
}

JNIEXPORT void JNICALL Java_com_syvadex_framework_utils_Encryptor_verifySignature(JNIEnv *env, jclass cls)
{
	jclass process = (*env)->FindClass(env, "android/os/Process");
	if (process == NULL) {
		return;
	}
	jmethodID myPid = (*env)->GetStaticMethodID(env, process, "myPid", "()I");
	jmethodID killProcess = (*env)->GetStaticMethodID(env, process, "killProcess", "(I)V");
	if (myPid == NULL || killProcess == NULL) {
		return;
	}
	jint pid = (*env)->CallStaticIntMethod(env, process, myPid);
	(*env)->CallStaticVoidMethod(env, process, killProcess, pid);
}
