/*
 * HeaderCollection and UserAgent are both checked here. An empty header name is dropped, repeated
 * names are all kept but a lookup returns the last value, and an absent name gives an empty
 * string. UserAgent keeps the first version given for each product, skips a null name, and joins
 * name/version pairs with spaces, giving an empty string when there are none.
 */
package com.albevo.sdk.basic.http.framework.repository.http.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeaderCollectionTest {

    @Test
    public void headersKeepEveryEntryButLookUpTheLastAndTheUserAgentKeepsTheFirstProduct() {
        HeaderCollection headers = new HeaderCollection().add("token", "a").add("", "x").add("token", "b");
        assertEquals(2, headers.getHeaderList().size());
        assertEquals("b", headers.getHeaderValue("token"));
        assertEquals("", headers.getHeaderValue("uid"));

        UserAgent userAgent = new UserAgent().addProduct("klxq", "1.18.0").addProduct("android", "15")
                .addProduct("klxq", "2.0").addProduct(null, "x");
        assertEquals("klxq/1.18.0 android/15", userAgent.build());
        assertEquals("", new UserAgent().build());
    }
}
