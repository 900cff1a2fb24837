/*
 * Builds the SDK's user-agent string from the init config, build constants, the locale and a
 * Google-apps probe. Model and manufacturer text that holds control or non-ASCII characters is
 * URL-encoded. The result looks like CosmosBeauty/1.3.0/appid Android/5000/version (model; Android
 * release; Gapps 0; en_US; 1; manufacturer).
 */
package app.useragent;

import android.os.Build;
import android.text.TextUtils;

import com.galravan.beauty.BeautySdk;

import java.net.URLEncoder;
import java.util.Locale;

public class UserAgent {
    public static boolean needsEncoding(String s)
    {
        // Null or empty text needs no encoding.
        if (TextUtils.isEmpty(s))
            return false;

        char[] cs = s.toCharArray();
        for (char c : cs)
        {
            // Control characters up to 31 and anything from 127 up, which covers all non-ASCII
            // text, trigger encoding.
            if (c <= 31 || c >= 127)
                return true;
        }
        return false;
    }

    public static String buildUserAgent() {
        String channel;
        int appVer;

        // Must run after the SDK init config has been set, otherwise this throws
        // IllegalArgumentException.
        if (BeautySdk.INSTANCE.getInitConfig() == null) {
            throw new java.lang.IllegalArgumentException("need call BeautySDKInnerConfig.init");
        } else {
            channel = BeautySdk.INSTANCE.getInitConfig().getAppid();
            appVer = BeautySdk.INSTANCE.getInitConfig().getUserVersionCode();
        }

        StringBuffer userAgent = new StringBuffer();
        userAgent.append("CosmosBeauty/");
        userAgent.append("1.3.0");
        userAgent.append("/");
        userAgent.append(channel);
        userAgent.append(" ");

        //添加系统信息
        userAgent.append("Android/");//platform
        userAgent.append(5000);
        userAgent.append("/");
        userAgent.append(appVer);//host app version
        userAgent.append(" ");

        userAgent.append("(");

        StringBuilder sb = new StringBuilder();

        //model
        String model = Build.MODEL;
        // An empty model becomes "unknown". Encoded text turns spaces into '+' and other unsafe
        // bytes into %XX escapes.
        if (TextUtils.isEmpty(model)) {
            model = "unknown";
        } else if (needsEncoding(model)) {
            model = encodeUrl(model);
        }
        sb.append(model).append(";");
        userAgent.append(sb.toString());
        userAgent.append(" ");

        //system version
        String systemVersion = "Android " + Build.VERSION.RELEASE + ";";
        userAgent.append(systemVersion);
        userAgent.append(" ");

        //Check for Google apps
        String gappsPrefix = "Gapps ";
        int hasGapps = 0;
        try {
            // Gapps reads 1 only if this class loads. Any Throwable, such as NoClassDefFoundError,
            // leaves it at 0.
            Class.forName("com.google.android.maps.MapActivity");
            hasGapps = 1;
        } catch (Throwable e) {
        }

        String gapps = gappsPrefix + hasGapps + ";";
        userAgent.append(gapps);
        userAgent.append(" ");

        // Gives the language and country codes, such as en_US. Either code may be empty, giving
        // _US or en_.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry() + ";";
        userAgent.append(locale);
        userAgent.append(" ");

        String flagField = "1;";
        userAgent.append(flagField);
        userAgent.append(" ");

        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer falls back to a fixed ASCII label, which the check below never
        // encodes.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknow manufacturer";
        }

        if (needsEncoding(manufacturer)) {
            manufacturer = encodeUrl(manufacturer);
        }

        userAgent.append(manufacturer);
        userAgent.append(")");


        try {
            // Encodes with the default charset and decodes as UTF-8. If that throws, the plain
            // string is returned.
            return new String(userAgent.toString().getBytes(), "UTF-8");
        } catch (Exception e) {
            return userAgent.toString();
        }
    }

    public static String encodeUrl(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // Returns "unknown" if encoding throws.
            return "unknown";
        }
    }
}
