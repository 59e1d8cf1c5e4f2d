/*
 * Holds four static resource ids that the setters fill, and builds message and progress dialogs
 * from them. Each create method reads the values current at that moment, so the setters must run
 * before the first dialog is built. createMsgDialog fills or hides the icon, title, message and
 * buttons of the message layout. It routes both buttons through button(), which closes the dialog
 * before calling the caller's listener. createProgressDialog only sets the text, cancelability and
 * cancel listener. Neither method shows the dialog; the caller does.
 */
package com.dalmedex.alian.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmedex.alian.R;

/**
 * Builds the app's message and progress dialogs from the layouts and themes set at start-up.
 */
public class DialogProxy {

    /**
     * These four fields are static, so every dialog built later in the process uses the last
     * values set, and each stays 0 until its setter is called.
     */
    private static int msgDialogLayoutRes;
    private static int msgDialogTheme;
    private static int progressDialogLayoutRes;
    private static int progressDialogTheme;

    public static void setMsgDialogLayoutRes(int layoutRes) {
        msgDialogLayoutRes = layoutRes;
    }

    public static void setMsgDialogTheme(int theme) {
        msgDialogTheme = theme;
    }

    public static void setProgressDialogLayoutRes(int layoutRes) {
        progressDialogLayoutRes = layoutRes;
    }

    public static void setProgressDialogTheme(int theme) {
        progressDialogTheme = theme;
    }

    /**
     * A message dialog. A zero icon, a null title or a null cancel text leaves that part out; each
     * button runs its listener, if any, and closes the dialog.
     */
    public static Dialog createMsgDialog(Context context, int iconRes, String title, String msg,
                                         String cancelText, String okText,
                                         View.OnClickListener onCancel, View.OnClickListener onOk,
                                         boolean cancelable) {
        Dialog dialog = new Dialog(context, msgDialogTheme);
        dialog.setContentView(msgDialogLayoutRes);
        dialog.setCancelable(cancelable);
        ImageView icon = dialog.findViewById(R.id.msg_dialog_icon);
        // The icon view is optional in the layout, but the title, message and both buttons are
        // looked up and used without a null check.
        if (icon != null) {
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        TextView titleView = dialog.findViewById(R.id.msg_dialog_title);
        titleView.setText(title);
        // A null title is still passed to setText, and the view is then hidden, so nothing from an
        // earlier value shows.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.msg_dialog_detail_msg)).setText(msg);
        TextView left = dialog.findViewById(R.id.msg_dialog_btn_left);
        TextView right = dialog.findViewById(R.id.msg_dialog_btn_right);
        // Only the left button can be hidden; the right one always shows, even when okText is
        // null.
        if (cancelText == null) {
            left.setVisibility(View.GONE);
        } else {
            left.setText(cancelText);
        }
        right.setText(okText);
        // Both buttons get a listener even when the left one is hidden, so a null onCancel or onOk
        // still closes the dialog on click.
        left.setOnClickListener(button(dialog, onCancel));
        right.setOnClickListener(button(dialog, onOk));
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, String msg,
                                              DialogInterface.OnCancelListener onCancel, boolean cancelable) {
        Dialog dialog = new Dialog(context, progressDialogTheme);
        dialog.setContentView(progressDialogLayoutRes);
        ((TextView) dialog.findViewById(R.id.progress_dialog_msg)).setText(msg);
        dialog.setCancelable(cancelable);
        // With cancelable false, back press does not cancel the dialog, so onCancel runs only when
        // code calls cancel().
        dialog.setOnCancelListener(onCancel);
        return dialog;
    }

    private static View.OnClickListener button(Dialog dialog, View.OnClickListener listener) {
        // dismiss runs before the listener, so a listener that opens another dialog acts after
        // this one has already been asked to close.
        return v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        };
    }
}
