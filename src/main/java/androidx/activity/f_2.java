/*
 * Produces a Bundle on request for one of four owners, chosen by kind. The owner is a
 * ComponentActivity, a FragmentActivity, a fragment-package object or a lifecycle j0_2, and each
 * one builds the Bundle through that type's own method.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.m0_2;

public final class f_2 implements o2.c_2 {
    public final int a;
    public final Object b;

    public f_2(Object obj, int kind) {
        this.a = kind;
        this.b = obj;
    }

    @Override
    public final Bundle a() {
        int kind = this.a;
        Object obj = this.b;
        switch (kind) {
            case 0:
                return ComponentActivity.c((ComponentActivity) obj);
            case 1:
                FragmentActivity fragmentActivity = (FragmentActivity) obj;
                int classInit = FragmentActivity.i_3;
                // Repeats the static check until it returns false, then sends ON_STOP and hands
                // back an empty Bundle.
                do {
                } while (FragmentActivity.f(fragmentActivity.e()));
                fragmentActivity.e.c(androidx.lifecycle.m_2.ON_STOP);
                return new Bundle();
            case 2:
                return ((m0_2) obj).U();
            default:
                return androidx.lifecycle.j0_2.a((androidx.lifecycle.j0_2) obj);
        }
    }
}
