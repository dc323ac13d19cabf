// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder
// and app.wrapper.CompositeHandler use; no app path reaches them.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class q1_2 {
    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    public static void h(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** The billing result of an activity result intent (app.wrapper.CompositeHandler, library-only). */
    public static Result d(android.content.Intent intent, String tag) {
        return new Result(intent == null ? 6 : intent.getIntExtra("RESPONSE_CODE", 6));
    }

    public static final class Result {
        public final int a;

        public Result(int code) {
            this.a = code;
        }
    }
}
