package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MSA device-id (OAID) SDK (not served by any registry): InitEntry only logs; no
 * OAID provider exists here, so the com.bun classes the app looks up by reflection are absent.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry (stand-in, no OAID provider)");
    }
}
