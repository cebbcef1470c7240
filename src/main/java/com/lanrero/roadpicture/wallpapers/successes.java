package com.lanrero.roadpicture.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Wait screen that AdManager starts for a result before it shows an ad. It shows the "covered"
 * text for "conscience" milliseconds, then returns RESULT_OK; backing out leaves the result
 * cancelled.
 */
public class successes extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView covered = new TextView(this);
        covered.setText(getIntent().getStringExtra("covered"));
        setContentView(covered);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("conscience", 0));
    }
}
