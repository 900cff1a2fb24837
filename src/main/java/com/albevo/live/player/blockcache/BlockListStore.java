/*
 * Holds one process-wide list of strings that can be given either directly or as JSON text. Both
 * setters only store their argument, and getBlockList parses any JSON lazily on the next read.
 */
package com.albevo.live.player.blockcache;

import com.google.gson.reflect.TypeToken;
import com.albevo.sdk.basic.utils.JsonUtils;

import com.albevo.sdk.basic.utils.StringUtils;

import java.util.List;

public class BlockListStore {
	public static final String KEY_BLOCK = "block";

	private List<String> blockList;
	private String blockJson;

	private static class BlockListStoreHolder {
		private static final BlockListStore INSTANCE = new BlockListStore();
	}

	public static BlockListStore getInstance() {
		return BlockListStoreHolder.INSTANCE;
	}

	public List<String> getBlockList() {
		// Pending JSON wins over a list set earlier; it is parsed once and then cleared, so later
		// reads return the same list until another string is set.
		if (StringUtils.isNotEmpty(blockJson)) {
			blockList = JsonUtils.fromJsonType(blockJson, new TypeToken<List<String>>() {
			}.getType());
			blockJson = null;
		}
		return blockList;
	}

	public void setBlockJson(String blockJson) {
		this.blockJson = blockJson;
	}

	public void setBlockList(List<String> blockList) {
		this.blockList = blockList;
	}
}
