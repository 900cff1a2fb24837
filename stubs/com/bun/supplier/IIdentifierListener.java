/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), a native device-id library no registry
 * here serves: the callback the identifiers arrive through.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
