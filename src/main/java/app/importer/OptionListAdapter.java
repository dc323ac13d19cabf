/*
 * Supplies rows for a list, each a MenuItemView bound to the shared dataStore. The row count is
 * the length of items. The kind fixed in the constructor picks the pair of ids used for binding:
 * one for row 0 and one for every other row. No item objects or ids are exposed.
 */
package app.importer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.progress.AppComponent;
import app.settings.MenuItemView;

import com.torrefen.property.AProperty;

public final class OptionListAdapter extends BaseAdapter {
    public final int kind;
    public AppComponent dataStore;
    public AProperty property;
    public int[] items;

    public OptionListAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getCount(){
        switch (kind) {
            // items must be assigned before the adapter reaches a list, since a null array throws
            // NullPointerException here in both branches.
            case 0: return items.length;
            default: return items.length;
        }
    }
    @Override
    public Object getItem(int num){
        switch (kind) {
            case 0: return null;
            default: return null;
        }
    }
    @Override
    public long getItemId(int num){
        switch (kind) {
            case 0: return 0;
            default: return 0;
        }
    }
    @Override
    public View getView(int num, View cv, ViewGroup parent){
        switch (kind) {
            case 0: {
                AppComponent dataStore = this.dataStore;
                MenuItemView trr;
                // A recycled view is cast to MenuItemView, so convertView must come from this
                // adapter.
                trr = (cv == null) ? new MenuItemView(this.property, dataStore) : (MenuItemView)cv;
                // With a null dataStore the row is returned unbound.
                if (dataStore != null) trr.bind(num==0?29:30, dataStore, null);
                return trr;
            }
            default: {
                AppComponent dataStore = this.dataStore;
                MenuItemView trr;
                trr = (cv == null) ? new MenuItemView(this.property, dataStore) : (MenuItemView)cv;
                if (dataStore != null) trr.bind(num==0?12:11, dataStore, null);
                return trr;
            }
        }
    }
}
