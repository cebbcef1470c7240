package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Screen opened after a wallpaper is set or saved; it shows the "baths" text that kaartikeya
 * has just written.
 */
public class todays extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView baths = new TextView(this);
        baths.setText(getSharedPreferences("motive", MODE_PRIVATE).getString("baths", ""));
        setContentView(baths);
    }
}
