/*
 * Handles message code 0, whose obj is a SnackbarRecord: under the manager's b_3 lock, and only if
 * that record is still held in field d or e, it calls d(record, 2); any other code returns false.
 */
package app.clicklistener;

import android.os.Handler;
import android.os.Message;

import k3.h_2;

/**
 * Handles the timeout messages of the snackbar queue.
 */
public final class SnackbarMessageCallback implements Handler.Callback {
	public final h_2 manager;

	public SnackbarMessageCallback(h_2 manager) {
		this.manager = manager;
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
			case 0:
				h_2 manager = this.manager;
				SnackbarRecord record = (SnackbarRecord) message.obj;
				synchronized (manager.b_3) {
					if (manager.d == record || manager.e == record) {
						manager.d(record, 2);
					}
				}
				return true;
			default:
				return false;
		}
	}
}
