/*
 * Registers GoogleAuthPlugin before super.onCreate builds the Capacitor bridge, so calls from the
 * web layer can reach it.
 */
package com.zalroza.tv;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(GoogleAuthPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
