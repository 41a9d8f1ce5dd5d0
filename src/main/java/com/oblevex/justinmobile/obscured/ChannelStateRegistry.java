/*
 * Process-wide on/off flags for each channel type, kept in a static map that is created on first
 * use. Types that were never set read as disabled.
 */
package com.oblevex.justinmobile.obscured;

import java.util.HashMap;
import java.util.Map;

public class ChannelStateRegistry {

	public enum ChannelType {
		None,
		HCE,
		BLE
	}

    private static Map<ChannelType, Boolean> states;
	
	private static volatile ChannelStateRegistry instance;
	
	private ChannelStateRegistry() { states = new HashMap<>(); }
	
	/**
	 * Double-checked locking on the volatile instance makes the map creation happen once; both
	 * public methods call this first.
	 */
	private static void ensureInstance() {
		if(instance == null) {
			synchronized (ChannelStateRegistry.class) {
				if(instance == null) {
					instance = new ChannelStateRegistry();
                    states = new HashMap<>();
				}
			}
		}
	};
	
	public static void setState(ChannelType type, boolean enabled) {
        ensureInstance();
        states.put(type, enabled);
	}
	
	public static boolean isEnabled(ChannelType type) {
        ensureInstance();
        // Types that were never set return false rather than unboxing a missing value.
        if(!states.containsKey(type)) {
        	return false;
        } else {
        	return states.get(type);
        }
	}
}
