/*
 * Dispatches clicks on the sign-in screen through one integer actionId fixed at construction. The
 * actions cover terms toggling, error reporting, Facebook, Google and email sign-in, field
 * clearing and password recovery. Several actions create new instances of this class with other
 * ids as callbacks, so one click can lead to another action later. For example, action 11 hands
 * actions 3 and 4 to the Facebook helper, and action 12 hands action 7 to the server task. The
 * three sign-in starts return early unless the terms check passes.
 */
package app.accountui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.auth.AuthManager;
import app.clicklistener.ClickDispatcher;
import app.dictionary.DictionaryServerTask;
import app.listeners.AppSettings;
import app.listeners.DispatchClickListener2;
import styling.ViewStyler;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.torrefen.lite.R;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserRecovery;

import java.util.Date;
import java.util.regex.Pattern;

public final class SignInClickListener implements View.OnClickListener {
	
	public final ASignIn signIn;
	public final int actionId;

	public SignInClickListener(ASignIn signIn, int actionId) {
		this.actionId = actionId;

		this.signIn = signIn;
	}

	@Override
	public final void onClick(View v) {

		switch (actionId) {

			case 0:
			signIn.finish();
			break;

			case 1:
			// The value from checkTermsAccepted(false) is inverted and stored, so each click flips
			// the terms state; action 6 repeats this.
			signIn.setTermsChecked(!signIn.checkTermsAccepted(false));
			break;

			case 2:
			//Если мы все еще в этом окне активити, то сбрасываем форму и выводим сообщение об ошибке
			if (signIn.isResumed) {
				signIn.resetSignInForm();

				signIn.getDependencies().getDialogs().showError(signIn, R.string.error_connecting_to_server_2,
						null);
			}
			break;

			case 3: {
				//пользователь авторизовался в фейсбуке
				signIn.showProgress();

				// Three empty slots are shared between the Facebook helper call and
				// ClickDispatcher action 15, so whatever is stored in them is what the dispatcher
				// reads. Action 5 of this class is passed as the other callback.
				final String[] sessionData = new String[]{null, null, null};

				final Date accessTokenDate = AccessToken.m;
				signIn.getFacebookHelper().loginWithFacebook(g4.u_2.g(),  sessionData,
								new ClickDispatcher(15, signIn, sessionData),
								new SignInClickListener(signIn, 5)
				);
			}
			break;

			case 4:  {
				//не удалось войти в фейсбук - выводим сообщение об ошибке
				signIn.resetSignInForm();

				signIn.getDependencies().getDialogs().showError(signIn, R.string.error_connecting_to_facebook,
						null);
			}
			break;

			case 5: {
				signIn.showProgress();

				// Unlike action 3, no session data reaches handleFacebookResult here; all three
				// arguments are null.
				signIn.handleFacebookResult(null,null,null);
			}
			break;

			case 6: {
				//нажали на check box о согласии с условиями
				signIn.setTermsChecked(!signIn.checkTermsAccepted(false));
			}
			break;

			case 7: {
				//ошибка на сервере - выводим сообщение об ошибке
				if (signIn.isResumed) {
					signIn.resetSignInForm();

					signIn.getDependencies().getDialogs().showError(signIn, R.string.error_connecting_to_server_2,
							null);
				}
			}
			break;

			case 8:{
				//пользователь и пароль введены корректно, но пользователя не удалось найти
				if (signIn.isResumed) {
					signIn.resetSignInForm();

					signIn.getDependencies().getDialogs().showError(signIn, R.string.user_not_finded_in_the_cloud_by_email_and_pass,
							null);
				}
			}
			break;

			case 9:{
				if (signIn.isResumed) {
					signIn.resetSignInForm();

					signIn.getDependencies().getDialogs().showError(signIn, R.string.error_connecting_to_server_2,
							null);
				}
			}
			break;

			case 10: {
				//вход с помощью Google
				if (!signIn.checkTermsAccepted(true)) {
					return;
				}

				//обнуляем данные пользователя
				signIn.userInfo = null;

				//отображаем сообщение о процессе загрузки данных
				signIn.showProgress();

				// The client is created only when none is cached and is then stored on the helper,
				// so later Google clicks reuse it.
				final AuthManager googleHelper = signIn.getGoogleHelper();
				r6.a_2 client = (r6.a_2) googleHelper.googleClient;
				if (client == null) {
					client = w3.j.f((Context) googleHelper.context, (GoogleSignInOptions) googleHelper.signInOptions);
				}
				googleHelper.googleClient = client;

				//выбираем intent входа в зависимости от доступной реализации
				v6.b_2 apiOptions = client.e;
				Context clientContext = client.b;
				// The int from the client selects the intent. A value of 0 throws a
				// NullPointerException. A value of 3 sets the APPAUTH_SIGN_IN action, 4 keeps the
				// intent as built, and any other value sets the NO_IMPL action. For example, 4
				// gives index 3, which skips both action overrides.
				int implementation = client.e();
				int implementationIndex = implementation - 1;
				if (implementation == 0) {
					throw null;
				}

				Intent intent;
				if (implementationIndex != 2) {
					if (implementationIndex != 3) {
						GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
						s6.g_2.a.c("getNoImplementationSignInIntent()");
						intent = s6.g_2.a(clientContext, options);
						intent.setAction("com.google.android.gms.auth.NO_IMPL");
					} else {
						intent = s6.g_2.a(clientContext, (GoogleSignInOptions) apiOptions);
					}
				} else {
					GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
					s6.g_2.a.c("getFallbackSignInIntent()");
					intent = s6.g_2.a(clientContext, options);
					intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
				}

				// The Google sign-in reply comes back under request code 1000.
				signIn.startActivityForResult(intent, 1000);
			}
			break;

			case 11: {
				//вход с помощью фэйссбук
				if (!signIn.checkTermsAccepted(true)) {
					return;
				}

				//обнуляем данные пользователя
				signIn.userInfo = null;

				//отображаем сообщение о процессе загрузки данных
				signIn.showProgress();

				// Actions 3 and 4 of this class are passed as the two callbacks: action 3
				// continues the Facebook login, and action 4 resets the form with a Facebook
				// error.
				signIn.getFacebookHelper().loginWithCallbacks(new SignInClickListener(signIn, 3), new SignInClickListener(signIn, 4));
			}
			break;

			case 12: {
				//Логинимся по email и паролю
				if (!signIn.checkTermsAccepted(true)) {
					return;
				}

				String email = null;
				if (signIn.emailField.getText() != null) {
					final AppSettings appSettings = signIn.getDependencies().getSettings();
					email = ViewStyler.getTrimmedText(signIn.emailField, appSettings);
				}

				String pass = null;

				final Editable passwordEditable = signIn.passwordField.getText();
				if (passwordEditable != null) {
					final AppSettings appSettings = signIn.getDependencies().getSettings();
					pass = ViewStyler.getTrimmedText(signIn.passwordField, appSettings);
				}

				if (email == null || email.length() < 6 ||
						!email.contains("@") ||
						!email.contains(".") || !Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {

					signIn.getDependencies().getDialogs().showError(signIn, R.string.need_to_input_correct_email,
							null);
					return;
				}

				// The password is only checked for null, unlike registration, which also requires
				// a strength score of at least 2.
				if (pass == null) {
					signIn.getDependencies().getDialogs().showError(signIn, R.string.need_to_input_correct_password,
							null);
					return;
				}

				//отображаем сообщение о процессе загрузки данных
				signIn.showProgress();

				// The one-slot errors array is shared by the server task and
				// DispatchClickListener2, which is reached through ClickDispatcher action 16 on
				// success; failure goes to action 7 of this class.
				final String[] errors = new String[]{null};


				final DispatchClickListener2 onFinishSignIn =
						new DispatchClickListener2(6, signIn, errors, email);

				final ClickDispatcher onFinish = new ClickDispatcher(16, signIn, onFinishSignIn);

				final SignInClickListener onError = new SignInClickListener(signIn, 7);

				new DictionaryServerTask(signIn, pass, errors, signIn.getCacheManager(), signIn.getDependencies(), onFinish, onError).execute(new String[0]);
			}
			break;

			case 13: {
				//email field - очистка
				signIn.emailField.setText("");
				signIn.emailField.requestFocus();

				InputMethodManager imm = (InputMethodManager) signIn.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(signIn.emailField, InputMethodManager.SHOW_IMPLICIT);
				}
			}
			break;

			case 14: {
				//email field - скрываем клавиатуру
				signIn.hideKeyboard(signIn.emailField);
			}
			break;

			case 15: {
				//password field - очистка
				signIn.passwordField.setText("");
				signIn.passwordField.requestFocus();

				InputMethodManager imm = (InputMethodManager) signIn.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(signIn.passwordField, InputMethodManager.SHOW_IMPLICIT);
				}
			}
			break;

			// Any id outside 0 to 15 opens password recovery. It passes the email field's raw,
			// untrimmed text (or null) under the email key, with request code 3829.
			default:
			//если забыли пароль
			Intent intent2 = new Intent(signIn, AUserRecovery.class);
			intent2.putExtra("email", signIn.emailField.getText() != null ? signIn.emailField.getText().toString() : null);

			signIn.startActivityForResult(intent2, 3829);
		}
	}
}
