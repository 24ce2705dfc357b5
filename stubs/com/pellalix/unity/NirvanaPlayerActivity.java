/*
 * Stand-in for the game's player activity, where the Unity engine runs; the engine is not rebuilt.
 * It opens and shows a line that says so.
 */
package com.pellalix.unity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NirvanaPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Unity player stand-in");
        setContentView(text);
    }
}
