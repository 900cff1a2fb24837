/*
 * Plain bean holding search history in two forms: a list of bare keyword strings, and a list of
 * items that each pair a query with a text.
 */
package app.music.model;

import java.util.List;

public class SearchHistory {
	private List<String> keywords;
	private List<HistoryItem> items;

	public List<HistoryItem> getItems() {
		return items;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	public void setItems(List<HistoryItem> items) {
		this.items = items;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	/**
	 * Each entry keeps query and text as separate strings, both null until set.
	 */
	public static class HistoryItem {
		private String query;
		private String text;

		public String getQuery() {
			return query;
		}

		public String getText() {
			return text;
		}

		public void setQuery(String query) {
			this.query = query;
		}

		public void setText(String text) {
			this.text = text;
		}

	}
}
