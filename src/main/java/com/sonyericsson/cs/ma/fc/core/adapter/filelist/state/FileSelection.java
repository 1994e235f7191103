/*
 * Records, for one service item, its category, name, selection flag and the names of its files,
 * and stores them as indexed entries in a Properties object. create builds an instance from a
 * ServiceFileItem and a file collection. saveTo writes the fields under index-suffixed keys, and
 * load reads them back, returning null when no name is stored at that index.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.api.SelectionSet;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

class FileSelection implements SelectionSet {

	private final String fileName;
	private final ServiceCategory serviceKey;
	private final boolean selected;
	private final List<String> fileNames;

	/**
	 * Rejects a null category, name or name list. The list is kept as given, so getFileNames
	 * returns that same list and outside changes to it show through.
	 */
	FileSelection(ServiceCategory serviceKey, String fileName, boolean selected, List<String> fileNames)
			throws IllegalArgumentException {
		if (serviceKey == null || fileName == null || fileNames == null) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.serviceKey = serviceKey;
		this.fileName = fileName;
		this.selected = selected;
		this.fileNames = fileNames;
	}

	public String getFileName() {
		return this.fileName;
	}

	public ServiceCategory getServiceKey() {
		return this.serviceKey;
	}

	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public List<String> getFileNames() {
		return this.fileNames;
	}

	void saveTo(int index, Properties data) {
		data.setProperty(strings[1] + index, this.fileName);
		// The service id and category id are stored as separate decimal strings, which load parses
		// back with Integer.parseInt.
		data.setProperty(strings[2] + index, String.valueOf(this.serviceKey.getServiceId()));
		data.setProperty(strings[3] + index, String.valueOf(this.serviceKey.getCategoryId()));
		data.setProperty(strings[5] + index, Boolean.toString(this.selected));
		StringBuilder buf = new StringBuilder();
		// The names are joined into one property value, with the separator added only between
		// names and never before the first.
		for (String name : this.fileNames) {
			if (buf.length() > 0) {
				buf.append("");
			}
			buf.append(name);
		}
		data.setProperty(strings[4] + index, buf.toString());
	}

	static FileSelection load(int index, Properties data) throws IllegalArgumentException {
		String fileName = data.getProperty(strings[1] + index);
		if (fileName == null) {
			return null;
		}
		String id = data.getProperty(strings[2] + index);
		String categoryId = data.getProperty(strings[3] + index);
		String selectedStr = data.getProperty(strings[5] + index);
		List<String> names = new LinkedList<String>();
		// A missing names entry defaults to an empty string, which yields no tokens and so an
		// empty name list.
		String namesStr = data.getProperty(strings[4] + index, "");
		for (StringTokenizer tok = new StringTokenizer(namesStr, ""); tok.hasMoreTokens();) {
			names.add(tok.nextToken());
		}
		try {
			// A missing or non-numeric id throws NumberFormatException, which is rethrown as
			// IllegalArgumentException. The category id is passed to ServiceCategory first and the
			// service id second.
			int domainCategoryId = Integer.parseInt(categoryId);
			int domainId = Integer.parseInt(id);
			// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
			// or malformed flag loads as unselected.
			boolean isSelected = Boolean.parseBoolean(selectedStr);
			ServiceCategory serviceKey = new ServiceCategory(domainCategoryId, domainId);
			return new FileSelection(serviceKey, fileName, isSelected, names);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(strings[9], e);
		}
	}

	static FileSelection create(ServiceItem serviceItem, Collection<File> files) {
		ServiceCategory key = serviceItem.getServiceCategory();
		String fileName = serviceItem.getName();
		List<String> names = new LinkedList<String>();
		// Only a ServiceFileItem carries the selection flag, so any other item type is rejected
		// with IllegalArgumentException.
		if (!(serviceItem instanceof ServiceFileItem)) {
			throw new IllegalArgumentException(strings[6]);
		}
		boolean selected = ((ServiceFileItem) serviceItem).isSelected();
		for (File file : files) {
			// Only the last path element of each file is kept, so a file at dir/sub/report.txt is
			// stored as report.txt.
			names.add(file.getName());
		}
		return new FileSelection(key, fileName, selected, names);
	}

	@Override
	public String toString() {
		return new StringBuilder(this.fileName).append(' ').append(this.serviceKey)
				.append(strings[8]).append(this.selected).append(strings[7]).append(this.fileNames)
				.toString();
	}

	private static final String[] strings;

	// decodes the XOR-obfuscated string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[10];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int m = 0; m < chars.length; m++) {
				int key;
				switch (m % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 70;
					break;
				}
				chars[m] = (char) (chars[m] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

}
