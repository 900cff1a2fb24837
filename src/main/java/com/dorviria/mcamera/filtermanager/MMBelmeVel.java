package com.dorviria.mcamera.filtermanager;

import project.android.imageprocessing.group.FilterGroup;

/**
 * A filter chain built from a filter package (see MMFilterConfig).
 */
public class MMBelmeVel extends FilterGroup {
}
