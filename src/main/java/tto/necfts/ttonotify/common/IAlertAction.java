/*
 * Callbacks for a dialog's positive and negative buttons.
 */
package tto.necfts.ttonotify.common;

import android.content.DialogInterface;

public interface IAlertAction {
    void PositiveMethod(DialogInterface dialog, int id);

    void NegativeMethod(DialogInterface dialog, int id);
}
