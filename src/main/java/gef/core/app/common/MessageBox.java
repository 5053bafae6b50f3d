/*
 * Wraps an AlertDialog with a title, a body and two buttons, and routes both button clicks to the
 * one IMessageBoxListener given through setListener.
 */
package gef.core.app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button dialog: the positive button calls accede, the negative calls cancel. Only they close
 * it, so one of the two is always called.
 */
public class MessageBox implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;

    private IMessageBoxListener listener;

    public MessageBox(Context context, String title, String body, String btnName1, String btnName2) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(btnName1, this);
        builder.setNegativeButton(btnName2, this);
        // Not cancelable, so neither the back key nor a touch outside can dismiss the dialog
        // without a callback.
        builder.setCancelable(false);
    }

    /**
     * The dialog is closed before the listener is called; with a null listener it is just closed,
     * and any other button value is ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.cancel();

            if (listener != null) {
                listener.accede();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();

            if (listener != null) {
                listener.cancel();
            }
        }
    }

    public void show() {
        builder.create();
        builder.show();
    }

    public void setListener(IMessageBoxListener listener) {
        this.listener = listener;
    }

    public interface IMessageBoxListener {

        public void accede();

        public void cancel();
    }
}
