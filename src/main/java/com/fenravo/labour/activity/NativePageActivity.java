/*
 * An activity whose onCreate only calls the base implementation, with no layout or behaviour of
 * its own.
 */
package com.fenravo.labour.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NativePageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
