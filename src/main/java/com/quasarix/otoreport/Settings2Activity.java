package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the menus start with its extras; its own content is not part of this code.
 */
public class Settings2Activity extends AppCompatActivity {
}
