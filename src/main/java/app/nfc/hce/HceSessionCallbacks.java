/*
 * Events the HCE controller forwards to its listener: session opened, session closed with a reason
 * code, and reader connection info.
 */
package app.nfc.hce;

import com.selbevia.origo.api.OrigoReaderConnectionInfoType;

public interface HceSessionCallbacks {

    void onHceSessionOpened();

    void onHceSessionClosed(int reason);

    void onReaderConnectionInfo(OrigoReaderConnectionInfoType readerInfo);
}
