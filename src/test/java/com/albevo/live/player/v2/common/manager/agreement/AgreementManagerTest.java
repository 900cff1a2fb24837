/*
 * Feeds AgreementManager one cached JSON map of agreements keyed by type, with no Android runtime.
 * It checks that each getter picks its own entry, that a type absent from the JSON yields null,
 * and that a model set afterwards is not overridden by the JSON.
 */
package com.albevo.live.player.v2.common.manager.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.albevo.sdk.business.repository.config.data.InitConfigEntity;

import org.junit.Test;

public class AgreementManagerTest {

    @Test
    public void cachedJsonIsParsedOnceIntoTheAgreementsByType() {
        AgreementManager manager = AgreementManager.getInstance();
        // The "privacy" key feeds getPrivacyAgreement and the "login" key feeds getLoginAgreement;
        // there is no entry for the extract agreement, hence the null below.
        manager.setCachedJson("{\"privacy\":{\"name\":\"隐私政策\",\"link\":\"https://h5/privacy\"},"
                + "\"login\":{\"name\":\"用户协议\",\"link\":\"https://h5/user\"}}");

        assertEquals("https://h5/privacy", manager.getPrivacyAgreement().getLink());
        assertEquals("用户协议", manager.getLoginAgreement().getName());
        assertNull(manager.getExtractAgreement());

        // The JSON is dropped after the first read, so a model set later stays.
        InitConfigEntity.AgreementModel extract = new InitConfigEntity.AgreementModel();
        manager.setExtractAgreement(extract);
        assertSame(extract, manager.getExtractAgreement());
    }
}
