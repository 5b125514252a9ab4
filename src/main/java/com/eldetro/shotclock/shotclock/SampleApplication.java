package com.eldetro.shotclock.shotclock;

import android.app.Application;
import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

/**
 * The app's Application, named in the manifest: it creates the one RxBleClient that the app uses.
 */
public class SampleApplication extends Application {

    private RxBleClient rxBleClient;

    public static RxBleClient getRxBleClient(Context context) {
        SampleApplication application = (SampleApplication) context.getApplicationContext();
        return application.rxBleClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rxBleClient = RxBleClient.create(this);
    }
}
