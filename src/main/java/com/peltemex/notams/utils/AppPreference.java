/*
 * Wraps one private SharedPreferences file, named by the pref_name string resource, behind a
 * single shared instance. Every setter writes through one long-lived Editor and commits
 * synchronously before returning. Getters supply fixed defaults: an empty string, false or 0.
 * NotamSection lists are stored as a Gson JSON string and read back through the same string
 * getter. A first-installation flag reads true until setFirstTimeInstallation stores false.
 */
package com.peltemex.notams.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltemex.notams.R;
import com.peltemex.notams.businessobjects.NotamSection;

import java.lang.reflect.Type;
import java.util.List;

public class AppPreference {

    /**
     * Created by the first getInstance call and kept for the process's life, so it holds that
     * first Context and ignores contexts passed later.
     */
    private static AppPreference instance = null;

    private Context mContext = null;

    private SharedPreferences preferences = null;

    /**
     * A single Editor reused by every write; each write commits right away, so no edits stay
     * pending between calls.
     */
    private SharedPreferences.Editor settings = null;

    private static final String FIRST_TIME_INSTALLATION = "firstTimeInstallation";

    private AppPreference(Context context) {
        this.mContext = context;
        this.preferences = context.getSharedPreferences(context.getResources().getString(R.string.pref_name), Context.MODE_PRIVATE);
        if (this.preferences != null) {
            this.settings = preferences.edit();
        }
    }

    public static AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference(context);
        }
        return instance;
    }

    /**
     * commit blocks until the value is written; its success result is discarded.
     */
    public void setPreference(String key, String value) {
        this.settings.putString(key, value);
        this.settings.commit();
    }

    public void setPreference(String key, boolean value) {
        this.settings.putBoolean(key, value);
        this.settings.commit();
    }

    /**
     * The Integer and Long overloads unbox their argument, so passing null throws
     * NullPointerException.
     */
    public void setPreference(String key, Integer value) {
        this.settings.putInt(key, value);
        this.settings.commit();
    }

    public void setPreference(String key, Long value) {
        this.settings.putLong(key, value);
        this.settings.commit();
    }

    /**
     * The list is stored as its JSON text under the given key and replaces any earlier value.
     */
    public void saveNotamSections(String key, List<NotamSection> notamSections) {
        Gson gson = new Gson();
        String json = gson.toJson(notamSections);
        setPreference(key, json);
    }

    public String getStringFromPreference(String key) {
        return this.preferences.getString(key, "");
    }

    public boolean getBooleanFromPreference(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public Integer getIntegerFromPreference(String key) {
        return this.preferences.getInt(key, 0);
    }

    public Long getLongFromPreference(String key) {
        return this.preferences.getLong(key, 0);
    }

    /**
     * A key that was never saved hands the default empty string to Gson instead of JSON.
     */
    public List<NotamSection> getNotamSectionsFromPreference(String key) {
        Gson gson = new Gson();
        String json = getStringFromPreference(key);
        Type type = new TypeToken<List<NotamSection>>(){}.getType();
        return gson.fromJson(json, type);
    }

    public void remove(String key) {
        this.settings.remove(key);
        this.settings.commit();
    }

    public boolean isFirstTimeInstallation() {
        return this.preferences.getBoolean(FIRST_TIME_INSTALLATION, true); //If the value doesn't exist, it will return 'true'
    }

    /**
     * After this commit the flag reads false; only remove with the same key brings back the
     * default of true.
     */
    public void setFirstTimeInstallation() {
        this.settings.putBoolean(FIRST_TIME_INSTALLATION, false);
        this.settings.commit();
    }
}
