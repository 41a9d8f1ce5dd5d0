/*
 * Adds text and numeric-code accessors to the WebSocket library's frame type.
 */
package app.websocket;

import com.mixpanel.android.java_websocket.framing.Framedata;

public interface WebSocketFrame extends Framedata {
    String getText();

    int getCode();
}
