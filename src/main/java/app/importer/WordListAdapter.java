/*
 * Shows a list of integer item ids as MenuItemView rows, reusing recycled views and binding each
 * row to its id.
 */
package app.importer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrefen.property.AProperty;

import app.progress.AppComponent;
import app.settings.MenuItemView;

import java.util.ArrayList;

public final class WordListAdapter extends BaseAdapter {
	public AProperty property;
	public AppComponent helper;
	public ArrayList items;
	public PropertyClickListener2 highlight;

	@Override
	 public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	 public final View getView(int position, View convertView, ViewGroup parent) {
		MenuItemView view = convertView == null ? new MenuItemView(property, helper) : (MenuItemView) convertView;
		// Without a helper, the row is returned unbound.
		if (helper == null) {
			return view;
		}
		// An out-of-range position binds id 0, and only id 25 gets the highlight listener; items
		// must hold Integers.
		int itemId = position >= 0 && position < items.size() ? (Integer) items.get(position) : 0;
		view.bind(itemId, helper, itemId == 25 ? highlight : null);
		return view;
	}
}
