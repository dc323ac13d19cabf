/*
 * Runs one of many small deferred UI actions, picked by objectType, against the object given at
 * construction, which must match the type the chosen branch casts to. Most branches either send an
 * empty Message to a Handler held by a screen, or act on a screen only while its started, resumed
 * or visible flag is set. Branches 18 and 20 chain: they post a new task of type 17 or 19 that
 * wraps this task, and the nested run reaches the activity through this.object.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dispatch.MessageHandler;
import app.util.MultiTypeHolder;
import app.session.SessionHolder;
import com.torrefen.AMain;
import com.torrefen.APainter;
import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordSelect;
import com.torrefen.property.AProperty;
import com.torrefen.tag.ATagAdd;
import com.torrefen.tag.ATagEdit;
import app.cache.DatabaseHelper;
import app.tasks.ErrorTaskHolder;
import app.model2.NotificationTime;
import app.model2.UserWord;
import app.progress.AppComponent;
import app.importer.ChapterPanel;
import app.reminder.AnimatedView;
import thumbnails.ThumbnailCard;
import app.loginview.ClickDispatcher;

import java.util.TimerTask;

public final class DelayedTask extends TimerTask{
    /**
     * Branch selector for run: 0 to 27 have their own cases, and every other value, negative ones
     * included, goes to the default branch.
     */
    public final int objectType;
    public final Object object;

    public DelayedTask(Object object, int objectType) {
        this.objectType = objectType;
        this.object = object;
    }

    /**
     * The AMain argument is not stored; the task always gets type 1 and posts to the helper.
     */
    public DelayedTask(AMain main, AdapterPollHandler helper) {
        this.objectType = 1;
        this.object = helper;
    }


    // objectType selects the action performed on object
    @Override
    public final void run() {
        switch (objectType) {
            case 0: {
                AMain aMain = (AMain) object;
                // Only acts while the first element of activityStarted is true; otherwise nothing
                // happens and the timer fields are left as they are.
                if (aMain.activityStarted[0]) {
                    try {
                        Message msg = aMain.pendingAction.obtainMessage();
                        // After the message is sent the search timer is cancelled and both fields
                        // are nulled; if pendingAction is already null the exception is caught
                        // below and nothing changes.
                        aMain.pendingAction.sendMessage(msg);
                        if (aMain.searchTimer != null) {
                            aMain.searchTimer.cancel();
                        }
                        aMain.searchTimer = null;
                        aMain.pendingAction = null;
                    } catch(Exception e){
                        String mes = e.getMessage();
                    }
                }
            }break;
            case 1: {
                AdapterPollHandler helper = (AdapterPollHandler) object;
                try {
                    Message msg = helper.obtainMessage();
                    helper.sendMessage(msg);
                } catch(Exception e){
                    String mes = e.getMessage();
                }
            }break;
            case 2: {
                PainterClickListener listener = (PainterClickListener) object;
                APainter painter = listener.activity;
                byte[] image = painter.painterView.exportBytes();
                // Saving proceeds when there is a drawing or a background bitmap; with neither, no
                // result is set and the painter stays open.
                if( image != null || painter.backgroundBitmap != null) {
                    // The image travels through static fields of APainter rather than inside the
                    // result Intent.
                    APainter.savedImageBytes = image;
                    APainter.backgroundBytes = APainter.toPngBytes(painter.backgroundBitmap);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("WORD_IMAGE", true);
                    // The tag extra is added only for a positive tagValue; zero or negative passes
                    // no tag back.
                    if(painter.tagValue > 0){
                        intent.putExtra("C_TAG_1", painter.tagValue);
                    }
                    // -1 is Activity.RESULT_OK; the screen is then closed by simulating a click on
                    // its close button, when there is one.
                    painter.setResult(-1, intent);
                    if(painter.closeButton != null) {
                        painter.closeButton.performClick();
                    }
                }
            }break;
            case 3: {
                APainter painter = (APainter) object;
                byte[] savedBytes = APainter.savedImageBytes;
                painter.updateStrokeWidth();
            }break;
            case 4: {
                AStatistics statistics = (AStatistics) object;
                // An x offset far beyond any chart width is used to reach the right-hand end of
                // the chart; branch 15 does the same for the word statistics panel.
                statistics.chartScroll.scrollTo(999999999,0);
            }break;
            case 5: {
                try {
                    ATrain1 train = (ATrain1) object;
                    // Cases 5 to 8 share one pattern: if the screen's handler exists it gets an
                    // empty message, and any exception is printed instead of propagating out of
                    // run.
                    if (train.tickHelper != null) {
                        Message msg = train.tickHelper.obtainMessage();
                        train.tickHelper.sendMessage(msg);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }break;
            case 6: {
                try {
                    ATrain3 train = (ATrain3) object;
                    if (train.refreshHelper != null) {
                        Message msg = train.refreshHelper.obtainMessage();
                        train.refreshHelper.sendMessage(msg);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }break;
            case 7: {
                try {
                    ATrain4 train = (ATrain4) object;
                    if (train.refreshTask != null) {
                        Message msg = train.refreshTask.obtainMessage();
                        train.refreshTask.sendMessage(msg);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }break;
            case 8: {
                try {
                    ATrain8 train = (ATrain8) object;
                    if (train.messageHandler != null) {
                        Message msg = train.messageHandler.obtainMessage();
                        train.messageHandler.sendMessage(msg);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
            }break;
            case 9: {
                ATrainSelect select = (ATrainSelect) object;
                try {
                    // If sending fails, for instance because rotateTask is null, the visible
                    // loading mask is hidden and its spinner animation stopped.
                    Message msg = select.rotateTask.obtainMessage();
                    select.rotateTask.sendMessage(msg);
                }catch(Exception e){
                    int tag = ATrainSelect.DEFAULT_INDEX;
                    if(select.maskLayout != null && select.maskLayout.getVisibility() == View.VISIBLE){
                        select.progressRotate.clearAnimation();
                        select.maskLayout.setVisibility(View.GONE);
                    }
                    e.printStackTrace();
                }
            }break;
            case 10: {
                ClickDispatcher clicker = (ClickDispatcher) object;
                // The dispatcher's target must be a WordSuggestClickListener; tag suggestions are
                // refreshed only while the add screen is resumed.
                WordSuggestClickListener suggestClickListener = (WordSuggestClickListener) clicker.target;
                AWordAdd aWordAdd = suggestClickListener.add;
                if(aWordAdd.resumed) {
                    aWordAdd.refreshTagSuggestions();
                }
            }break;
            case 11: {
                MultiClickListener clicker = (MultiClickListener) object;
                // payloadB holds the thumbnails and target the add screen; the first thumbnail is
                // cleared and removed only when the screen is resumed and the array is not empty.
                ThumbnailCard[] arr = (ThumbnailCard[]) clicker.payloadB;
                AWordAdd activity = (AWordAdd) clicker.target;
                if(activity.resumed && arr.length != 0) {
                    arr[0].clearImage();
                    activity.imagesLayout.removeView(arr[0]);
                }
            }break;
            case 12: {
                WordAddDoneListener doneListener = (WordAddDoneListener) object;
                // With an empty item list nothing happens; otherwise the edit screen opens for the
                // last added word, e.g. items [w1, w2] pass the id of w2.
                if(doneListener.items.size() != 0){
                    Intent intent = new Intent(doneListener.wordAdd, AWordEdit.class);
                    // When adding started from external text, the add screen is finished and the
                    // edit screen starts in a new task that clears the existing one.
                    if(doneListener.wordAdd.fromExternalText){
                        doneListener.wordAdd.finish();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The same flag goes along under key 10, together with the word id and the
                    // current dictionary id.
                    intent.putExtra("10", doneListener.wordAdd.fromExternalText);
                    intent.putExtra("id",
                        ((UserWord) doneListener.items.get(doneListener.items.size() - 1)).id);
                    intent.putExtra("dictionary_id", doneListener.wordAdd.getDictionaryId());
                    doneListener.wordAdd.startActivityForResult(intent, 0);
                }
            }break;
            case 13: {
                ActionClickListener3 listener3 = (ActionClickListener3) object;
                AWordEdit aWordEdit = (AWordEdit) listener3.arg;
                if(aWordEdit.isVisible[0]) {
                    aWordEdit.showTagSuggestions();
                }
            }break;
            case 14: {
                ClickDispatcher clicker = (ClickDispatcher) object;
                // Two levels of indirection: the dispatcher's target is a MultiClickListener whose
                // target is the edit screen and whose payloadB is the thumbnail array.
                MultiClickListener photosClickListener = (MultiClickListener) clicker.target;
                AWordEdit aWordEdit = (AWordEdit) photosClickListener.target;
                if(aWordEdit.isVisible[0]) {
                    // Precondition: the array holds at least one thumbnail; its first entry is
                    // cleared and then removed from the images layout.
                    ThumbnailCard[] arr = (ThumbnailCard[]) photosClickListener.payloadB;
                    arr[0].clearImage();
                    ((AWordEdit) ((MultiClickListener) clicker.target).target).imagesLayout.removeView(
                        ((ThumbnailCard[]) ((MultiClickListener) clicker.target).payloadB)[0]);
                }
            }break;
            case 15: {
                WordStatsPanel statistics = (WordStatsPanel) object;
                statistics.chartScroll.scrollTo(999999999,0);
            }break;
            case 16: {
                SelectScrollHandler helper = (SelectScrollHandler) object;
                try {
                    // Branches 16 and 27 send an empty message straight to the handler object,
                    // printing any exception.
                    Message msg = helper.obtainMessage();
                    helper.sendMessage(msg);
                }
                catch (Exception e) {e.printStackTrace(); }
            }break;
            case 17: {
                // Built by branch 18: object is that outer task, whose own object is the word
                // select screen.
                DelayedTask delayedTask = (DelayedTask) object;
                AWordSelect aWordSelect = (AWordSelect)delayedTask.object;
                View editSearch = aWordSelect.searchEdit;
                // The search field takes focus first, and the keyboard is then requested for that
                // same field; a null input manager skips the request.
                editSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) aWordSelect.getSystemService(AWordSelect.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }break;
            case 18: {
                AWordSelect select = (AWordSelect) object;
                // With an image already chosen the menu button is added; otherwise focus and
                // keyboard are requested 50 ms later through a type 17 task wrapping this one.
                if(select.imageUri != null) {
                    select.addMenuButton(null);
                } else {
                    new Handler().postDelayed(new DelayedTask(this, 17), 50);
                }
            }break;
            case 19: {
                DelayedTask delayedTask = (DelayedTask) object;
                // Built by branch 20, with the same wrapping as branch 17 but for the tag name
                // field.
                ATagAdd addActivity = (ATagAdd)delayedTask.object;
                EditText editSearch = addActivity.nameField;
                editSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) addActivity.getSystemService(AWordSelect.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editSearch, InputMethodManager.SHOW_IMPLICIT);
                }
                // The cursor moves to the end of the existing text, e.g. after "abc" to position
                // 3; null text gives 0.
                addActivity.nameField.setSelection(addActivity.nameField.getText() != null ?
                    addActivity.nameField.getText().length() : 0);
            }break;
            case 20: {
                ATagAdd addActivity = (ATagAdd)object;
                // A non-empty name shows the clean layout at once; an empty or null one instead
                // schedules the focus and keyboard step of branch 19 after 50 ms.
                if (addActivity.nameField.getText() != null && addActivity.nameField.getText().length() > 0) {
                    addActivity.cleanLayout.setVisibility(View.VISIBLE);
                }
                else {
                    new Handler().postDelayed(new DelayedTask(this, 19), 50);
                }
            }break;
            case 21: {
                ATagEdit addActivity = (ATagEdit)object;
                // The tag edit screen gets only the clean-layout check, with no keyboard fallback.
                if (addActivity.nameField.getText() != null && addActivity.nameField.getText().length() > 0) {
                    addActivity.cleanLayout.setVisibility(View.VISIBLE);
                }
            }break;
            case 22: {
                    ErrorTaskHolder task = (ErrorTaskHolder) object;
                    try {
                        // The holder's handler is cast to MessageHandler; any Throwable, a failed
                        // cast included, is printed rather than thrown.
                        Message msg = ((MessageHandler) task.handler).obtainMessage();
                        ((MessageHandler) task.handler).sendMessage(msg);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
            }break;
            case 23: {
                AProperty property = (AProperty) object;
                // The property screen is closed by clicking its close layout, but only while its
                // started flag is set.
                if(property.startedFlag[0]) {
                    property.closeLayout.performClick();
                }
            }break;
            case 24: {
                ChapterPanel panel = (ChapterPanel) object;
                panel.provider.run();
            }break;
            case 25: {
                WordAddOrShareTask task = (WordAddOrShareTask) object;
                // When a dialog exists it is dismissed and the dialog and both holder references
                // are nulled, so a second run does nothing.
                SessionHolder properties = (SessionHolder) task.target;
                MultiTypeHolder dataFactory = (MultiTypeHolder) properties.dialog;
                if (dataFactory != null) {
                    dataFactory.dismissDialog();
                    properties.dialog = null;
                    properties.multiHolder = properties.dialogHolder = null;
                }
            }break;
            case 26: {
                View.OnClickListener handler = (View.OnClickListener) object;
                // The listener is invoked with a null view, so it must not read its View argument.
                handler.onClick(null);
            }break;
            case 27: {
                RefreshTask helper = (RefreshTask) object;
                try {
                    Message msg = helper.obtainMessage();
                    helper.sendMessage(msg);
                }
                catch (Exception e) { e.printStackTrace(); }
            }break;
            default: {
                // The listener's fields carry the database helper, the notification time whose
                // record is deleted, the owning view, and the context and component passed to
                // reload after the delete.
                ActionClickListener listener = (ActionClickListener) object;
                DatabaseHelper helper = (DatabaseHelper) listener.data;
                helper.getNotificationTable().delete(((NotificationTime) listener.extra).recordId);
                AnimatedView adapter = (AnimatedView) listener.owner;
                adapter.host.reload
                    ((Context)listener.item, helper, (AppComponent)listener.flags);
            }break;
        }
    }
}
