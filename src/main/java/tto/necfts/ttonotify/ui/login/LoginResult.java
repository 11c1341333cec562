package tto.necfts.ttonotify.ui.login;

import tto.necfts.ttonotify.adapter.model.Staff;

/**
 * Authentication result : success (staff on success) or error message.
 */
class LoginResult {
    /**
     * Each constructor sets one field, leaving the other null.
     */
    private Staff success;
    private Integer error;

    LoginResult(Integer error) {
        this.error = error;
    }

    LoginResult(Staff success) {
        this.success = success;
    }

    Staff getSuccess() {
        return success;
    }

    Integer getError() {
        return error;
    }
}
