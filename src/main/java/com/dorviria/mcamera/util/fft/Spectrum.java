package com.dorviria.mcamera.util.fft;

/**
 * Holds a buffer of PCM samples; the field is package-private, so only code in this package reads
 * or fills it.
 */
public class Spectrum {
	/**
	 * Buffer of PCM samples
	 */
	/*package*/ short[] samples;
}
