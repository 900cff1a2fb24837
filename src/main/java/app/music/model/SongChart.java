/*
 * Chart result extending BaseConfig that adds a total and a list of entries. The entries are plain
 * beans whose values come only from their setters.
 */
package app.music.model;

import app.music.base.BaseConfig;

import java.util.List;

public class SongChart extends BaseConfig {
	/**
	 * total is stored independently of songs, so it need not equal songs.size(), and songs stays
	 * null until set.
	 */
	private int total;
	private List<ChartEntry> songs;

	public int getTotal() {
		return total;
	}

	public List<ChartEntry> getSongs() {
		return songs;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setSongs(List<ChartEntry> songs) {
		this.songs = songs;
	}

	/**
	 * Static nested, so entries can be created without a SongChart. order and rank are separate
	 * ints, and no rule here ties them together.
	 */
	public static class ChartEntry {
		private int order;
		private String id;
		private String cover;
		private String link;
		private int count;
		private int rank;
		private String name;
		private String subtitle;

		public int getCount() {
			return count;
		}

		public String getName() {
			return name;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public int getRank() {
			return rank;
		}

		public String getCover() {
			return cover;
		}

		public String getLink() {
			return link;
		}

		public String getId() {
			return id;
		}

		public int getOrder() {
			return order;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setOrder(int order) {
			this.order = order;
		}

	}

}
