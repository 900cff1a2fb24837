package com.dorviria.xeengine.d;

// Marker interface for plain data objects.
public interface Storable {
}
