/*
 * Keeps scan results in insertion order, skipping any result whose address is already present, and
 * sorts them in place on request.
 */
package com.oblevex.justinmobile.obscured;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class that holds the scan results
 * 
 */
public class ScanResultAdapter extends BaseAdapter {

	private ArrayList<ScanResult2> items = new ArrayList<ScanResult2>();

	/**
	 * Uses the entry's RSSI as the kind value.
	 */
	public int getItemKind(int position) {
		return getEntry(position).getRssi();
	}

	public ScanResult2 getEntry(int position) {
		return items.get(position);
	}
	
	public void clear() {
		items.clear();
	}

	/**
	 * Linear search in which the first result for an address is kept and later ones are dropped,
	 * even if they have a different RSSI.
	 */
	public void addUnique(ScanResult2 item) {
		boolean alreadyExists = false;
		for (ScanResult2 result : items) {
			if (result.getAddress().equals(item.getAddress())) {
				alreadyExists = true;
				break;
			}
		}

		if (!alreadyExists)
			items.add(item);
	}

	public void sort(Comparator<ScanResult2> comparator) {
		Collections.sort(items, comparator);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The RSSI doubles as the item id, so two entries with equal signal strength share an id.
		return items.get(position).getRssi().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
