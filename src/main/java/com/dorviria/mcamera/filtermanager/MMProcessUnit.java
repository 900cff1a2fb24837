package com.dorviria.mcamera.filtermanager;

/**
 * One post-processing step of a filter package, as listed under "postprocessingUnits" in its
 * config.
 */
public class MMProcessUnit {
}
