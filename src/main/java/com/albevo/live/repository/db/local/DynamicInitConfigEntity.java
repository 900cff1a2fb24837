/*
 * Carries the top-tab part of an init config as an ordered map from key to section, each section
 * with a name, module and int selection flag.
 */
package com.albevo.live.repository.db.local;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.LinkedHashMap;

public class DynamicInitConfigEntity implements Entity {

	private static final long serialVersionUID = 6451040248932823408L;

	/**
	 * LinkedHashMap keeps entries in insertion order, so iteration follows the order they were
	 * added.
	 */
	private LinkedHashMap<String, TabSection> topTab;

	public LinkedHashMap<String, TabSection> getTopTab() {
		return topTab;
	}

	public static class TabSection implements Entity {

		private static final long serialVersionUID = -992606783493649399L;

		private String name;
		private String module;
		private int isSelected;

		public int getIsSelected() {
			return isSelected;
		}

		public String getModule() {
			return module;
		}

		public String getName() {
			return name;
		}
	}
}
