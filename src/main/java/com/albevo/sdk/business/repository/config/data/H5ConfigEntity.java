/*
 * Describes a web-page bundle configuration read from JSON: an int id, two offline flags, host and
 * offline paths, version and timestamp strings, one full package and a list of patch packages.
 * Each package is given as a url with a sig. No code here chooses between the full package and the
 * patches; the flags are only carried for callers to read.
 */
package com.albevo.sdk.business.repository.config.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class H5ConfigEntity implements Entity {

    private static final long serialVersionUID = 4334332445430828002L;
    private int bizid;
    private boolean enableOffline;
    private FullPackageBean fullPackage;
    private String hostPath;
    /**
     * Read through isNeedUseFullPackage(), as enableOffline is read through isEnableOffline();
     * both are false when their key is missing.
     */
    private boolean needUseFullPackage;
    private String offlinePath;
    /**
     * This is null, not an empty list, when the key is absent, so a caller iterating it must check
     * for null first.
     */
    private List<PatchPackageBean> patchPackage;
    private String ts;
    private String ver;

    public int getBizid() {
        return bizid;
    }

    public FullPackageBean getFullPackage() {
        return fullPackage;
    }

    public String getHostPath() {
        return hostPath;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public List<PatchPackageBean> getPatchPackage() {
        return patchPackage;
    }

    public String getTs() {
        return ts;
    }

    public String getVer() {
        return ver;
    }

    public boolean isEnableOffline() {
        return enableOffline;
    }

    public boolean isNeedUseFullPackage() {
        return needUseFullPackage;
    }

    /**
     * The type Full package bean.
     */
    public static class FullPackageBean implements Entity {
        private static final long serialVersionUID = -5857789433090102826L;
        private String sig;
        private String url;

        public String getSig() {
            return sig;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The type Patch package bean.
     */
    public static class PatchPackageBean implements Entity {
        private static final long serialVersionUID = 7801772977761982656L;
        private String sig;
        private String url;

        public String getSig() {
            return sig;
        }

        public String getUrl() {
            return url;
        }
    }
}
