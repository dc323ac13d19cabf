/*
 * A clickable text span on the sign-in screen whose actionId picks both what a click does and how
 * the text is drawn. Action 0 opens registration if the terms check passes, action 1 flips the
 * terms state, and any other id opens a privacy page in an external viewer. Only action 1 changes
 * its look, drawing as plain colored text instead of a default link.
 */
package app.accountui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.listeners.AppSettings;
import app.model2.Language;

import com.torrefen.lite.R;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.ASignIn;

public final class SignInLinkSpan extends ClickableSpan {
    public final ASignIn signIn;
    public final int actionId;

    public SignInLinkSpan(ASignIn activity, int actionId) {
        super();
        this.actionId = actionId;

        this.signIn = activity;
    }

    @Override
    public final void onClick(View widget) {
        switch (actionId) {
            case 0: {
                //нажали на ссылку регистрации
                if (!signIn.checkTermsAccepted(true))
                    return;

                Intent intent2 = new Intent(signIn, ARegister.class);
                // Registration is started and then this screen finishes, so going back from
                // registration does not return to sign-in.
                signIn.startActivityForResult(intent2, 0);

                signIn.finish();
            }
            break;

            case 1: {
                //нажали на checkbox принять условия соглашения
                signIn.setTermsChecked(!signIn.checkTermsAccepted(false));
            }
            break;

            default: {
                //нажали на ссылку terms and privacy
                Language language = signIn.getDependencies().getLanguageSettings().getLanguageEnum(signIn);
                String url;

                signIn.getDependencies().getAppFlags().getClass();
                // Only the Russian language gets the Russian page; every other language falls back
                // to the English one.
                if (language == Language.RUSSIAN) {
                    signIn.getDependencies().getAppFlags().getClass();
                    url = "http://app.example/documentation/import/ru_privacy.html";
                } else {
                    url = "http://app.example/documentation/import/en_privacy.html";
                }

                // Any Exception is caught, so a missing viewer app or a bad URI only prints a
                // stack trace.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    signIn.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        switch (actionId) {

            case 1:
                // The parent call first applies the default link style; then the underline is
                // turned off and the themed color_2 replaces the link color.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(AppSettings.getThemedColorValue(signIn, R.color.color_2));
                break;

            default:
                super.updateDrawState(ds);
        }
    }
}
