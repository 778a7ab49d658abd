/*
 * Shows a list dialog of the given items with its cancel button hidden, passing item clicks to the
 * listener.
 */
package com.veldafen.util;

import android.content.Context;

import me.roadley.fury.widget.dialog.ListDialog;

public class ListDialogs {

    public static void showItems(Context context, String[] items, ListDialog.OnItemClickListener listener) {
        ListDialog dialog = new ListDialog(context);
        dialog.setItems(items);
        dialog.setCancelVisible(false);
        dialog.setOnItemClickListener(listener);
        dialog.show();
    }

}
