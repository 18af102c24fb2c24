package com.privomex.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities (through BaseActivityImpl). No design size is configured
 * anywhere in the app, so layouts are inflated as written and nothing is rescaled.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
