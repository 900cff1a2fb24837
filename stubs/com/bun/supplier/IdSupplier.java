/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), a native device-id library no registry
 * here serves: what the SDK hands back, of which the app reads the OAID.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
