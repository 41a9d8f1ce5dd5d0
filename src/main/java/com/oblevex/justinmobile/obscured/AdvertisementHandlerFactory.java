/*
 * Chooses and caches one handler per advertisement kind. Results without a scan record go to a
 * connection-based handler, and all others, including null, go to a protocol handler. The chosen
 * handler is given the advertisement before it is returned.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates {@link AdvertisementHandler} instance depending on advertisement type
 */

public class AdvertisementHandlerFactory {

    /**
     * Static cache shared by every call, so later calls reuse the first handler built for each
     * kind, along with the context and service passed at that time.
     */
    private static ConcurrentHashMap<AdvertisementType, AdvertisementHandler> handlers = new ConcurrentHashMap<AdvertisementType, AdvertisementHandler>();

    private enum AdvertisementType {
        LEGACY, BLUENET
    }

    public static AdvertisementHandler createHandler(Context context, JustinBleService bleService, ScanResult2 advertisement) {
        AdvertisementHandler handler = null;
        Logger logger = LoggerFactory.getLogger(AdvertisementHandlerFactory.class);

        // A null advertisement falls to the else branch and is then passed to handle as null.
        if (advertisement != null && !advertisement.hasScanRecord()) {
            logger.debug("Legacy advertisement");
            // putIfAbsent still builds a new handler on every call; that handler is discarded when
            // one is already cached for the kind.
            handlers.putIfAbsent(AdvertisementType.LEGACY, new BleConnectionHandler(context, bleService, advertisement));
            handler = handlers.get(AdvertisementType.LEGACY);
        } else {
            logger.debug("BLUEnet advertisement");
            handlers.putIfAbsent(AdvertisementType.BLUENET, new BleProtocolHandler(context, bleService, advertisement));
            handler = handlers.get(AdvertisementType.BLUENET);
        }
        handler.handle(advertisement);
        return handler;
    }
}
