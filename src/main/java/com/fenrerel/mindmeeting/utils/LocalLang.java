/*
 * Stores the chosen language code in a private SharedPreferences file and derives the current
 * language from it, falling back to the device locale. applyLang saves the choice, pushes it
 * through applyTo into the application's resources and every open activity's resources, then
 * recreates those activities.
 */
package com.fenrerel.mindmeeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenrerel.mindmeeting.MyApp;

import java.util.Locale;

/**
 * The app's UI language, "en" or "zh". A choice is kept across starts and applied to every
 * activity's resources as it is created.
 */
public class LocalLang {
    private static final String PREFS = "local_lang";
    private static final String KEY_LANG = "lang";

    /** "en" or "zh": the language chosen in the app, else the device's. */
    public static String getCurrentLang() {
        String lang = prefs().getString(KEY_LANG, null);
        if (lang == null) {
            lang = Locale.getDefault().getLanguage();
        }
        // Every language other than Chinese maps to "en": a stored "fr" or a Japanese device both
        // give "en".
        return Locale.CHINESE.getLanguage().equals(lang) ? "zh" : "en";
    }

    /**
     * Switches the UI to the language; does nothing when it is already the current one.
     * Open activities are recreated so they show the new strings.
     */
    public static void applyLang(String lang) {
        // Comparing with the current language avoids recreating every activity when nothing would
        // change.
        if (lang == null || lang.equals(getCurrentLang())) {
            return;
        }
        // Saved before applyTo runs, because applyTo reads the language back through
        // getCurrentLang.
        prefs().edit().putString(KEY_LANG, lang).apply();
        MyApp app = MyApp.getApp();
        applyTo(app.getResources());
        for (Activity activity : app.getActivities()) {
            applyTo(activity.getResources());
            activity.recreate();
        }
    }

    /** Puts the current language into the configuration of these resources. */
    public static void applyTo(Resources resources) {
        Locale locale = new Locale(getCurrentLang());
        // Also sets the process-wide default locale, so locale-aware formatting follows the
        // choice.
        Locale.setDefault(locale);
        // A copy of the configuration gets the new locale and is then written back with
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static SharedPreferences prefs() {
        return MyApp.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
