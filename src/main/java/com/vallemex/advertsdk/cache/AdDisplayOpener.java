package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.Intent;

import com.vallemex.advertsdk.ui.AdDisplayActivity;
import com.vallemex.advertsdk.utils.KKLog;

public class AdDisplayOpener extends AdTask {

    public AdDisplayOpener(long _roi, AdResponse _data) {
        super(_roi, _data);
    }

    @Override
    public void open(Context context) {
        KKLog.i(StringDecoder.decode("", ""));

        Intent intent = new Intent(context, AdDisplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode("", ""), data.content);
        context.startActivity(intent);
    }
}
