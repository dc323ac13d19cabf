/*
 * Static wrappers around platform APIs, used to build package query flags and to register
 * back-invoked callbacks on a dispatcher.
 */
package androidx.activity;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class r_2 {
  public static PackageManager.ComponentInfoFlags d() {
    return PackageManager.ComponentInfoFlags.of(8L);
  }

  public static PackageManager.PackageInfoFlags e() {
    return PackageManager.PackageInfoFlags.of(0L);
  }

  /**
   * This is a plain cast, so an argument that is not an OnBackInvokedCallback throws
   * ClassCastException.
   */
  public static OnBackInvokedCallback i(Object backCallback) {
    return (OnBackInvokedCallback) backCallback;
  }

  public static void r(
      OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
  }

  /**
   * Registers at overlay priority, so this callback gets back events ahead of callbacks that r
   * registers at default priority.
   */
  public static void s(
      OnBackInvokedDispatcher dispatcher, b0_2 callback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
