/*
 * Variant of BaseActivity with no custom title bar; the flag must be set before super.onCreate.
 */
package com.ixsatia.teacherhelper.base;

import android.os.Bundle;

public class NoTitleBaseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        titleBarEnabled = false;
        super.onCreate(savedInstanceState);
    }
}
