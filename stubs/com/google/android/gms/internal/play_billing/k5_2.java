// Stand-in for a library internal (obfuscated name) that only the library-only parts of app.util.MultiTypeHolder use; no app path reaches them.
package com.google.android.gms.internal.play_billing;

public class k5_2 {
}
