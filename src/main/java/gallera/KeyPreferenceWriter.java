package gallera;

import android.content.SharedPreferences;

import logging.RequestBuilder;

import org.slf4j.a_2;

public class KeyPreferenceWriter {
	public static int stepOne = 1;
	private KeyPreferenceWriter() { }

	public static int getTwo() {
		return 2;
	}

	public static int stepValue = 65;
	private static final RequestBuilder log = a_2.i(KeyPreferenceWriter.class);
	public static int stepState;
	public static int stepModulus = 2;
	public static int getSixtyTwo() {
		return 62;
	}

	public static boolean saveKeys(BaseStorage storage, BaseStorage cipher, SharedPreferences preferences) {
		storage.getClass();
		cipher.getClass();

		String primaryKeyId = preferences.getString(StringDecoder.decodeFirst("", ':', 
		        '\u009a', '\0'), null);
		String primaryKey = preferences.getString(StringDecoder.decodeSecond("", 
		        '\u0015', '\0'), null);
		String primaryIv = preferences.getString(StringDecoder.decodeFirst("", 
		        '\u00e8', '\u001a', '\u0001'), null);

		EncryptedBlock blob = new EncryptedBlock(primaryKey, EncryptedBlock.KeyType
            .PRIMARY, primaryIv, EncryptedBlock.KeyType.PRIMARY, primaryKeyId);
		EncryptedBlock encrypted = cipher.encryptBlock(storage.wrap(blob), primaryKeyId);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(StringDecoder.decodeSecond("", '\u00be', '\u0003'), 
            encrypted.keyString(EncryptedBlock.KeyType.PRIMARY));
		int value = stepValue;
		int base = stepOne;
		if ( (value + base) * value % stepModulus != stepState) {
			stepValue = 22;
			stepState = getSixtyTwo();
		}
		editor.putString(StringDecoder.decodeFirst("", '\u00c6', '\u00ea', '\u0002'), 
            encrypted.ivString(EncryptedBlock.KeyType.PRIMARY));
		editor.putString(StringDecoder.decodeSecond("", '[', '\u0003'), 
            encrypted.saltString());

		String secondaryKey = preferences.getString(StringDecoder.decodeFirst("", 
		        '\u00d3', '\r', '\u0001'), null);
		if (secondaryKey != null) {
			String secondaryIv = preferences.getString(StringDecoder.decodeSecond("", 
			        '\u00ae', '\u0001'), null);
			EncryptedBlock sec2 = new EncryptedBlock(secondaryKey, EncryptedBlock.KeyType
                .SECONDARY, secondaryIv, EncryptedBlock.KeyType.SECONDARY, primaryKeyId);
			EncryptedBlock encryptedSecondary = cipher.encrypt(storage.wrapRecord(sec2), primaryKeyId);
			editor.putString(StringDecoder.decodeSecond("", '8', '\u0004'), encryptedSecondary.keyHash());
			editor.putString(StringDecoder.decodeFirst("", '>', 'F', '\0'), encryptedSecondary.ivHash());
		}

		boolean result = editor.commit();
		storage.flush();
		return result;
	}
	public static int getZero() { return 0; }
}
