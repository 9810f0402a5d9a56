/*
 * Builds the store address from getPackageName() at run time, so it names whatever package the app
 * is installed as. It finishes in onCreate, so this screen is never shown itself.
 */
package com.stream.tv.indezia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens this app's page in the store, then finishes.
 */
public class RateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        finish();
    }
}
