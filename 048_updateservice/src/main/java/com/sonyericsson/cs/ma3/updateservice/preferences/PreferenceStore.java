package com.sonyericsson.cs.ma3.updateservice.preferences;

import com.sonyericsson.cs.common.preferences.PreferenceKey;

import java.io.IOException;

public interface PreferenceStore
{

    String get(PreferenceKey<String> key);

    void put(PreferenceKey<String> key, String value);

    void flush() throws IOException;
}
