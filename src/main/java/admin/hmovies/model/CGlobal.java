/*
 * Shares the AppStatus loaded at startup across screens and keeps the rate-prompt flag in
 * preferences under "rateapp", which reads as "1" until something is written.
 */
package admin.hmovies.model;

import android.content.SharedPreferences;

public class CGlobal {
    public static AppStatus appStatus;

    public static void KhoiTaoBienRate(String gt, SharedPreferences pre) {

        SharedPreferences.Editor edit = pre.edit();
        edit.putString("rateapp", gt);
        // commit writes synchronously, so a read right after sees the new value.
        edit.commit();
    }

    public static String LayBienRate(SharedPreferences pre) {

        if (pre.contains("rateapp")) {
            return pre.getString("rateapp", "1");
        } else {
            return "1";
        }
    }
}
