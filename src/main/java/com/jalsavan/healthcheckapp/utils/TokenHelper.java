package com.jalsavan.healthcheckapp.utils;

import android.content.Context;

/** Keeps the signed-in account's token in "account"/"TOKEN", which every request sends. */
public final class TokenHelper {
    private TokenHelper() {
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("TOKEN", token).apply();
    }
}
