/*
 * BaseConfig subclass that adds only a list of Song objects, which is null until setSongs is
 * called.
 */
package app.music.model;

import app.music.base.BaseConfig;

import java.util.List;

public class SongListResponse extends BaseConfig {
	private List<Song> songs;

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}

}
