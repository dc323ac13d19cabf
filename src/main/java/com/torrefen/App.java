/*
 * At startup, when the portrait_only boolean resource is true, registers OrientationLockCallbacks
 * for all activities.
 */
package com.torrefen;

import android.app.Application;

import app.listeners.OrientationLockCallbacks;

import com.torrefen.lite.R;

public final class App extends Application
{
	@Override
	public final void onCreate()
	{
		super.onCreate();
		boolean islock = getResources().getBoolean(R.bool.portrait_only);
		if (islock)
			registerActivityLifecycleCallbacks(new OrientationLockCallbacks());
	}
}
