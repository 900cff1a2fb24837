/*
 * A Loader that ignores its file and always reports failure by returning false.
 */
package com.talvetra.resdownloader.load;

import java.io.File;

public class NoOpLoader implements Loader {


    @Override
    public boolean load(File file) {
        return false;
    }
}
