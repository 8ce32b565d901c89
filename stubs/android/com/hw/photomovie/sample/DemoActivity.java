/*
 * Stand-in for the photo-movie library's sample screen (com.hw.photomovie), not served by a
 * registry here. A plain screen with a TextView saying it is the photo movie screen; it makes no
 * movies.
 */
package com.hw.photomovie.sample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Photo movie screen");
        setContentView(text);
    }
}
