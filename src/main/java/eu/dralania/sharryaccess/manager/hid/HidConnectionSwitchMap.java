/*
 * Two ordinal-indexed tables mark one constant each with case number 1: INFO_CORRECT_LENGTH for
 * the reader connection info type and SUCCESS for the opening status; all other constants read 0.
 */
package eu.dralania.sharryaccess.manager.hid;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;

public final class HidConnectionSwitchMap {
	
	public static final int[] $SwitchMap$com$hid$origo$api$OrigoReaderConnectionInfoType = new int[OrigoReaderConnectionInfoType.values().length];
	public static final int[] $SwitchMap$com$hid$origo$api$ble$OrigoOpeningStatus;
	
	static {
		$SwitchMap$com$hid$origo$api$OrigoReaderConnectionInfoType[OrigoReaderConnectionInfoType.INFO_CORRECT_LENGTH.ordinal()] = 1;
		// Sized by values().length, so any ordinal is a valid index.
		$SwitchMap$com$hid$origo$api$ble$OrigoOpeningStatus = new int[OrigoOpeningStatus.values().length];
		$SwitchMap$com$hid$origo$api$ble$OrigoOpeningStatus[OrigoOpeningStatus.SUCCESS.ordinal()] = 1;
	}
}
