/*
 * Shows a two-button dialog about app permissions built from dialog_template. The left button
 * opens this app's system details page and leaves the dialog open; the right button and
 * dismissDialog close it and then call PermissionCallback.onPermissionCancel. mDialog ties
 * showDialog to dismissDialog, so showDialog must run first for the close to have any effect.
 */
package com.dalmedex.android.alian.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmedex.android.R;

/**
 * Offers the app's settings page or ignoring. dismissDialog closes the dialog last shown and
 * reports a cancel.
 */
public class PermissionDialog {
    /**
     * Notified on every dismissDialog call, whether or not a dialog was shown.
     */
    private PermissionCallback mCallback;
    /**
     * Holds only the most recent dialog; calling showDialog again replaces the reference, so
     * dismissDialog cannot reach an earlier one.
     */
    private Dialog mDialog;

    public PermissionDialog(PermissionCallback callback) {
        this.mCallback = callback;
    }

    public void showDialog(final Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_template, null);

        View text_root = dialogView.findViewById(R.id.msg_dialog_text_root);
        View btn_root = dialogView.findViewById(R.id.msg_dialog_btn_root);

        TextView mMsgDialogTitle = dialogView.findViewById(R.id.msg_dialog_title);
        TextView mMsgDialogDetailMsg = dialogView.findViewById(R.id.msg_dialog_detail_msg);

        Button mMsgDialogBtnLeft = dialogView.findViewById(R.id.msg_dialog_btn_left);
        mMsgDialogTitle.setText("授权管理");

        // Title and button labels are literal strings; only the body text comes from resources.
        mMsgDialogDetailMsg.setText(R.string.pop_tip);

        mMsgDialogBtnLeft.setText("设置");
        mMsgDialogBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still open when the user comes back
                // from settings.
                startAppSettings(context);
            }
        });

        Button mMsgDialogBtnRight = dialogView.findViewById(R.id.msg_dialog_btn_right);
        mMsgDialogBtnRight.setText("忽略");
        // "忽略" closes the dialog and reports the cancel.
        mMsgDialogBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(context);
            }
        });

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.show();
        mDialog = dialog;
    }

    public void dismissDialog(Context context) {
        // With no dialog shown the dismiss is skipped, but the cancel is still reported.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mCallback.onPermissionCancel(context);
    }

    private void startAppSettings(Context context) {
        // The "package:" URI with this app's package name targets this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
