/*
 * One class with three modes picked by constructor; each mode stores different types in the same
 * untyped fields. The size constructor keeps per-slot counters, last states and change codes in
 * arrays for computeChanges. Mode 2 maps item ids to items in store and keeps selected ids in
 * buffer for selectItem and deselectItem. Any other mode stores a DispatchingReceiver in store and
 * a WeakHashMap in buffer for register and unregister. The boolean fields mean different things
 * per mode, and calling a method meant for another mode fails with a ClassCastException.
 */
package app.dispatch3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.internal.ads.zzbbz;
import com.google.android.gms.internal.ads.zzbci;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class ScreenStateMonitor {
    public final Object store;
    public final Object buffer;
    public Object context;
    public boolean enabled;
    public boolean registered;

    /**
     * Counters start at 0 and last states at false, so a slot that is positive on the first
     * computeChanges reports 1.
     */
    public ScreenStateMonitor(int size) {
        store = new long[size];
        buffer = new boolean[size];
        context = new int[size];
        Arrays.fill((long[]) store, 0L);
        Arrays.fill((boolean[]) buffer, false);
    }

    // Mode 2 tracks checked items by id; any other mode tracks receivers for screen state broadcasts.
    public ScreenStateMonitor(int mode, boolean flag) {
        switch (mode) {
            case 2:
                store = new HashMap<>();
                buffer = new HashSet<>();
                return;
            default:
                registered = false;
                buffer = new WeakHashMap<>();
                store = new DispatchingReceiver(this, 0);
                return;
        }
    }

    /**
     * Returns false and changes nothing if the id is already selected. When registered is true it
     * acts as single selection: one id from the set is looked up in store and unchecked first.
     * Example: selected {5}, selecting item 7 unchecks item 5 and leaves {7}. When registered is
     * false the lookup uses -1, which finds nothing unless store has that key.
     */
    public boolean selectItem(widget.CheckableItem item) {
        int itemId = item.getId();
        HashSet<Integer> selectedSet = (HashSet)this.buffer;

        if (selectedSet.contains(itemId)) {
            return false;
        }

        int prevSelection = -1;
        if (this.registered && !selectedSet.isEmpty()) {
            prevSelection = (Integer)selectedSet.iterator().next();
        }
        // Items are found only through store, so one never added there is not unchecked even if
        // its id is removed from the selection.
        widget.CheckableItem previousNode = (widget.CheckableItem) ((HashMap)this.store).get(prevSelection);
        if (previousNode != null) {
            this.deselectItem(previousNode, false);
        }

        boolean wasAdded = selectedSet.add(itemId);
        if (!item.isChecked()) {
            item.setChecked(true);
        }

        return wasAdded;
    }

    /**
     * Returns null unless registered is true and enabled is false. Otherwise each slot gets 1 if
     * its counter became positive, 2 if it stopped being positive and 0 if unchanged. Example:
     * counters {3, 0} with last states {false, true} give {1, 2}. The returned array is the
     * internal one, overwritten on the next call. Afterwards enabled is true and registered false,
     * so later calls return null until both are set back.
     */
    public int[] computeChanges(){
        synchronized (this) {
            if (!this.registered || this.enabled) {
                return null;
            } else {
                for (int i = 0; i < ((long[]) this.store).length; i++) {
                    boolean status = ((long[]) this.store)[i] > 0L;
                    boolean[] buffer = (boolean[]) this.buffer;
                    if (status != buffer[i]) {
                        ((int[]) this.context)[i] = status ? 1 : 2;
                    } else {
                        ((int[]) this.context)[i] = 0;
                    }
                    // Saving the new state makes the next call report only changes since this one.
                    buffer[i] = status;
                }

                this.enabled = true;
                this.registered = false;
                return (int[]) this.context;
            }
        }
    }

    /**
     * Returns false for an id that is not selected. With requireOtherSelection set, the last
     * selected item stays checked and false is returned, so the selection never becomes empty this
     * way. Otherwise the id is removed and the item unchecked.
     */
    public boolean deselectItem(widget.CheckableItem item, boolean requireOtherSelection) {
        int itemId = item.getId();
        HashSet<Integer> selectedSet = (HashSet<Integer>) this.buffer;

        if (!selectedSet.contains(itemId)) {
            return false;
        }

        if (requireOtherSelection && selectedSet.size() == 1 && selectedSet.contains(itemId)) {
            item.setChecked(true);
            return false;
        }

        boolean wasRemoved = selectedSet.remove(itemId);
        if (item.isChecked()) {
            item.setChecked(false);
        }

        return wasRemoved;
    }

    /**
     * Does nothing once registered, so the receiver is never registered twice. The application
     * context is kept when available, so the registration is not tied to a short-lived component.
     */
    public synchronized void register(Context context) {
        if (this.registered) {
            return;
        }

        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }

        zzbci.zza((Context) this.context);
        zzbbz setting = zzbci.zzem;
        client.FlagRegistry settings = client.FlagRegistry.INSTANCE;
        // In this mode enabled comes from the zzem flag and later picks how unregister behaves.
        this.enabled = (Boolean)settings.flags.zzd(setting);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");

        zzbbz zzbbz = zzbci.zzlO;
        // The not-exported path needs both the zzlO flag and API 33, where RECEIVER_NOT_EXPORTED
        // exists; otherwise it registers without that flag.
        if ((boolean)settings.flags.zzd(zzbbz) && Build.VERSION.SDK_INT >= 33) {
            NotificationHelper.registerScreenStateReceiver((Context) this.context, (DispatchingReceiver)this.store, filter);
        } else {
            ((Context) this.context).registerReceiver((DispatchingReceiver)this.store, filter);
        }

        this.registered = true;
    }

    /**
     * When enabled is false the given receiver is unregistered from the platform. Otherwise it is
     * only removed from the weak map, and the shared receiver stays registered.
     */
    public synchronized void unregister(Context context, BroadcastReceiver receiver) {
        if (!this.enabled) {
            context.unregisterReceiver(receiver);
        } else {
            ((WeakHashMap) this.buffer).remove(receiver);
        }
    }
}
