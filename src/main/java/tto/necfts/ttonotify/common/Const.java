/*
 * Holds string keys and codes shared across screens: bundle keys, login actions, kitchen status
 * names, message and question type codes, and notification app numbers.
 */
package tto.necfts.ttonotify.common;

public class Const {
    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String LOGIN_ACTION_LOGOUT = "LOGOUT";
    public static final String LOGIN_ACTION_CHANGE_TABLE = "TABLE";
    public static final String STATUS_SERVE = "Serve";
    public static final String STATUS_COOKING = "Cooking";
    public static final String STATUS_NORMAL = "Normal";

    /**
     * Message and question type codes reuse the same values, so a code only has meaning when
     * compared with fields of its own kind.
     */
    public static final String MESSAGE_TYPE_1 = "1";
    public static final String MESSAGE_TYPE_2 = "2";

    public static final String QUESTION_TYPE_ONE = "1";
    public static final String QUESTION_TYPE_TWO = "2";
    public static final String QUESTION_TYPE_THREE = "3";

    public static final String BUNDLE_DATA_JSON = "DATA_JSON";
    public static final String BUNDLE_NOTIFY_FLAG = "NOTIFY_FLAG";
    public static final String BUNDLE_NOTIFICATION_APP_NUMBER = "NOTIFICATION_APP_NUMBER";

    public static final String NOTIFICATION_APP_NUMBER_TTO = "0";
    public static final String NOTIFICATION_APP_NUMBER_SERVICE_POS = "1";


}
