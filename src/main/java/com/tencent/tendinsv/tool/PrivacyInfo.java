/*
 * Plain holder for privacy-page strings: a name and url each for an interface, an operator
 * protocol, a brand protocol and a third party, with version defaulting to "2".
 */
package com.tencent.tendinsv.tool;

public class PrivacyInfo {
    public String version = "2";

    public String interfaceName;
    public String interfaceUrl;
    public String operatorName;
    public String operatorProtocolUrl;
    public String brandName;
    public String brandProtocolUrl;
    public String thirdPartyName;
    public String thirdPartyUrl;
}
