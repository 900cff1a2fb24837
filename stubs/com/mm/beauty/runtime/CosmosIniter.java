/*
 * Stand-in for the beauty SDK's native runtime initialiser, whose native libraries are not part
 * of the tree and no registry serves. The runtime is not loaded, so face-rig is never enabled.
 */
package com.mm.beauty.runtime;

public class CosmosIniter {

    public static boolean isFacerigEnabled() {
        return false;
    }
}
