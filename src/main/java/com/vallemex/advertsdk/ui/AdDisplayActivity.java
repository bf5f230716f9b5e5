/*
 * Activity that shows one string extra from its Intent in a TextView.
 */
package com.vallemex.advertsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.vallemex.advertsdk.R;
import com.vallemex.advertsdk.cache.StringDecryptor;

/**
 * 展示广告下发的内容
 */
public class AdDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_display);
        TextView contentView = findViewById(R.id.ad_display_content);
        // A missing extra gives null, which TextView shows as empty text.
        contentView.setText(getIntent().getStringExtra(StringDecryptor.decrypt("", "")));
    }
}
