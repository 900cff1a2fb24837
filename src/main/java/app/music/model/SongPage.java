/*
 * Paged song list extending BaseConfig, carrying its own page number and a list of SongItem rows.
 * Because both getPage and setPage are overridden, every call to them, including calls made from
 * BaseConfig code, is dispatched to pageNumber. Each SongItem is a plain bean whose values come
 * only from its setters.
 */
package app.music.model;

import app.music.base.BaseConfig;

import java.util.List;

public class SongPage extends BaseConfig {
	/**
	 * Starts at 0, so getPage returns 0 until setPage is called.
	 */
	private int pageNumber;
	private List<SongItem> songs;

	/**
	 * The page number is kept in this class's own field rather than the inherited one.
	 */
	@Override
	public int getPage() {
		return pageNumber;
	}

	/**
	 * Stores the page number in this class's own field; getPage returns whatever is stored here.
	 */
	@Override
	public void setPage(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public List<SongItem> getSongs() {
		return songs;
	}

	public void setSongs(List<SongItem> songs) {
		this.songs = songs;
	}

	/**
	 * Static nested bean. The selected flag is stored on each item, so selection state travels
	 * with the item object itself.
	 */
	public static class SongItem {
		private boolean selected;
		private boolean downloadable;
		private boolean vip;
		private int duration;
		private String title;
		private String artist;
		/**
		 * playCount, rank and score are ints, so values above Integer.MAX_VALUE cannot be held;
		 * createTime alone is a long.
		 */
		private int playCount;
		private int rank;
		private long createTime;
		private int score;
		private String lyricUrl;
		/**
		 * coverUrl, url and audioUrl are three separate strings, and nothing here derives one from
		 * another.
		 */
		private String coverUrl;
		/**
		 * type is an int here, unlike the String type in Song, so a value cannot be copied between
		 * the two classes without converting it.
		 */
		private int type;
		private String url;
		private String album;
		private String audioUrl;

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public void setDownloadable(boolean downloadable) {
			this.downloadable = downloadable;
		}

		public void setAlbum(String album) {
			this.album = album;
		}

		public void setLyricUrl(String lyricUrl) {
			this.lyricUrl = lyricUrl;
		}

		public void setVip(boolean vip) {
			this.vip = vip;
		}

		public int getType() {
			return type;
		}

		public String getArtist() {
			return artist;
		}

		public int getPlayCount() {
			return playCount;
		}

		public String getUrl() {
			return url;
		}

		public String getAudioUrl() {
			return audioUrl;
		}

		public int getRank() {
			return rank;
		}

		public String getTitle() {
			return title;
		}

		public long getCreateTime() {
			return createTime;
		}

		public int getDuration() {
			return duration;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public int getScore() {
			return score;
		}

		public String getAlbum() {
			return album;
		}

		public String getLyricUrl() {
			return lyricUrl;
		}

		public boolean isSelected() {
			return selected;
		}

		public boolean isDownloadable() {
			return downloadable;
		}

		public boolean isVip() {
			return vip;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setArtist(String artist) {
			this.artist = artist;
		}

		public void setPlayCount(int playCount) {
			this.playCount = playCount;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setAudioUrl(String audioUrl) {
			this.audioUrl = audioUrl;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		/**
		 * Setting selected changes only this item; no other item in the list is cleared.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}
}
