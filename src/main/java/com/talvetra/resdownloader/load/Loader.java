/*
 * Contract for loading a resource from a file; the result says whether loading succeeded.
 */
package com.talvetra.resdownloader.load;

import java.io.File;

public interface Loader {

    boolean load(File file);

}
