/*
 * Starts MainActivity with comeFromDemo set to true and closes itself at once, showing no UI of
 * its own.
 */
package com.symedor.zipunzip.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the home screen marked as coming from here, so that it does not route back.
 */
public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtra("comeFromDemo", true));
        // Finishing right after the start keeps this screen off the back stack.
        finish();
    }
}
