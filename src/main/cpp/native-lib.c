#include <jni.h>

#define ED "Landroid/content/SharedPreferences$Editor;"
#define F(r, n, ...) JNIEXPORT r JNICALL Java_com_galsatro_sevenminuteworkoutexercisesforweightloss_Core_Wsett_##n(JNIEnv *e, jobject t, ##__VA_ARGS__)
#define GI(n, k, d) F(jint, n, jobject c) { return gi(e, c, k, d); }
#define SI(n, k) F(void, n, jobject c, jint v) { pi(e, c, k, v); }
#define GB(n, k, d) F(jboolean, n, jobject c) { return gb(e, c, k, d); }
#define SB(n, k) F(void, n, jobject c, jboolean v) { pb(e, c, k, v); }
#define I(n, v) F(jint, n) { return v; }
#define S(n, v) F(jstring, n) { return (*e)->NewStringUTF(e, v); }
#define PKG "com.galsatro.sevenminuteworkoutexercisesforweightloss"

static jmethodID mid(JNIEnv *e, jobject o, const char *n, const char *s) {
    return (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), n, s);
}

static jobject prefs(JNIEnv *e, jobject c) {
    return (*e)->CallObjectMethod(e, c, mid(e, c, "getSharedPreferences", "(Ljava/lang/String;I)Landroid/content/SharedPreferences;"),
                                  (*e)->NewStringUTF(e, "wsett"), 0);
}

static jobject edit(JNIEnv *e, jobject c) {
    jobject p = prefs(e, c);
    return (*e)->CallObjectMethod(e, p, mid(e, p, "edit", "()" ED));
}

static void apply(JNIEnv *e, jobject d) {
    (*e)->CallVoidMethod(e, d, mid(e, d, "apply", "()V"));
}

static jint gi(JNIEnv *e, jobject c, const char *k, jint d) {
    if (!c) return d;
    jobject p = prefs(e, c);
    return (*e)->CallIntMethod(e, p, mid(e, p, "getInt", "(Ljava/lang/String;I)I"), (*e)->NewStringUTF(e, k), d);
}

static jboolean gb(JNIEnv *e, jobject c, const char *k, jboolean d) {
    if (!c) return d;
    jobject p = prefs(e, c);
    return (*e)->CallBooleanMethod(e, p, mid(e, p, "getBoolean", "(Ljava/lang/String;Z)Z"), (*e)->NewStringUTF(e, k), d);
}

static void pi(JNIEnv *e, jobject c, const char *k, jint v) {
    jobject d = edit(e, c);
    (*e)->CallObjectMethod(e, d, mid(e, d, "putInt", "(Ljava/lang/String;I)" ED), (*e)->NewStringUTF(e, k), v);
    apply(e, d);
}

static void pb(JNIEnv *e, jobject c, const char *k, jboolean v) {
    jobject d = edit(e, c);
    (*e)->CallObjectMethod(e, d, mid(e, d, "putBoolean", "(Ljava/lang/String;Z)" ED), (*e)->NewStringUTF(e, k), v);
    apply(e, d);
}

GI(GWSETED, "ed", 30) SI(WSETED, "ed")
GI(GWSETRD, "rd", 10) SI(WSETRD, "rd")
GI(GNOCNUM, "noc", 1) SI(NOCNUM, "noc")
GI(GTWE, "twe", 13) SI(STWE, "twe")
GB(GWUPA, "wupa", JNI_FALSE) SB(SWUPA, "wupa")
GB(GWUPB, "wupb", JNI_FALSE) SB(SWUPB, "wupb")
GB(GSOUNDINDI, "soundindi", JNI_TRUE) SB(SSOUNDINDI, "soundindi")
GB(GSECTICK, "sectick", JNI_TRUE) SB(SSECTICK, "sectick")
GB(GSOUNDINSTRUCT, "soundinstruct", JNI_TRUE) SB(SSOUNDINSTRUCT, "soundinstruct")
GI(GWSS, "wss", 0) SI(SWSS, "wss")
GI(GWES, "wes", 1) SI(SWES, "wes")
GI(GWS, "ws", 2) SI(SWS, "ws")
GI(GLTSS, "ltss", 3) SI(SLTSS, "ltss")
GI(GWREVol, "revol", -1) SI(SWREVol, "revol")
GB(GWREVB, "revb", JNI_TRUE) SB(SWREVB, "revb")
GB(GWRESS, "ress", JNI_TRUE) SB(SWRESS, "ress")
GI(GWRES, "res", 0) SI(SWRES, "res")
F(jint, GWUPT, jobject c) { return 30; }
F(jint, GWUPRT, jobject c) { return 10; }

I(DEFD, 5)
I(DEFINOC, 1)

S(INUDARC, PKG ".ARC")
S(INUDRST, PKG ".RST")
S(INUDEXC, PKG ".EXC")
S(INUDPLAPUS, PKG ".PLAPUS")
S(INUDNEXTS, PKG ".NEXTS")
S(INUDNE, PKG ".NE")
S(INCMPLT, PKG ".CMPLT")
S(INUVOICE, PKG ".VOICE")
S(INCHECKI, PKG ".CHECKI")

S(WOUTC, "wout")
S(WOUTC1, "id")
S(WOUTC2, "day")
S(WOUTC3, "month")
S(WOUTC4, "year")
S(WOUTC5, "num")
S(WOUTC6, "wtime")
S(WOUTC7, "cdate")
S(WOUTC8, "fdate")
