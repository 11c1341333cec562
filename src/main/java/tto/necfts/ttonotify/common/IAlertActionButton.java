/*
 * Callback contract for Utils.createDialogMultiChoice, which forwards OK, Cancel and every item
 * toggle to these three methods.
 */
package tto.necfts.ttonotify.common;

import android.content.DialogInterface;

public interface IAlertActionButton {
    void PositiveMethod(DialogInterface dialog, int id);

    void NegativeMethod(DialogInterface dialog, int id);

    void CheckMethod(DialogInterface dialog, int which, boolean b);
}
