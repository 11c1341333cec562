/*
 * Holds one of two validation outcomes: an Integer password error, which forces isDataValid to
 * false, or a validity flag with a null error.
 */
package tto.necfts.ttonotify.ui.login;

/**
 * Data validation state of the login form.
 */
public class LoginFormState {
    private Integer passwordError;
    private boolean isDataValid;

    public LoginFormState(Integer passwordError) {
        this.passwordError = passwordError;
        this.isDataValid = false;
    }

    public LoginFormState(boolean isDataValid) {
        this.passwordError = null;
        this.isDataValid = isDataValid;
    }

    public Integer getPasswordError() {
        return passwordError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
