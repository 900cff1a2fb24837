/*
 * Stand-in for the face-rig (animoji) engine's result type, whose native library is not part of
 * the tree and no registry serves. Nothing produces one.
 */
package com.core.glcore.cv;

public class FacerigData {
}
