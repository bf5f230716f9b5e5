package com.vallemex.advertsdk.cache;

import android.content.Context;
import android.content.Intent;

import com.vallemex.advertsdk.ui.AdDisplayActivity;
import com.vallemex.advertsdk.utils.KKLog;

public class AdDisplayStarter extends AdTask {

    public AdDisplayStarter(long _cpm, AdResponse _data) {
        super(_cpm, _data);
    }

    @Override
    public void open(Context context) {
        KKLog.i(StringDecoder.decode("", ""));

        Intent intent = new Intent(context, AdDisplayActivity.class);
        intent.setFlags(268435456);
        intent.putExtra(StringDecoder.decode("", ""), data.content);
        context.startActivity(intent);
    }
}
