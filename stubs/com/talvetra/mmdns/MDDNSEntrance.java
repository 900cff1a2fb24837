/*
 * Stand-in for the MMDNS HTTP DNS client (com.talvetra.mmdns, a native library that no registry serves):
 * the hook through which the client loads its native library. The stand-in has no native part, so the
 * loader is only kept.
 */
package com.talvetra.mmdns;

public class MDDNSEntrance {

    private static LibraryLoader libraryLoader;

    public static void setLibraryLoader(LibraryLoader loader) {
        libraryLoader = loader;
    }

    public interface LibraryLoader {
        void loadLibrary(String libName) throws UnsatisfiedLinkError;
    }
}
