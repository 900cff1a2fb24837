package com.dorviria.xeengine.sensor;

/**
 * A device motion reading taken with a face result.
 */
public class SensorReading {
}
