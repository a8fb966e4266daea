package com.mireto.life_care.general;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's message dialogs: each shows its message with an OK button that closes it.
 */
public class CustomDialog {

    public void showDialog(Context ctx, String msg) {
        new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("OK", null).show();
    }

    public void showsuccessDialog(Context ctx, String title, String msg) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
    }

    public void showConnectionError(Context ctx, String msg) {
        new AlertDialog.Builder(ctx).setTitle("No connection").setMessage(msg).setPositiveButton("OK", null).show();
    }
}
