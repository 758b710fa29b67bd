/*
 * Stand-in for an outside options picker (com.airsaid.pickerviewlibrary, called here under its
 * shrunk names a_2 and a_3; not served by Maven Central): a dialog listing the options; choosing
 * one dismisses it and reports the option's index to the listener in field a.
 */
package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class a_2<T> {

    /** Told the index of the chosen option. */
    public interface a_3 {
        void a(int index);
    }

    public a_3 a;

    private final Context context;
    private ArrayList<T> items = new ArrayList<T>();

    public a_2(Context context) {
        this.context = context;
    }

    /** Sets the options; each is shown by its toString(). */
    public void a(ArrayList<T> items) {
        this.items = items;
    }

    /** Shows the options. */
    public void a() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (a != null) {
                    a.a(which);
                }
            }
        }).show();
    }
}
