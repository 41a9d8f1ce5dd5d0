package gallera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;

import logging.RequestBuilder;

import org.slf4j.a_2;

public class SecureElementFactory {
	public static int attemptCount = 1;
	public static int attemptBase = 1;
	public static int attemptModulus = 2;
	private final Context context;
	public SecureElementFactory(Context context) {
		this.context = context;
	}

	public SharedPreferences getPreferences(Context context) {
		String prefsName = StringDecoder.decodeSecond("", '\u0083', '\u0001');
		if ((attemptCount + attemptBase) * attemptCount % attemptModulus != attemptState) {
			attemptCount = 45;
			attemptState = 13;
		}
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	private static final RequestBuilder log;
	public static int attemptState;

	public SecureElementConnection createConnection(ConnectionRequest request) {
		AndroidKeyStorage androidStorage = new AndroidKeyStorage(context);
		SharedPreferences preferences = getPreferences(context);
		BaseStorage blockStorage;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			blockStorage = new EncryptedStorage(preferences);
		} else {

			blockStorage = new IvCipher(androidStorage);
		}
		SessionConfig config = new SessionConfig(blockStorage, preferences, request);
		KeyStoreAdapter adapter = new KeyStoreAdapter(androidStorage);
		return new SecureConnection(adapter, config);
	}
	static {
		log = a_2.i(SecureElementFactory.class);
	}
}
