/*
 * Supplies fixed host names for the app's network services through a lazily created singleton and
 * three nested constant interfaces. getSaHost is the only method that chooses between a production
 * and a test host, asking UserSession.AppConfig.isTestEnv on every call. Every other getter
 * returns one fixed string, so the caller decides whether to ask for the production or the test
 * variant. ServerHosts holds host strings, ServerKeys holds lookup key strings and ServiceNames
 * holds short service name strings.
 */
package app.net.domain;

import app.account.UserSession;

public class DomainConfig {

    /**
     * Reading the holder's field triggers the holder class's initialization on first call, so the
     * instance is built lazily and the JVM's class-initialization rules give one instance across
     * threads.
     */
    public static DomainConfig getInstance() {
        return DomainConfig.DomainConfigHolder.INSTANCE;
    }

    public String getSaHost() {
        // The flag is read at call time rather than cached, so the returned host always follows
        // the flag's current value.
        if (UserSession.AppConfig.isTestEnv()) {
            return ServerHosts.saRdHostKey;
        }
        return ServerHosts.saHostKey;
    }

    /**
     * The main, backup, alt and Cn pairs below all hold the same production and test host strings,
     * so which of these getters is called does not change the host returned.
     */
    private static final String planetHostMain = "main.app.example";
    private static final String planetRdHostMain = "main-test.app.example";


    public String getPlanetHost() {
        return planetHostMain;
    }

    public String getPlanetRdHost() {
        return planetRdHostMain;
    }


    private static final String planetHostBackup = "main.app.example";
    private static final String planetRdHostBackup = "main-test.app.example";


    public String getPlanetHostBackup() {
        return planetHostBackup;
    }

    public String getPlanetRdHostBackup() {
        return planetRdHostBackup;
    }


    private static final String planetHostAlt = "main.app.example";
    private static final String planetRdHostAlt = "main-test.app.example";


    /** 语音房（K歌）服务域名 */
    public String getLiveHost() {
        return ServerHosts.liveV2Host;
    }

    public String getLiveRdHost() {
        return ServerHosts.liveV2RdHost;
    }

    public String getPlanetHostAlt() {
        return planetHostAlt;
    }

    public String getPlanetRdHostAlt() {
        return planetRdHostAlt;
    }


    private static final String domainConfigHost = "config.app.example";
    private static final String domainConfigRdHost = "config-test.app.example";

    public String getDomainConfigHost() {
        return domainConfigHost;
    }

    public String getDomainConfigRdHost() {
        return domainConfigRdHost;
    }

    private static final String planetHostCn = "main.app.example";
    private static final String planetRdHostCn = "main-test.app.example";

    public String getPlanetHostCn() {
        return planetHostCn;
    }

    public String getPlanetRdHostCn() {
        return planetRdHostCn;
    }



    /**
     * Holder idiom: this nested class is loaded only when getInstance first reads INSTANCE.
     */
    private static class DomainConfigHolder {
        private static final DomainConfig INSTANCE = new DomainConfig();
    }

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * shared by every class that references them.
     */
    public interface ServerHosts {

        /* 服务域名 */
        String planetHost = "main.app.example";
        String planetRdHost = "main-test.app.example";
        /* 服务域名 */
        String planetHost2 = "main.app.example";
        String planetRdHost2 = "main-test.app.example";

        /* 服务域名 */
        String planetHost3 = "main.app.example";
        String planetRdHost3 = "main-test.app.example";

        /* 服务域名 */
        String planetHost4 = "main.app.example";
        String planetRdHost4 = "main-test.app.example";

        /**
         * The tracking host pair that getSaHost chooses between.
         */
        String saHostKey = "track.app.example";
        String saRdHostKey = "track-test.app.example";


        /* 服务域名 */
        String planetHost5 = "main.app.example";
        String planetRdHost5 = "main-test.app.example";
        /* 服务域名 */
        String planetHost6 = "main.app.example";
        String planetRdHost6 = "main-test.app.example";

        /**
         * The pair returned by getLiveHost and getLiveRdHost.
         */
        String liveV2Host = "voice.app.example";
        String  liveV2RdHost = "voice-test.app.example";

        String apiHost = "gateway.app.example";
    }


    /**
     * Lookups that use these keys must match the literal string values, which differ from some
     * field names.
     */
    public interface ServerKeys {
        String apiServerKey = "apiServer";
        /* 广告接口地址 */
        String apiAdServerKey = "apiAdServer";
        String liveServerKey = "liveServer";
        /* Karaoke域名 */
        String karaokeServerKey = "karaokServer";
        String ugcServerKey = "ugcServer";
        String esServerKey = "es";
        /* html5页面地址 */
        String h5ServerKey = "h5";
        String mainServerKey = "mainServer";
        String mianLiveServerKey = "mianLive";
        String tmpServerKey = "tmp";
    }

    public interface ServiceNames {

        String apiName = "api";
        String adxName = "adx";
        String liveName = "live";
        String ugcName = "ugc";
        String searchName = "search";
        String h5Name = "h5";
        String saName = "sa";
    }
}
