/*
 * A clickable text span that opens an email chooser and then dismisses its dialog. Mode 0 composes
 * an offer to help translate, with the current language's title appended to the body. Mode 1
 * composes a general feedback mail whose subject ends with the app name. The dialog sits in slot 0
 * of an array that is read at click time, so the slot can be filled after the span is built; a
 * null slot skips the dismissal.
 */
package app.importer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import app.model2.Language;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

public final class FeedbackLinkSpan extends ClickableSpan {
    public final int mode;
    public final AProperty property;
    public final Dialog[] dialog;

    public FeedbackLinkSpan(AProperty property, Dialog[] dialog, int mode) {
        this.mode = mode;

        this.property = property;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog openDialog;
        // Modes other than 0 and 1 send nothing and leave the dialog open.
        switch (this.mode) {
            case 0: {
                AProperty property = this.property;
                Language language = property.appContainer.getLanguageRepository().findLanguage(property);
                String baseBody = property.getResources().getString(R.string.i_want_to_help_translate_2);
                // If no language is found, the body is just the base sentence; otherwise it
                // becomes "<base> - <language title>".
                if (language != null) {
                    baseBody = ViewStyler.concatWithSeparator(baseBody, " - ").append(property.getResources().getString(language.titleRes)).toString();
                }

                Intent intent = new Intent("android.intent.action.SENDTO");
                // SENDTO with a bare mailto: address limits the chooser to email apps, and the
                // recipient comes from the EMAIL extra.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@app.example"});
                intent.putExtra("android.intent.extra.SUBJECT", property.getResources().getString(R.string.i_want_to_help_translate_1));
                intent.putExtra("android.intent.extra.TEXT", baseBody);
                // The chooser title reuses the subject text.
                property.startActivity(Intent.createChooser(intent, property.getResources().getString(R.string.i_want_to_help_translate_1)));
                openDialog = this.dialog[0];
                if (openDialog != null) {
                    openDialog.dismiss();
                }
                break;
            }
            case 1: {
                Context context = this.property;
                String baseSubject = context.getResources().getString(R.string.application_feedback);
                // The subject reads "<feedback title> - <app name>" and also serves as the chooser
                // title; this mail carries no body text.
                baseSubject = ViewStyler.concatWithSeparator(baseSubject, " - ").append(context.getResources().getString(R.string.app_name)).toString();
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@app.example"});
                intent.putExtra("android.intent.extra.SUBJECT", baseSubject);
                context.startActivity(Intent.createChooser(intent, baseSubject));
                openDialog = this.dialog[0];
                if (openDialog != null) {
                    openDialog.dismiss();
                }
            }
        }
    }
}
