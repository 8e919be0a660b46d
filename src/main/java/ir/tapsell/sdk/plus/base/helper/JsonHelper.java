package ir.tapsell.sdk.plus.base.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.tapsell.sdk.plus.NoProguard;

public class JsonHelper implements NoProguard {
    /**
     * One Gson shared by the SDK. Dates are written day-month-year with a 24-hour clock, and HTML
     * characters are left unescaped.
     */
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("dd-MM-yyyy HH:mm:ss")
            .disableHtmlEscaping()
            .create();

    public static Gson getGson() {
        return gson;
    }
}
