package com.albevo.live.player.v2.common.manager.agreement;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.repository.config.data.InitConfigEntity.AgreementModel;

import com.albevo.sdk.basic.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Process-wide singleton holding agreement models, filled either from a cached JSON map or
 * directly through the setters.
 */
public class AgreementManager {
    public static AgreementManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TYPE_PRIVACY = "privacy";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_EXTRACT = "extract";
    public static final String TYPE_AGREEMENT = "agreement";

    private String cachedJson;

    private AgreementModel privacyAgreement = null;
    private AgreementModel loginAgreement = null;
    private AgreementModel extractAgreement = null;

    /**
     * Lazy one-shot parse: the JSON is parsed on first read and then cleared, so later reads
     * return the stored models. A setter call made before that first read is overwritten by the
     * parse.
     */
    private void parseCachedJson() {
        if (StringUtils.isNotEmpty(cachedJson)) {
            Type type = new TypeToken<Map<String, AgreementModel>>() {
            }.getType();
            // Keys must be the TYPE_* strings; a key that is missing leaves its model null.
            // TYPE_AGREEMENT is never read here.
            Map<String, AgreementModel> map = JsonUtils.fromJson(cachedJson, type);
            privacyAgreement = map.get(TYPE_PRIVACY);
            loginAgreement = map.get(TYPE_LOGIN);
            extractAgreement = map.get(TYPE_EXTRACT);

            // Clearing the JSON stops a second parse from replacing models set later.
            cachedJson = null;
        }
    }

    public AgreementModel getExtractAgreement() {
        parseCachedJson();
        return extractAgreement;
    }

    public AgreementModel getLoginAgreement() {
        parseCachedJson();
        return loginAgreement;
    }

    public AgreementModel getPrivacyAgreement() {
        parseCachedJson();
        return privacyAgreement;
    }

    public void setCachedJson(String cachedJson) {
        this.cachedJson = cachedJson;
    }

    public void setExtractAgreement(AgreementModel extractAgreement) {
        this.extractAgreement = extractAgreement;
    }

    public void setLoginAgreement(AgreementModel loginAgreement) {
        this.loginAgreement = loginAgreement;
    }

    public void setPrivacyAgreement(AgreementModel privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    private static class SingletonHolder {

        private static final AgreementManager INSTANCE = new AgreementManager();

    }
}
