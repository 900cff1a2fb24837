/*
 * Mutable holder for a single int index, which is 0 until set.
 */
package app.music.model;

public class PageIndex {

	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
