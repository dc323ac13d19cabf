/*
 * Handles clicks on the registration screen, with the integer actionId fixed at construction
 * deciding what a click does. The low actions report server failures, close the screen, or clear
 * the email and password fields and show or hide the keyboard for them. Any value outside 0 to 7
 * validates the form and starts server registration. That path builds a chain of callbacks around
 * a DictionaryServerTask and reuses this class with action 0 as the failure callback.
 */
package app.accountui;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import app.dictionary.DictionaryServerTask;
import app.listeners.ActionClickListener3;
import app.listeners.AppSettings;
import app.listeners.MultiClickListener;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.ARegister;

import java.util.regex.Pattern;

public final class RegisterClickListener implements View.OnClickListener {

	public final ARegister register;
	public final int actionId;

	public RegisterClickListener(ARegister register, int actionId) {
		this.actionId = actionId;
		this.register = register;
	}

	@Override
	public final void onClick(View v) {

		switch (actionId) {

			case 0: {
				//Ошибка при соединении с сервером
				if (register.visible) {
					register.hideProgress();

					register.getDependencies().getDialogs().showError(register, R.string.error_connecting_to_server_2,
							null);
				}
			}
			break;

			// Action 2 shows the same message as action 0; action 1 differs only in the string it
			// shows.
			case 1: {
				if (register.visible) {
					register.hideProgress();

					register.getDependencies().getDialogs().showError(register, R.string.user_with_this_email_is_already_exist_in_the_cloud,
							null);
				}
			}
			break;

			case 2: {
				if (register.visible) {
					register.hideProgress();

					register.getDependencies().getDialogs().showError(register, R.string.error_connecting_to_server_2,
							null);
				}
			}
			break;

			case 3: {
				//закрываем это окно
				register.finish();
			}
			break;

			case 4: {
				//очистили email
				register.emailInput.setText("");
				// Focus is requested before asking for the soft keyboard, since showSoftInput acts
				// on the focused view; if the input service is missing, the keyboard step is
				// skipped.
				register.emailInput.requestFocus();

				InputMethodManager imm = (InputMethodManager) register.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(register.emailInput, InputMethodManager.SHOW_IMPLICIT);
				}
			}
			break;

			case 5: {
				register.hideKeyboard(register.emailInput);
			}
			break;

			case 6: {
				//очистили password
				register.passInput.setText("");
				register.passInput.requestFocus();

				InputMethodManager imm = (InputMethodManager) register.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(register.passInput, InputMethodManager.SHOW_IMPLICIT);
				}
			}
			break;

			case 7: {
				register.hideKeyboard(register.passInput);
			}
			break;

			default: {
				String email = null;

				final Editable emailEditable = register.emailInput.getText();
				if (emailEditable != null) {
					final AppSettings appSettings = register.getDependencies().getSettings();

					email =  ViewStyler.getTrimmedText(register.emailInput, appSettings);
				}

				String pass = null;

				final Editable passwordEditable = register.passInput.getText();
				if (passwordEditable != null) {
					final AppSettings appSettings = register.getDependencies().getSettings();
					pass =  ViewStyler.getTrimmedText(register.passInput, appSettings);
				}

				if (email == null || email.length() < 6 ||
						!email.contains("@") ||
						!email.contains(".") || !Pattern.compile(".+@.+\\.[a-z]+").matcher(email).matches()) {

					register.getDependencies().getDialogs().showError(register, R.string.need_to_input_correct_email,
							null);
					return;
				}

				// Only the numeric score is checked here; any score below 2 stops submission with
				// an error.
				if (register.getPasswordStrength(pass) < 2) {
					register.getDependencies().getDialogs().showError(register, R.string.for_saving_need_to_input_more_diffucult_password,
							null);
					return;
				}

				//растягиваем затеняющий слой на всю высоту формы
				ViewGroup.LayoutParams layoutParams = register.maskLayout.getLayoutParams();
				// The shading layer is sized to the container's inner height: for example, 1000 px
				// minus 24 top and 24 bottom padding gives 952.
				layoutParams.height = register.phoneContainer.getHeight() - register.phoneContainer.getPaddingTop() - register.phoneContainer.getPaddingBottom();

				//запускаем анимацию подгрузки данных
				Animation rotation = AnimationUtils.loadAnimation(register, R.anim.rotate);
				// Clearing first restarts the spin from the beginning if one is already running.
				register.progressImage.clearAnimation();
				register.progressImage.startAnimation(rotation);

				//отображаем затеняющий слой
				register.maskLayout.setVisibility(View.VISIBLE);

				//отправка на сервер на регистрацию пользователя
				String[] errors = new String[]{null};

				final String email_ =email;
				final MultiClickListener onSuccess= new MultiClickListener(register, errors, email_, 6);

				// On success the task gets ActionClickListener3 action 8, which wraps the
				// MultiClickListener built for the trimmed email. On failure it gets action 0 of
				// this class, which hides progress and shows the connection error.
				final ActionClickListener3 onUserCreated = new ActionClickListener3(8, register, onSuccess);
				final RegisterClickListener onServerError =   new RegisterClickListener(register, 0);

				new DictionaryServerTask(register, pass, errors, register.getSessionStore(), register.getDependencies(), onUserCreated, onServerError).execute(new String[0]);
			}
		}
	}
}
