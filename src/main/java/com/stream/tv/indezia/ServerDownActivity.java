/*
 * Puts the server_down string resource in one code-built TextView as the whole screen. It reads no
 * intent extras, so the text is the same whichever channel led here.
 */
package com.stream.tv.indezia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown instead of a channel while the maintenance flag "maintenis/status" is on.
 */
public class ServerDownActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.server_down);
        setContentView(text);
    }
}
