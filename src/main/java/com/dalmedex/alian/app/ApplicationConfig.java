/*
 * Lazily created singleton that caches one string, textcalltips, kept in a private
 * SharedPreferences file named "ApplicationConfig". The getter loads it from preferences only
 * while the cached value is null, and the setter writes it synchronously with commit. Both use
 * ALianApplication.getContext(), so they need the application's onCreate to have run.
 */
package com.dalmedex.alian.app;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationConfig {
    private static ApplicationConfig instance;
    private String textcalltips;
    private ApplicationConfig(){}
    public static ApplicationConfig getInstance(){
        if (instance == null){
            instance = new ApplicationConfig();
        }
        return instance;
    }

    public String getTextCallTips(){
        // A stored value that is missing keeps the cache null, so every call reads preferences
        // again.
        if (textcalltips == null){
            textcalltips = ALianApplication.getContext().getSharedPreferences("ApplicationConfig",Context.MODE_PRIVATE)
                    .getString("textcalltips",null);
        }
        return textcalltips;
    }
    public void setTextcalltips(String textcalltips){
        this.textcalltips = textcalltips;
        // Setting null clears only the cache, so the next get reloads the previously stored value.
        if (textcalltips != null){
            SharedPreferences sp = ALianApplication.getContext().getSharedPreferences("ApplicationConfig",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("textcalltips",textcalltips);
            editor.commit();
        }
    }
}
