/*
 * Runs one backup-related step chosen by the action code given at construction, and reports
 * restore failures as messages. call() opens the system document picker for action 0 and for any
 * unlisted value, each with its own request code. It repopulates the main menu for 3, clicks the
 * help button for 4, and for 1 reloads app state and the database after a restore. onError maps a
 * restore error code to a message string that is shown through the activity's database helper.
 */
package app.importer;

import android.app.Activity;
import android.content.Intent;

import app.cache.DatabaseHelper;
import app.cache.DatabaseHelper2;
import app.events.Callback;
import app.events.Callback2;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

public final class RestoreBackupTask implements Callback2, Callback {

  public final int action;
  public final AProperty activity;

  public RestoreBackupTask(final AProperty activity,
                           final int action) {

    this.action = action;
    this.activity = activity;
  }

  @Override
  public void onError(final int i) {

    final AProperty activity = this.activity;
    int resId;

    switch (i) {

      // backup made by a later version of the app
      case 1038:
        resId = R.string.this_base_is_only_compatible_with_a_later_version;
        break;

      // database version of the backup is not supported
      case 1039:
        resId = R.string.the_database_version_from_the_file_is_not_supported;
        break;

      // Any code other than the two listed gets the generic restore error message.
      default:
        resId = R.string.error_while_restoring_from_backup_file;
        break;
    }

    activity.appContainer
        .getDatabaseHelper()
        .showMessage(activity, resId, null);
  }

  @Override
  public void call() {

    final int action = this.action;
    final AProperty activity = this.activity;

    Intent intent;

    switch (action) {

      case 0:
        // Any MIME type is allowed, but CATEGORY_OPENABLE limits the picker to documents that can
        // be opened as streams; the request code comes back to the activity's onActivityResult.
        intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        activity.startActivityForResult(intent, 48926);
        break;

      case 1:
        // handled after the switch
        break;

      case 3:
        activity.populateMainMenu();
        break;

      case 4:
        if (activity.helpButton != null) {
          activity.helpButton.performClick();
        }
        break;

      default:
        intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        activity.startActivityForResult(intent, 8429);
        break;
    }

    // the backup has been restored: reload the app state and database
    if (action == 1) {
      final AppComponent component = activity.getAppContainer();
      final DatabaseHelper databaseHelper = activity.getDatabaseHelper();

      component.getSettings().initAppState(activity, true, databaseHelper);

      // Database init runs on a newly created AppComponent, not on the activity's container read
      // above.
      new AppComponent().getDatabaseComponent().initDatabase(databaseHelper);

      activity.populateMainMenu();
      intent = new Intent();
      // The result intent carries a true extra under DATABASE_NAME and is set with RESULT_OK for
      // whichever activity started this one.
      intent.putExtra(DatabaseHelper2.DATABASE_NAME, true);
      activity.setResult(Activity.RESULT_OK, intent);

      if (activity.helpButton != null) {
        activity.helpButton.performClick();
      }

      activity.appContainer
          .getDatabaseHelper()
          .showMessage(activity, R.string.base_was_successful_recovery, null);

      // The left button is clicked last, after the result is set and the success message has been
      // shown.
      activity.leftButton.performClick();
    }
  }
}
