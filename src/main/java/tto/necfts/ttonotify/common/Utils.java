/*
 * Static helpers for alert dialogs, a multi-choice dialog that forwards clicks to an
 * IAlertActionButton, date strings, Gson conversion between objects and JSON, and mapping null to
 * an empty string. The dialog helpers show the dialog at once, so they must be called on the UI
 * thread with a context that can show a dialog.
 */
package tto.necfts.ttonotify.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {

    /**
     * Shows only a message and a negative button with no callback, so the button only dismisses
     * the dialog.
     */
    public static void createDialog(Context mContext, String msg, String negativeBtnCaption, boolean isCancelable) {
        createDialog(mContext, null, msg, null, negativeBtnCaption, isCancelable, null);
    }

    public static void createDialog(Context mContext, String msg, String negativeBtnCaption, boolean isCancelable, IAlertAction target) {
        createDialog(mContext, null, msg, null, negativeBtnCaption, isCancelable, target);
    }

    /**
     * A null caption leaves that button out. A null target is allowed; the buttons then only
     * dismiss the dialog.
     */
    public static void createDialog(Context mContext, String title, String msg, String positiveBtnCaption, String negativeBtnCaption, boolean isCancelable, IAlertAction target) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        Drawable drawable = mContext.getResources().getDrawable(android.R.drawable.ic_dialog_alert, null);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        // The builder is made non-cancelable, but the dialog's own setCancelable below replaces
        // this with isCancelable.
        builder.setCancelable(false);
        builder.setIcon(drawable);

        AlertDialog dialog = builder.create();
        if (positiveBtnCaption != null)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveBtnCaption, (di, which) -> {
                if (target != null)
                    target.PositiveMethod(di, which);
            });
        if (negativeBtnCaption != null)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeBtnCaption, (di, which) -> {
                if (target != null)
                    target.NegativeMethod(di, which);
            });

        dialog.setCancelable(isCancelable);
        dialog.show();
        // The current window attributes are copied first so that only the width changes, to the
        // full screen width, once the dialog is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(lp);

        // The buttons exist only after show(). Giving each one weight 1, a wrap-content width and
        // 5 px margins makes them share the button row.
        if (positiveBtnCaption != null) {
            Button positiveButton = (dialog).getButton(
                    DialogInterface.BUTTON_POSITIVE);
            LinearLayout.LayoutParams myp = (LinearLayout.LayoutParams)
                    positiveButton.getLayoutParams();
            myp.weight = 1;
            myp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            myp.setMargins(5, 5, 5, 5);
            positiveButton.setLayoutParams(myp);
        }
        if (negativeBtnCaption != null) {
            Button NegativeButton = (dialog).getButton(
                    DialogInterface.BUTTON_NEGATIVE);
            LinearLayout.LayoutParams mynp = (LinearLayout.LayoutParams)
                    NegativeButton.getLayoutParams();
            mynp.weight = 1;
            mynp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mynp.setMargins(5, 5, 5, 5);
            NegativeButton.setLayoutParams(mynp);
        }
        // On a cancelable dialog, a back press or an outside tap is reported to NegativeMethod
        // with id 0, the same handler as the negative button.
        if (isCancelable)
            dialog.setOnCancelListener(dialog1 -> {
                if (target != null)
                    target.NegativeMethod(dialog1, 0);
            });
    }

    /**
     * Each toggle reaches CheckMethod with the item index as it happens. checkedItems sets the
     * initial ticks, and the OK and Cancel buttons are added only when their flags are set.
     */
    public static void createDialogMultiChoice(Context context
            , String title
            , String[] items
            , boolean[] checkedItems
            , boolean isCancel
            , boolean useOKbtn
            , boolean useCancelBtn
            , IAlertActionButton target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> {
            target.CheckMethod(dialog, which, isChecked);
        });
        builder.setCancelable(isCancel);
        builder.setTitle(title);
        if (useOKbtn)
            builder.setPositiveButton("OK", (dialog, which) -> {
                target.PositiveMethod(dialog, which);
            });
        if (useCancelBtn)
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                target.NegativeMethod(dialog, which);
            });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static String getCurrentDateString() {
        // Uses the device's default time zone and locale through Calendar.getInstance and
        // SimpleDateFormat.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        return formatter.format(cal.getTime());
    }

    /**
     *
     * @param y
     * @param m month number 0-11
     * @param d
     * @return string %y-%m-%d
     */
    public static String formatNumberToDateString(int y, int m, int d) {
        // The month is shifted to 1-based and zero-padded, while the year is printed as given, so
        // y=7, m=0, d=5 gives "7-01-05".
        return String.format("%s-%02d-%02d", y,m+1,d);
    }

    public static String convertObjectToJson(Object Data) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(Data);
        return jsonString;
    }

    /**
     * Builds a new Gson for each call. A null dataJson yields null, and malformed text throws
     * Gson's JsonSyntaxException.
     */
    public static <S> S convertJsonToObject(String dataJson, Class<S> classInstance) {
        Gson gson = new Gson();
        return gson.fromJson(dataJson, classInstance);
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    public static String null2Blank(String val) {
        String returnVal = val;
        if(val == null){
            returnVal = "";
        }
        return returnVal;
    }
}
