/*
 * Holds one song's details and derives playability from two of its fields; every other value is
 * returned exactly as it was set.
 */
package app.music.model;

import com.albevo.sdk.basic.utils.StringUtils;

public class SongDetail {
	private int total;
	private String thumbnail;
	private String banner;
	private String name;
	/**
	 * duration is a long here, unlike the int used in Song.
	 */
	private long duration;
	private String title;
	private String author;
	private boolean enabled;

	public int getTotal() {
		return total;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getBanner() {
		return banner;
	}

	public String getName() {
		return name;
	}

	public long getDuration() {
		return duration;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	// Requires both a name check and the enabled flag.
	public boolean isPlayable() {
		// The name test runs first and short-circuits, so enabled is read only when the name
		// passes. With enabled false, the result is false whatever the name.
		return StringUtils.isNotEmpty(name) && enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}
