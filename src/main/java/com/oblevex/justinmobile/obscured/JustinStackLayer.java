/*
 * Builds a ProtocolLayer from the observer and credential source, wraps it in an SspLayer, and
 * hands each message to the SspLayer, returning its result.
 */
package com.oblevex.justinmobile.obscured;

public class JustinStackLayer {

	private Logger logger = LoggerFactory.getLogger(JustinStackLayer.class);
	
	private ProtocolLayer protocolLayer;
	
	private SspLayer sspLayer;

	public JustinStackLayer(Observer2 observer, CredentialSource credentialSource) {
		logger.debug("Initializing JustinStack0100 layer");
		protocolLayer = new ProtocolLayer(observer, credentialSource);		
		sspLayer = new SspLayer(protocolLayer);
		logger.debug("JustinStack0100 layer initialized");
	}
	
	public byte[] transform(byte[] message) {
		return sspLayer.processPacket(message);
	}
}
