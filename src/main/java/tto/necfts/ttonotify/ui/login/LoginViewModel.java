/*
 * Turns each password edit into a LoginFormState posted to observers. A password that is null or
 * only whitespace gets the invalid_password error; anything else is valid.
 */
package tto.necfts.ttonotify.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import tto.necfts.ttonotify.R;

/**
 * Validates the login form: a blank password is invalid.
 */
public class LoginViewModel extends ViewModel {
    private final MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();

    public LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    /**
     * setValue must run on the main thread. For example, "  " trims to empty and is invalid, while
     * " a " is valid.
     */
    public void loginDataChanged(String password) {
        if (password == null || password.trim().isEmpty()) {
            loginFormState.setValue(new LoginFormState(R.string.invalid_password));
        } else {
            loginFormState.setValue(new LoginFormState(true));
        }
    }
}
