/*
 * Keeps the running Application in a static field set in attachBaseContext, starts ACRA crash
 * reporting there, and hands out its application context to code that has no Context of its own.
 */
package com.lorvorix.driver;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.AcraHttpSender;
import org.acra.sender.HttpSender;

@AcraHttpSender(httpMethod = HttpSender.Method.POST,
        uri = "https://ride-app.example/api/log_error")

public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        instance = this;

        ACRA.init(this);
    }

    public static Context getContext(){
        // This works only after attachBaseContext has run; before that, instance is null and this
        // call throws NullPointerException.
        return instance.getApplicationContext();
    }


}
