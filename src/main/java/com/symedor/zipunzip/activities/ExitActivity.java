/*
 * finishAffinity closes this activity together with the activities below it in the task that share
 * its affinity.
 */
package com.symedor.zipunzip.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Back from home: closes every screen of the app.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
