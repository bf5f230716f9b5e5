package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.Intent;

import com.vallemex.advertsdk.ui.AdDisplayActivity;

public class AdDisplayStarter extends AdTask {

    public AdDisplayStarter(long id, AdResponse data) {
        super(id, data);
    }

    @Override
    public void open(Context context) {
        DebugLogger.info(StringDecryptor.decrypt("", ""));

        Intent intent = new Intent(context, AdDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecryptor.decrypt("", ""), data.content);
        context.startActivity(intent);
    }
}
