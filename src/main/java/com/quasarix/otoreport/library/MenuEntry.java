/*
 * Pairs a menu code and filter text with a tile view so that a screen can show or hide the tile by
 * its code.
 */
package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu tile: its menu code and the view that the member's filter key hides or shows.
 */
public class MenuEntry {
    private final String key;
    private final String filter;
    private final View view;

    public MenuEntry(String key, String filter, View view) {
        this.key = key;
        this.filter = filter;
        this.view = view;
    }

    public String getKey() {
        return key;
    }

    public View getView() {
        return view;
    }
}
