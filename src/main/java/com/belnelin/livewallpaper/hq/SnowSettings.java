package com.belnelin.livewallpaper.hq;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.snow.livewallpaper.R;

/**
 * The wallpaper's settings: the number of snowflakes, kept in the default shared preferences.
 */
public class SnowSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
