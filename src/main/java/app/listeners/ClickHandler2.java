package app.listeners;

import android.view.View;

import com.torrefen.AWordPackage;

import java.util.Timer;

/**
 * Kind 0 cancels the timer and completes, kind 1 completes and finishes, any other kind moves by
 * one. Nothing but the timer cancel happens once the owner is destroyed.
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final AWordPackage owner;

    public ClickHandler2(final AWordPackage owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final AWordPackage owner = this.owner;
                final Timer timer = owner.timer;
                // The timer is cancelled even when destroyed, so a pending timeout stops on any tap.
                if (timer != null) {
                    timer.cancel();
                }
                if (!owner.destroyed) {
                    owner.complete();
                }
                return;
            }
            case 1: {
                final AWordPackage owner2 = this.owner;
                if (!owner2.destroyed) {
                    owner2.complete();
                    owner2.finish();
                }
                return;
            }
            default: {
                final AWordPackage owner3 = this.owner;
                if (!owner3.destroyed) {
                    owner3.move(1);
                }
                return;
            }
        }
    }
}
