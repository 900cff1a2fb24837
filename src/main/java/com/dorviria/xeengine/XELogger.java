package com.dorviria.xeengine;

/**
 * The 3D engine's native logger, as a director hands it out.
 */
public class XELogger {
}
