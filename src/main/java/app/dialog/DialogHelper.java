/*
 * Builds and shows the app's message and question dialogs, plus snackbars and toasts, for the
 * AppComponent held by BaseController. Almost every show method ends in createDialog, which fills
 * the question layout and wires the OK and cancel buttons to ButtonClickListener. It also sets a
 * cancel callback after a short delay and applies themed sizes and colors. A button target may be
 * a Button, a View.OnClickListener or an Action, and all of them are fired through performClick2.
 * Two fields keep state between calls: dismissed is set by DismissListener when a built dialog
 * closes, and snackbar holds the last shown snackbar so the next call can dismiss it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.action.Action;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.progress.BaseController;
import androidx.core.content.ContextCompat;
import dialog.FullscreenDialog;
import toast.ToastDrawables;
import toast.ToastIds;
import toast.ToastLayoutIds;
import toast.ToastStyle;

import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.material.snackbar.Snackbar;
import com.torrefen.lite.R;

public final class DialogHelper extends BaseController {
    /**
     * Set true by DismissListener when any dialog from createDialog is dismissed; nothing in this
     * class resets it.
     */
    public boolean dismissed;
    /**
     * Last snackbar shown by showSnackbarOrToast; it is null after a toast and before any snackbar
     * has been shown.
     */
    public Snackbar snackbar;

    public DialogHelper(AppComponent appComponent) {
        super(appComponent);
    }

    /**
     * Fires a dialog target by its type, checking Button first, then View.OnClickListener (called
     * with a null view), then Action. A null target or any other type does nothing, so a dialog
     * with no cancel target only closes.
     */
    public static void performClick2(Object obj) {
        if (obj != null) {
            if (obj instanceof Button) {
                ((Button) obj).performClick();
            } else if (obj instanceof View.OnClickListener) {
                ((View.OnClickListener) obj).onClick(null);
            } else if (obj instanceof Action) {
                ((Action) obj).perform();
            }
        }
    }

    /**
     * Parameter roles: str is the top message, and spannableString replaces it with tappable
     * links; str2 is the lower text. obj is fired by OK, button by the cancel button, and button2
     * by a back press or outside touch. str3 and str4 relabel OK and cancel, with null keeping the
     * layout labels; z allows cancel by outside touch, z2 shows the cancel button, and num and
     * num2 set the gravity of the two texts. Returns null and shows nothing when context or the
     * component is null.
     */
    public final FullscreenDialog createDialog(Context context, String str, SpannableString spannableString, String str2, final Object obj, final Button button, final Button button2, String str3, String str4, boolean z, boolean z2, Integer num, Integer num2) {
        AppComponent appComponent = (AppComponent) this.component;
        if (context == null || appComponent == null) {
            return null;
        }
        final FullscreenDialog fullscreenDialog = new FullscreenDialog(context);
        fullscreenDialog.requestWindowFeature(1);
        fullscreenDialog.setContentView(R.layout.view_question);
        fullscreenDialog.setCanceledOnTouchOutside(z);
        fullscreenDialog.setOnDismissListener(new DismissListener(this));
        fullscreenDialog.fullscreen = true;
        // The dialog is shown before its window is sized and styled, so the layout and background
        // calls below act on a live window.
        fullscreenDialog.show();
        if (fullscreenDialog.getWindow() != null) {
            fullscreenDialog.getWindow().setLayout(-2, -2);
        }
        appComponent.getDialogSettings().getClass();
        AppSettings.applyDialogSize(fullscreenDialog.getWindow(), AppConstants.unitSize * 10, 0, null, null, 0, 0);
        fullscreenDialog.getWindow().getDecorView().setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_white_2));
        fullscreenDialog.getWindow().getDecorView().setPadding(0, AppConstants.paddingSize, 0, AppConstants.paddingSize);
        // Runs 100 ms after show: from then on, closing the dialog with back or an outside touch
        // fires button2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cancel in the first 100 ms, before this listener is set, fires nothing. A null
                // button2 makes a later cancel do nothing through performClick2.
                fullscreenDialog.setOnCancelListener(dialog -> performClick2(button2));
            }
        }, 100L);
        TextView textView = (TextView) fullscreenDialog.findViewById(R.id.ve_tv_question);
        textView.setText(str);
        // The top view is hidden only when both str and spannableString are null; with both given,
        // the spannable text wins because it is set last.
        textView.setVisibility((str == null && spannableString == null) ? View.GONE : View.VISIBLE);
        if (num != null) {
            textView.setGravity(num.intValue());
        }
        if (spannableString != null) {
            textView.setText(spannableString);
            // LinkMovementMethod makes the link spans respond to taps, and the links take the
            // themed color_7.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(0);
            textView.setLinkTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_7)));
        }
        TextView textView2 = (TextView) fullscreenDialog.findViewById(R.id.ve_tv_question_bottom);
        textView2.setText(str2);
        textView2.setVisibility(str2 != null ? View.VISIBLE : View.GONE);
        if (num2 != null) {
            textView2.setGravity(num2.intValue());
        }
        Button button3 = (Button) fullscreenDialog.findViewById(R.id.ve_btn_ok);
        // OK fires obj and the cancel button fires button; both then dismiss the dialog, which
        // also triggers DismissListener.
        button3.setOnClickListener(new ButtonClickListener(this, obj, fullscreenDialog, 0));
        Button button4 = (Button) fullscreenDialog.findViewById(R.id.ve_btn_cancel);
        button4.setOnClickListener(new ButtonClickListener(this, button, fullscreenDialog, 1));
        // Without z2 the cancel button is INVISIBLE rather than GONE, so it keeps its place in the
        // layout; with z2 it gets end padding of paddingSize.
        if (!z2) {
            button4.setVisibility(View.INVISIBLE);
        } else {
            AppSettings settings = appComponent.getDialogSettings();
            int i = AppConstants.paddingSize;
            settings.getClass();
            button4.setPaddingRelative(0, 0, i, 0);
        }
        if (str3 != null) {
            button3.setText(str3);
        }
        if (str4 != null) {
            button4.setText(str4);
        }
        appComponent.getDialogSettings().getClass();
        // Text sizes are 18 for the message and both buttons, and 16 for the lower text.
        AppSettings.applyTextSize(18, textView);
        appComponent.getDialogSettings().getClass();
        AppSettings.applyTextSize(16, textView2);
        appComponent.getDialogSettings().getClass();
        AppSettings.applyTextSize(18, button3);
        appComponent.getDialogSettings().getClass();
        AppSettings.applyTextSize(18, button4);
        textView.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        textView2.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
        button3.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
        button4.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_9)));
        return fullscreenDialog;
    }

    /**
     * Only obj fires, from OK; button and button2 are null, so the cancel button and a cancel by
     * back or outside touch only close the dialog. The dialog is not returned.
     */
    public final void showSimpleDialog(Context context, String str, String str2, Object obj, String str3, String str4, boolean z, boolean z2, Integer num, Integer num2) {
        createDialog(context, str, null, str2, obj, null, null, str3, str4, z, z2, num, num2);
    }

    public final FullscreenDialog showOneButtonDialog(Context context, int i, Button button) {
        // The same button is both the OK target and the cancel target, so OK, back and an outside
        // touch after the first 100 ms all fire it. The cancel button is hidden. An id of 0 or
        // less passes a null message, which hides the message view.
        return createDialog(context, i > 0 ? context.getString(i) : null, null, null, button, null, button, context.getString(R.string.ok), null, true, false, null, null);
    }

    public final void showCancelableOkDialog(Context context, String str, Button button) {
        // Same as showOneButtonDialog with a string message; an outside touch cancels the dialog
        // and fires button.
        createDialog(context, str, null, null, button, null, button, context.getString(R.string.ok), null, true, false, null, null);
    }

    public final void showNonCancelableOkDialog(Context context, String str, Button button) {
        // Differs from showCancelableOkDialog only in ignoring outside touches; a back press still
        // cancels the dialog and fires button.
        createDialog(context, str, null, null, button, null, button, context.getString(R.string.ok), null, false, false, null, null);
    }

    public final FullscreenDialog showTwoButtonDialog(Context context, String str, Button button, Button button2, Button button3, int i, int i2) {
        // button fires from OK, button2 from cancel, and button3 when the dialog is cancelled. i
        // and i2 are string ids for the two labels, and 0 or less keeps the layout labels.
        return createDialog(context, str, null, null, button, button2, button3, i > 0 ? context.getString(i) : null, i2 > 0 ? context.getString(i2) : null, true, true, null, null);
    }

    public final void showTwoButtonDialogByResId(Context context, int i, Button button, Button button2, Button button3, int i2, int i3) {
        // Resolves the message id first; an id of 0 or less gives a null message and a hidden
        // message view.
        showTwoButtonDialog(context, i > 0 ? context.getString(i) : null, button, button2, button3, i2, i3);
    }

    /**
     * A message with an OK button that fires button; an id of 0 or less shows no text. The other
     * names below are the same dialog under the names the screens call it by.
     */
    public final FullscreenDialog showMessage(Context context, int i, Button button) {
        return showOneButtonDialog(context, i, button);
    }

    public final FullscreenDialog showMessage(Context context, String str, Button button) {
        // String form of showMessage; a null str hides the message view.
        return createDialog(context, str, null, null, button, null, button, context.getString(R.string.ok), null, true, false, null, null);
    }

    public final FullscreenDialog show(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    public final FullscreenDialog showError(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    public final FullscreenDialog showError(Context context, String str, Button button) {
        return showMessage(context, str, button);
    }

    public final FullscreenDialog showErrorMessage(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    public final FullscreenDialog showErrorMessage(Context context, String str, Button button) {
        return showMessage(context, str, button);
    }

    public final FullscreenDialog showAlert(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    public final FullscreenDialog showMessageDialog(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    public final FullscreenDialog showToast(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    /**
     * Shares its name with the full createDialog, but only takes a message id and shows the
     * one-button dialog.
     */
    public final FullscreenDialog createDialog(Context context, int i, Button button) {
        return showMessage(context, i, button);
    }

    public final FullscreenDialog report(Context context, String str, Button button) {
        return showMessage(context, str, button);
    }

    /**
     * OK fires button, which repeats the step that failed.
     */
    public final FullscreenDialog showRetry(Context context, String str, Button button) {
        return showMessage(context, str, button);
    }

    /**
     * A question with OK (button) and cancel (button2); button3 fires when the dialog is
     * cancelled.
     */
    public final FullscreenDialog showConfirmDialog(Context context, String str, Button button, Button button2, Button button3, int i, int i2) {
        return showTwoButtonDialog(context, str, button, button2, button3, i, i2);
    }

    public final FullscreenDialog showConfirmDialog(Context context, int i, Button button, Button button2, Button button3, int i2, int i3) {
        // Same as the string form after the id is resolved; an id of 0 or less gives no message.
        return showTwoButtonDialog(context, i > 0 ? context.getString(i) : null, button, button2, button3, i2, i3);
    }

    public final FullscreenDialog showConfirm(Context context, int i, Button button, Button button2, Button button3, int i2, int i3) {
        return showConfirmDialog(context, i, button, button2, button3, i2, i3);
    }

    public final FullscreenDialog showConfirm(Context context, String str, Button button, Button button2, Button button3, int i, int i2) {
        return showConfirmDialog(context, str, button, button2, button3, i, i2);
    }

    /** Other name of showConfirmDialog (message by id, buttons, texts by id) used by the tag share switch. */
    public final FullscreenDialog showWithButtons(Context context, int i, Button button, Button button2, Button button3, int i2, int i3) {
        return showConfirmDialog(context, i, button, button2, button3, i2, i3);
    }

    public final FullscreenDialog showQuestion(Context context, String str, Button button, Button button2, Button button3, int i, int i2) {
        return showConfirmDialog(context, str, button, button2, button3, i, i2);
    }

    public final void showConfirmDialog(Context context, String str, String str2, Object obj, String str3, String str4, boolean z, boolean z2, Integer num, Integer num2) {
        // Forwards to showSimpleDialog, so unlike the other showConfirmDialog forms, nothing fires
        // on cancel and nothing is returned.
        showSimpleDialog(context, str, str2, obj, str3, str4, z, z2, num, num2);
    }

    public final void showDialog(Context context, String str, String str2, Object obj, String str3, String str4, boolean z, boolean z2, Integer num, Integer num2) {
        showSimpleDialog(context, str, str2, obj, str3, str4, z, z2, num, num2);
    }

    public final FullscreenDialog showDialog(Context context, String str, SpannableString spannableString, String str2, Object obj, Button button, Button button2, String str3, String str4, boolean z, boolean z2, Integer num, Integer num2) {
        // Full form of createDialog under another name; returns its dialog, or null.
        return createDialog(context, str, spannableString, str2, obj, button, button2, str3, str4, z, z2, num, num2);
    }

    /**
     * Not a dialog: the word screen asks for the storage permission under requestCode and fires
     * button once it is there (see PermissionRequester).
     */
    public final void showDialog(Activity activity, int requestCode, Button button) {
        ((AppComponent) this.component).getServices().requestWithCallback(activity, requestCode, button);
    }

    /**
     * Shows str as an indefinite snackbar when z is set, and otherwise as a styled toast. Both use
     * the text color and theme-dependent background color chosen below. An empty or null str
     * returns at once and leaves any current snackbar in place. onClickListener is used only by
     * the snackbar's action button.
     */
    public final void showSnackbarOrToast(Activity activity, String str, boolean z, View.OnClickListener onClickListener) {
        int themedColor;
        String hex;
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The previous snackbar is dismissed if it is still shown. The reference is cleared
        // either way.
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
        this.snackbar = null;
        if (AppConstants.nightMode) {
            ((AppComponent) this.component).getThemeSettings();
            themedColor = AppSettings.getThemedColor(activity, R.color.color_4);
        } else {
            themedColor = ContextCompat.getColor(activity, R.color.white1);
        }
        // The background hex has one value for night mode, then one each for themeIndex 1 and 2,
        // and one for every other index. Color.parseColor needs the leading # added below.
        if (AppConstants.nightMode) {
            ((AppComponent) this.component).getThemeSettings().getClass();
            hex = "171717";
        } else if (AppConstants.themeIndex == 1) {
            ((AppComponent) this.component).getThemeSettings().getClass();
            hex = "3498db";
        } else {
            ((AppComponent) this.component).getThemeSettings().getClass();
            hex = AppConstants.themeIndex == 2 ? "e07859" : "f6bb43";
        }
        int parseColor2 = Color.parseColor("#" + hex);
        if (z) {
            View findViewById = activity.findViewById(android.R.id.content);
            ViewGroup viewGroup = null;
            // Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout as a fallback
            do {
                // Trace: a CoordinatorLayout on the path is taken at once, and a FrameLayout with
                // the checked id ends the walk. Any other FrameLayout is kept while the walk goes
                // on, so the highest one seen wins if nothing else matches.
                if (findViewById instanceof CoordinatorLayout) {
                    viewGroup = (ViewGroup) findViewById;
                    break;
                }
                if (findViewById instanceof FrameLayout) {
                    if (findViewById.getId() == 16908290) {
                        viewGroup = (ViewGroup) findViewById;
                        break;
                    }
                    viewGroup = (ViewGroup) findViewById;
                }
                if (findViewById != null) {
                    ViewParent parent = findViewById.getParent();
                    if (parent instanceof View) {
                        View view = (View) parent;
                        findViewById = view;
                    } else {
                        findViewById = null;
                    }
                }
            } while (findViewById != null);
            // With no FrameLayout or CoordinatorLayout on the path, the method throws
            // IllegalArgumentException below, and the old snackbar reference has already been
            // cleared.
            if (viewGroup != null) {
                Context context = viewGroup.getContext();
                // -2 is LENGTH_INDEFINITE: the snackbar stays until dismissed.
                final Snackbar accessibleSnackbar = Snackbar.make(viewGroup, str, -2);
                ((TextView) accessibleSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(themedColor);
                ColorStateList valueOf = ColorStateList.valueOf(parseColor2);
                accessibleSnackbar.getView().setBackgroundTintList(valueOf);
                accessibleSnackbar.setActionTextColor(themedColor);
                Button button = accessibleSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
                if (!TextUtils.isEmpty("more\ninfo")) {
                    button.setVisibility(View.VISIBLE);
                    button.setText("more\ninfo");
                    final View.OnClickListener onClickListener2 = onClickListener;
                    // The action dismisses the snackbar before calling onClickListener with the
                    // action button as the view; with a null listener it only dismisses.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View view) {
                            accessibleSnackbar.dismiss();
                            View.OnClickListener onClickListener3 = onClickListener2;
                            if (onClickListener3 != null) {
                                onClickListener3.onClick(view);
                            }
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                    button.setOnClickListener(null);
                }
                // 1 is ANIMATION_MODE_FADE.
                accessibleSnackbar.setAnimationMode(1);
                this.snackbar = accessibleSnackbar;
                accessibleSnackbar.show();
                return;
            }
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Typeface typeface = ToastStyle.typeface;
        // The toast gets the inflated custom layout as its view, so its own text argument is not
        // what the user sees.
        Toast makeText = Toast.makeText(activity, "", 1);
        View inflate = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(ToastLayoutIds.toast_layout, (ViewGroup) null);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(ToastIds.toast_root);
        ImageView imageView = (ImageView) inflate.findViewById(ToastIds.toast_icon);
        TextView textView = (TextView) inflate.findViewById(ToastIds.toast_text);
        NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) g5_2.m(activity, ToastDrawables.toast_frame);
        // The frame drawable is tinted with the same background color the snackbar path uses.
        ninePatchDrawable.setColorFilter(parseColor2, PorterDuff.Mode.SRC_IN);
        inflate.setBackground(ninePatchDrawable);
        imageView.setVisibility(View.GONE);
        textView.setText(str);
        textView.setTextColor(themedColor);
        textView.setTypeface(ToastStyle.typeface);
        textView.setTextSize(2, ToastStyle.textSize);
        makeText.setView(inflate);
        // When queueing is off, the previously recorded toast is cancelled and this one is
        // recorded, so each new toast replaces the last one.
        if (!ToastStyle.allowQueue) {
            Toast toast = ToastStyle.lastToast;
            if (toast != null) {
                toast.cancel();
            }
            ToastStyle.lastToast = makeText;
        }
        // A stored gravity or offset of -1 keeps the toast's own default for that value; for
        // example, an xOffset of -1 takes makeText.getXOffset().
        int i = ToastStyle.gravity;
        if (i == -1) {
            i = makeText.getGravity();
        }
        int i2 = ToastStyle.xOffset;
        if (i2 == -1) {
            i2 = makeText.getXOffset();
        }
        int i3 = ToastStyle.yOffset;
        if (i3 == -1) {
            i3 = makeText.getYOffset();
        }
        makeText.setGravity(i, i2, i3);
        makeText.show();
    }
}
