/*
 * Mutable data bean for one song's metadata, covering identity, title, artist, album, cover,
 * several URLs and flags. Every field has a getter and a setter, and nothing is computed beyond
 * storing values.
 */
package app.music.model;

public class Song {

	private String id;
	private String title;
	private String artist;
	/**
	 * This is the only field with a non-default starting value. A new Song reports type "music"
	 * until setType changes it, and setType(null) makes getType return null.
	 */
	private String type = "music";
	private int duration;

	private String cover;

	/**
	 * The vip, downloadable and lyricAvailable flags start false, and size and duration start at
	 * 0, so an unset value cannot be told apart from a real false or zero.
	 */
	private boolean vip;
	private int size;
	private boolean downloadable;
	private String albumId;
	private String album;

	private String url;
	private String lyricUrl;
	private String shareUrl;
	/**
	 * lyricAvailable is set independently of lyricUrl; nothing here keeps the two consistent.
	 */
	private boolean lyricAvailable;

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	public int getDuration() {
		return duration;
	}

	public String getType() {
		return type;
	}

	public String getLyricUrl() {
		return lyricUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getSize() {
		return size;
	}

	public String getUrl() {
		return url;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbumId() {
		return albumId;
	}

	public boolean isLyricAvailable() {
		return lyricAvailable;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public boolean isVip() {
		return vip;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setLyricAvailable(boolean lyricAvailable) {
		this.lyricAvailable = lyricAvailable;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLyricUrl(String lyricUrl) {
		this.lyricUrl = lyricUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
