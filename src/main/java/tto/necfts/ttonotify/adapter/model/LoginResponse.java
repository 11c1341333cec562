package tto.necfts.ttonotify.adapter.model;

/**
 * Answer of loginByStaff: staff is null when no staff matches the password.
 */
public class LoginResponse {
    private Staff staff;

    public Staff getStaff() {
        return staff;
    }
}
