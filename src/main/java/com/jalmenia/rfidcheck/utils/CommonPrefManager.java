/*
 * Stores the app's settings in one private SharedPreferences file named by prefsName, behind a
 * single shared instance returned by getInstance. Public getters and setters each map one setting
 * to a fixed key and pass through private typed helpers. Those helpers open the preferences, and
 * one shared editor, on first use, so once getInstance has run the calls can come in any order.
 * Setters write with apply, while clearPreference commits synchronously. The quantity map is saved
 * as one JSON string through Gson and rebuilt with a TypeToken.
 */
package com.jalmenia.rfidcheck.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmenia.rfidcheck.data.QuantityData;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CommonPrefManager {
    private static CommonPrefManager instance = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;
    private String prefsName = "RFIDCheck";

    private String key_stopShowing = "stopShowing";
    private String key_autoLogin = "autoLogin";
    private String key_tag = "tag";
    private String key_dong = "dong";
    private String key_ho = "ho";
    private String key_quantityData = "quantityData";
    private String key_priceUnit = "priceUnit";

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static CommonPrefManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CommonPrefManager(context);
        }
        return instance;
    }

    private CommonPrefManager(Context context) {
        this.context = context;
    }

    /**
     * Clears every key in the file, not only the ones named here, and commit blocks until the
     * write finishes.
     */
    public void clearPreference() {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
    private void setPreference(String key, boolean value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The editor is created once and reused by every setter and remover; each apply writes
        // whatever has been queued on it so far.
        if (editor == null)
            editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    /**
     * Returns orgValue when the key is absent, and each getter below relies on this for its
     * default.
     */
    private boolean getPreference(String key, boolean orgValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, orgValue);
    }
    private void setPreference(String key, String value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    private String getPreference(String key, String orgValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, orgValue);
    }
    private void setPreference(String key, int value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    private int getPreference(String key, int orgValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(key, orgValue);
    }
    private void setFloatPreference(String key, float value) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }
    private float getFloatPreference(String key, float orgValue) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getFloat(key, orgValue);
    }
    private void removePreference(String key) {
        if (prefs == null)
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (editor == null)
            editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public void setStopShowing(boolean stopShowing) {
        setPreference(key_stopShowing, stopShowing);
    }
    /**
     * False when never set or after clearPreference.
     */
    public boolean getStopShowing() { return getPreference(key_stopShowing, false); }

    public void setAutoLogin(boolean autoLogin) {
        setPreference(key_autoLogin, autoLogin);
    }
    public boolean getAutoLogin() {
        return getPreference(key_autoLogin, false);
    }

    public void setTag(String tag) { setPreference(key_tag, tag); }
    /**
     * An empty string when unset, so callers cannot tell an unset value from a stored empty one.
     */
    public String getTag() { return getPreference(key_tag, ""); }

    public void setDong(String dong) { setPreference(key_dong, dong); }
    public String getDong() { return getPreference(key_dong, ""); }

    public void setHo(String ho ) { setPreference(key_ho, ho); }
    public String getHo() { return  getPreference(key_ho, ""); }

    public void setPriceUnit(float priceUnit) {
        setFloatPreference(key_priceUnit, priceUnit);
    }
    /**
     * Defaults to 100 when never set or after clearPreference.
     */
    public float getPriceUnit() { return getFloatPreference(key_priceUnit, 100);}

    /**
     * The whole map becomes one JSON string, so each call replaces the stored map rather than
     * merging into it.
     */
    public void setQuantityData(HashMap<String, QuantityData> quantityData) {
        Gson gson = new Gson();
        String strQuantityData = gson.toJson(quantityData);
        setPreference(key_quantityData, strQuantityData);
    }
    public HashMap<String, QuantityData> getQuantityData() {
        String strQuantityData = getPreference(key_quantityData, "");

        // Returns null rather than an empty map when nothing is stored, for example after
        // removeQuantityData or clearPreference, so callers must check for null.
        if (strQuantityData == null || strQuantityData.equals(""))
            return null;

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic type, so Gson builds QuantityData
        // values instead of plain maps.
        Type collectionType = new TypeToken<HashMap<String, QuantityData>>() {}.getType();

        HashMap<String, QuantityData> quantityData = gson.fromJson(strQuantityData, collectionType);

        return quantityData;
    }
    public void removeQuantityData() {
        removePreference(key_quantityData);
    }
}
