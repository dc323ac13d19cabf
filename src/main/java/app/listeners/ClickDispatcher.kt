/*
 * Routes clicks for many unrelated screens and widgets through one View.OnClickListener: the
 * constructor fixes a target object and an integer kind, and onClick casts target to the type that
 * kind expects and runs that branch. Branches forward the click with performClick, close a screen,
 * or call one method on the target, while kind 0 builds the intent for adding a word from the
 * current search. The caller must pair kind and target correctly: a mismatched target throws
 * ClassCastException at click time, and any kind outside 0 to 23 is handled as AWordPackageUsers.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.Spinner
import app.crashshield.CrashReporter
import app.customtabs.DialogCanceler
import app.tasks.ErrorTaskHolder
import app.events.AppEventLogger
import ui.settings.SettingsViews
import app.fields.ClearableField
import app.fields.PasswordFieldHolder
import app.fields.PopupHolder
import app.holders.ButtonHolder
import app.loginview.LoginStateHolder
import app.sdk.SdkEnabledChecker
import app.session.SessionHolder
import app.tasks.PendingTask
import app.util3.TaggedWrapper
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.LoginButton
import com.google.android.material.datepicker.m_2
import com.torrefen.AWordAdd
import com.torrefen.AWordSelect
import com.torrefen.property.voice.APropertyVoiceLoad
import com.torrefen.property.voice.APropertyVoiceSeparate
import com.torrefen.sharedPackage.AWordPackageUsers
import com.torrefen.synch.ASynchSubscriptions
import com.yandex.div.core.view2.errors.ErrorView
import com.yandex.div.internal.widget.SelectView
import com.yandex.div.internal.widget.SwitchView
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity

/**
 * Shared click listener; [kind] selects what is done with [target].
 */
class ClickDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                target as AWordSelect

                val addIntent = Intent(target, AWordAdd::class.java)
                addIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                addIntent.putExtra("dictionary_id", target.getSelectedDictionaryId())

                val text = target.searchEdit.text.toString()
                // Words of the search text that start with '#' are passed on as sharing ids
                val text_copy = AppSettings.trimToNull(text)
                // Example: "cat #12 # #ab" gives ids "12" and "ab"; a lone "#" leaves an empty id,
                // which is skipped, and a part like "a#b" does not count because '#' must come
                // first.
                val sharing_id_array = if (text_copy != null) {
                    ArrayList<String>().also { arrayList ->
                        if (text_copy.contains("#")) {
                            for (part in text_copy.split(" ")) {
                                val part_new = AppSettings.trimToNull(part)
                                if (part_new != null && part_new.indexOf("#") == 0) {
                                    part_new.substring(1).also { value_new ->
                                        if (value_new.isNotEmpty()) {
                                            arrayList.add(value_new)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    null
                }
                // The "id" extra is set only when at least one id was found, so a search without
                // '#' sends no array rather than an empty one.
                if (sharing_id_array != null && sharing_id_array.isNotEmpty()) {
                    addIntent.putExtra("id", sharing_id_array.toTypedArray())
                }

                // The "name" extra comes from getSearchText(), not from the raw text read above,
                // and is left out when null or empty.
                target.getSearchText().also { searchText ->
                    if (searchText != null && searchText.isNotEmpty()) {
                        addIntent.putExtra("name", searchText)
                    }
                }

                val imageUri = target.imageUri
                if (imageUri != null) {
                    addIntent.putExtra("Image", imageUri)
                }
                // Request code 0 is what AWordSelect gets back in onActivityResult; the close
                // click runs right after the launch, without waiting for that result.
                target.startActivityForResult(addIntent, 0)

                target.closeLayout.performClick()
            }

            1 -> {
                // Kinds 1, 2, 14, 15 and 17 re-dispatch to another view's performClick, so that
                // view's own listener does the work; only kind 14 tolerates a null target.
                target as ButtonHolder
                (target.button as Button).performClick()
            }

            2 -> {
                val x = (target as TaggedWrapper).any
                x as Button
                x.performClick()
            }

            3 -> {
                (target as m_2).W()
            }

            4 -> {
                SelectView.f(target as SelectView, v)
            }

            5 -> {
                SwitchView.a(target as SwitchView, v)
            }

            6 -> {
                OverflowMenuWrapper.a(target as OverflowMenuWrapper, v)
            }

            7 -> {
                IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, v)
            }

            8 -> {
                target as ASynchSubscriptions
                target.finish()
            }

            9 -> {
                target as ClearableField
                // With no EditText nothing happens, not even showKeyboardDelay(); otherwise the
                // text is emptied first and then that call runs.
                target.editText?.also { editText ->
                    editText.text?.clear()

                    target.showKeyboardDelay()
                }
            }

            10 -> {
                target as PopupHolder
                target.clear()
            }

            11 -> {
                target as PasswordFieldHolder
                // The cursor position is read before the transformation changes and set back
                // afterwards; a value below 0 means there is no selection, and then nothing is
                // restored.
                target.editText?.also { editText ->
                    val selectionStart = editText.selectionEnd

                    // Toggles between hidden and visible password text
                    editText.transformationMethod = when (editText.transformationMethod) {
                        is PasswordTransformationMethod -> null
                        else -> PasswordTransformationMethod.getInstance()
                    }

                    if (selectionStart >= 0) {
                        editText.setSelection(selectionStart)
                    }

                    target.showKeyboardDelay()
                }
            }

            12 -> {
                ErrorView.a(target as ErrorView, v)
            }

            13 -> {
                target as SessionHolder
                // The error task is closed if present; the pending task is cancelled and its
                // reference cleared, so a second click does not cancel it again.
                val errorTask = target.errorTask as ErrorTaskHolder?
                errorTask?.close()
                val pendingTask = target.pendingTask as PendingTask?
                if (pendingTask != null) {
                    pendingTask.cancel()
                    target.pendingTask = null
                }
            }

            14 -> {
                target as Button?
                target?.performClick()
            }

            15 -> {
                target as SettingsViews
                target.levelSpinner.performClick()
            }

            16 -> {
                target as DialogCanceler
                target.cancel()
            }

            17 -> {
                target as Spinner
                target.performClick()
            }

            18 -> {
                // Opens the system text-to-speech settings
                val activity = target as Activity
                val intent = Intent()
                intent.action = "com.android.settings.TTS_SETTINGS"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }

            19 -> {
                target as APropertyVoiceLoad
                // The negative result is set before finish() so that it is the result delivered
                // when this screen closes.
                target.setResultSuccess(false)
                target.finish()
            }

            20 -> {
                target as APropertyVoiceSeparate
                target.finish()
            }

            21 -> {
                target as LoginButton
                // When CrashReporter suppresses LoginButton as a class, the click is dropped
                // entirely; suppression of this instance only skips the event logging, and the
                // click still goes to the first non-null of the button's two stored listeners.
                if (CrashReporter.isSuppressed(LoginButton::class.java)) {
                    return
                }
                try {
                    val context = target.context
                    if (!CrashReporter.isSuppressed(target)) {
                        try {
                            val appEventsLogger = AppEventLogger(context, null)
                            val appId = target.c
                            if (SdkEnabledChecker.isEnabled()) {
                                appEventsLogger.log(null, appId)
                            }
                        } catch (th: Throwable) {
                            // A failure while logging is reported against this button and does not
                            // stop the forward; a failure elsewhere in the branch is reported
                            // against the class instead of propagating.
                            CrashReporter.report(th, target)
                        }
                    }
                    val externalListener = target.e
                    if (externalListener != null) {
                        externalListener.onClick(v)
                    } else {
                        target.d?.onClick(v)
                    }
                } catch (th2: Throwable) {
                    CrashReporter.report(th2, LoginButton::class.java)
                }
            }

            22 -> {
                target as DeviceAuthDialog
                target.Y()
            }

            23 -> {
                target as LoginStateHolder
                // Same guard as kind 21: when suppressed there is no call, and any throwable from
                // handleClick() is reported rather than thrown.
                if (!CrashReporter.isSuppressed(LoginStateHolder::class.java)) {
                    try {
                        target.handleClick()
                    } catch (t: Throwable) {
                        CrashReporter.report(t, LoginStateHolder::class.java)
                    }
                }
            }

            else -> {
                target as AWordPackageUsers
                target.openWebsite()
            }
        }
    }
}
