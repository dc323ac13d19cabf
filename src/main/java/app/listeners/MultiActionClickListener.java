/*
 * One click listener whose kind selects an action on the word edit or word package screens.
 * Arguments are stored as Objects and cast per kind. Kinds 3 and 4 start async work, and kind 4
 * builds another instance of kind 5 to finish loading. Kind 6 resolves an android:onClick method
 * name by reflection. It searches the view's context and that context's base contexts, caches the
 * found Method in q_arg3 and its owner in m_context, and invokes it on each click.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import app.accountui.TranslateTask;
import app.model2.Pack;
import app.cytadex.UpdateTask;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * 0 to 5 come from the first constructor. The second constructor always sets 6, which reaches
     * the default branch.
     */
    public final int kind;
    /**
     * For kind 6 this starts null and becomes the context in which the handler method was found.
     */
    public Context m_context;
    public final Object n_arg1;
    public final Object p_arg2;
    /**
     * Not final because kind 6 caches the resolved Method here, so later clicks skip the lookup.
     */
    public Object q_arg3;
    /** The names ActionClickListener3 kind 5 reads: the screen, n_arg1 and p_arg2 as given here. */
    public Context context;
    public Object primary;
    public Object secondary;

    /**
     * Kind 5 is given an ArrayList as n, which implements Cloneable.
     */
    public MultiActionClickListener(Activity context, Cloneable n, Object p, Object q, int kind) {
        this.kind = kind;
        m_context = context;
        n_arg1 = n;
        p_arg2 = p;
        q_arg3 = q;
        this.context = context;
        primary = n;
        secondary = p;
    }

    /**
     * q_arg3 is left null so the first click performs the method lookup. m_context, context,
     * primary and secondary stay null until then.
     */
    public MultiActionClickListener(View prefsHolder, String value) {
        this.kind = 6;
        n_arg1 = prefsHolder;
        p_arg2 = value;
    }

    @Override
    public final void onClick(View view) {
        String[] translations;
        switch (this.kind) {
            case 0:
                AWordEdit edit = (AWordEdit) m_context;
                if(!edit.searchBlocked) {
                    edit.searchBlocked = true;
                    Intent intent2 = new Intent(m_context, APainter.class);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Copies of the byte arrays go to the painter, so changes there do not alter
                    // the arrays held by this listener. A null argument stays null.
                    APainter.savedImageBytes = (byte[]) (n_arg1 != null ? ((byte[])n_arg1).clone() : null);
                    APainter.backgroundBytes = (byte[]) (p_arg2 != null ? ((byte[]) p_arg2).clone() : null);
                    intent2.putExtra("C_TAG_1", (Long) q_arg3);
                    edit.startActivityForResult(intent2, 0);
                    break;
                }
                break;
            case 1:
                AWordEdit wordEdit = (AWordEdit) m_context;
                // Acts only when the clicked view carries the same tag as speakButton. A null tag
                // on speakButton throws NullPointerException.
                if(wordEdit.speakButton.getTag().equals(view.getTag())) {
                    // One-element array shared by the ActionClickListener3 and the TranslateTask
                    // below, so both see the same translation slot.
                    translations = new String[]{""};
                    wordEdit.translateButton = new Button(m_context);
                    wordEdit.translateButton.setTag(wordEdit.edtInput.getText().toString());
                    wordEdit.translateButton.setOnClickListener(new ActionClickListener3(5, this, translations));
                    wordEdit.imageSearchTask = new TranslateTask(wordEdit, Long.valueOf(wordEdit.currentDictionary.id), (String) p_arg2, translations, wordEdit.getYandexSpeller(), wordEdit.getAppHelper(), wordEdit.translateButton, (Button) q_arg3);
                    wordEdit.imageSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    break;
                }
                break;
            case 2:
                AWordPackage wordPackage = (AWordPackage) m_context;
                if(!wordPackage.destroyed) {
                    ArrayList selectedVariants = new ArrayList<>();
                    // Words of the selected items are collected in list order. With no item
                    // selected, an empty list is passed on.
                    for(WordItemView button : (ArrayList<WordItemView>) n_arg1) {
                        if(button.selected) {
                            selectedVariants.add(button.word);
                        }
                    }
                    AWordPackage.handleSelectedItems(wordPackage, (Pack) p_arg2, selectedVariants, (ArrayList) q_arg3);
                    break;
                }
                break;
            case 3:
                AWordPackage wordPackage3 = (AWordPackage) m_context;
                if(!wordPackage3.destroyed) {
                    // The database task is queued before the dialog is dismissed and the screen
                    // finishes.
                    wordPackage3.getDatabase().runAsync(new ActionTask(this, 3));
                    ((Dialog) q_arg3).dismiss();
                    wordPackage3.finish();
                    break;
                }
                break;
            case 4:
                AWordPackage wordPackage4 = (AWordPackage) m_context;
                if(!wordPackage4.destroyed) {
                    Pack pack = (Pack) n_arg1;
                    List list3 = (List) p_arg2;
                    List list4 = (List) q_arg3;
                    // Nothing is loaded while no pack page (extraLayout) is open.
                    if(wordPackage4.extraLayout != null) {
                        // A ready word list is loaded at once, with its size as the total count.
                        if(list3 != null) {
                            wordPackage4.showProgress();
                            wordPackage4.loadWords(list3, pack, list4, list3.size());
                        } else {
                            ArrayList arrayList3 = new ArrayList();
                            ArrayList arrayList4 = Constants.extendedSearch ? new ArrayList() : null;
                            RefreshTask runnable = new RefreshTask(0, wordPackage4, arrayList3, pack);
                            // Any earlier timer is cancelled first, so only one repeating 500 ms
                            // DelayedActionTask is running.
                            if(wordPackage4.timer != null) {
                                wordPackage4.timer.cancel();
                                wordPackage4.timer = null;
                            }
                            wordPackage4.timer = new Timer();
                            wordPackage4.timer.schedule(new DelayedActionTask(15, wordPackage4, runnable), 500, 500);
                            Button button2 = new Button(wordPackage4);
                            // button2 is a kind-5 listener over the same list, pack and extended
                            // list, so clicking it cancels the timer and loads the words.
                            button2.setOnClickListener(new MultiActionClickListener(wordPackage4, arrayList3, pack, arrayList4, 5));
                            Button button3 = new Button(wordPackage4);
                            button3.setOnClickListener(new ClickHandler2(wordPackage4, 0));
                            Button button4 = new Button(wordPackage4);
                            button4.setOnClickListener(new ActionClickListener6(wordPackage4, arrayList3, pack, arrayList4, button4, button2, button3, 0));
                            wordPackage4.showProgress();
                            // The pack id is passed and the word arguments are null, so the task
                            // fills arrayList3 for the whole pack.
                            UpdateTask updater = new UpdateTask(wordPackage4, Integer.valueOf(pack.packId), null, null, arrayList3, null, Constants.extendedSearch, arrayList4, wordPackage4.getHelper(), button4, button2, button3);
                            updater.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        }
                    }
                    break;
                }
                break;
            case 5:
                AWordPackage wordPackage5 = (AWordPackage) m_context;
                // The timer is cancelled even when the screen is already destroyed.
                if(wordPackage5.timer != null) {
                    wordPackage5.timer.cancel();
                }
                if(!wordPackage5.destroyed) {
                    ArrayList words = (ArrayList) n_arg1;
                    Pack loadedPack = (Pack) p_arg2;
                    // The pack's countWords, not the list size, is passed as the total.
                    wordPackage5.loadWords(words, loadedPack, (List) q_arg3, loadedPack.countWords);
                    break;
                }
                break;
            default:
                View view2 = (View) n_arg1;
                if((Method) q_arg3 == null) {
                    Context context = view2.getContext();
                    String methodName = (String) p_arg2;
                    Method method = null;
                    // Walk up the context chain looking for a public handler method taking a View
                    while(context != null) {
                        try {
                            // getMethod finds only public methods taking exactly one View. A
                            // restricted context is skipped without a lookup.
                            if(!context.isRestricted()) {
                                method = context.getClass().getMethod(methodName, View.class);
                                if(method != null) {
                                    q_arg3 = method;
                                    m_context = context;
                                    break;
                                }
                            }
                        } catch(NoSuchMethodException unused) {
                        }
                        // For example, a view whose context is a ContextWrapper around an activity
                        // fails the lookup on the wrapper, then retries on the activity. A context
                        // that is not a wrapper ends the walk.
                        if(context instanceof ContextWrapper) {
                            context = ((ContextWrapper)context).getBaseContext();
                        } else {
                            context = null;
                        }
                    }
                    if((Method) q_arg3 == null) {
                        int id = view2.getId();
                        // -1 is View.NO_ID, so the message gets no id part. The methodName
                        // variable is reused here for that suffix.
                        if(id == -1) {
                            methodName = "";
                        } else {
                            methodName = " with id '" + view2.getContext().getResources().getResourceEntryName(id) + "'";
                        }
                        throw new IllegalStateException("Could not find method " + p_arg2 + "(View) in a parent or ancestor Context for android:onClick attribute defined on view " + view2.getClass() + methodName);
                    }
                }
                // Runs on every click, with the first click's lookup cached. Reflection failures
                // are rethrown as IllegalStateException with the cause attached.
                try {
                    ((Method) q_arg3).invoke(m_context, view);
                } catch(IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
                } catch(InvocationTargetException e2) {
                    throw new IllegalStateException("Could not execute method for android:onClick", e2);
                }
        }
    }
}
