/*
 * Declares the integers one to five as named interface constants.
 */
package project.android.imageprocessing.buffer;

public interface IntConstants {
	int ONE = 0x01;
	int TWO = 0x02;
	int THREE = 0x03;
	int FOUR = 0x04;
	int FIVE = 0x05;

}
