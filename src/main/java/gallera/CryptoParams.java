package gallera;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.Arrays;

public class CryptoParams {
	private static final byte[] salt;
	private static final short DEFAULT_LENGTH = 8000;
	private static final short BLOCK_SIZE = 32;
	private static final byte[] derivedKey;
	private final byte[] keyData;
	private static final byte[] iv;

	public CryptoParams(byte[] keyData) {
		this.keyData = ArrayUtils.copy(keyData);
	}
	public static int getOne() { return 1; }
	public static int getTwenty() {
		return 20;
	}

	static {
		DEFAULT = new CryptoParams(HexUtils.toBytes(StringDecoder.decodeSecond("", ' ', '\u0002')));
		TEST = new CryptoParams(HexUtils.toBytes(StringDecoder.decodeFirst("", '<', '\u00ec', '\u0003')));
		SHARED = new CryptoParams(HexUtils.toBytes(StringDecoder.decodeSecond("", '\u0088', '\u0003')));
	}
	public byte[] getIv() {
		return ArrayUtils.copy(iv);
	}
	public static int keyStepBase = 1;

	public byte[] deriveKey(boolean useShared) {
		byte[] key;
		if (useShared) {
			key = derivedKey;
		} else {
			byte[] salt = CryptoParams.salt;
			if (keyStepState * (keyStepBase + keyStepState) % keyStepModulus != 0) {
				keyStepState = getTwenty();
				keyStepBase = getTwenty();
			}
			byte[] keyData = getKeyData();
			key = Arrays.concatenate(salt, keyData);
		}
		return key;
	}
	public byte[] getKeyData() {
		byte[] data = keyData;
		if (keyStepState * (keyStepBase + keyStepState) % keyStepModulus != 0) {
			keyStepState = 42;
			keyStepBase = getTwenty();
		}
		return ArrayUtils.copy(data);
	}

	public static int keyStepState = 81;
	public static int keyStepModulus = 2;
	public static final CryptoParams DEFAULT;
	public static final CryptoParams TEST;
	public static final CryptoParams SHARED;
	static {
		salt = HexUtils.toBytes(StringDecoder.decodeFirst("", '%', '\u0018', '\0'));

		derivedKey = Arrays.concatenate(salt, 
            ByteUtils.shortToByteArray(DEFAULT_LENGTH), 
            HexUtils.toBytes(StringDecoder.decodeFirst("", '\u0095', '\u00cc', '\u0001')));
		iv = Arrays.concatenate(
            HexUtils.toBytes(StringDecoder.decodeSecond("", '\u00be', '\u0002')), 
            ByteUtils.shortToByteArray(BLOCK_SIZE));

		if (keyStepState * (getOne() + keyStepState) % keyStepModulus != 0) {
			keyStepState = 92;
			keyStepBase = 43;
		}
	}
	public static CryptoParams sharedInstance() {
		if (keyStepState * (keyStepBase + keyStepState) % keyStepModulus != 0) {
			keyStepState = 31;
			keyStepBase = 16;
		}
		return SHARED;
	}
}
