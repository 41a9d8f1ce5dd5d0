/*
 * Two integer resource identifiers kept as shared compile-time constants.
 */
package eu.dralania.sharryaccess;

public final class ResourceIds {
	
	public static final int firstResourceId = 2131231047;
	public static final int secondResourceId = 2131231055;
	
}
