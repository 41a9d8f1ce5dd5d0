/*
 * Names the four ASN.1 tag classes, coded 0 for universal through 3 for private.
 */
package com.oblevex.justinmobile.obscured;

public enum Asn1TagClass {
	
	Universal((byte) 0),
	Application((byte) 1),
	ContextSpecific((byte) 2),
	Private((byte) 3);
	
	private final byte code;
	
	private Asn1TagClass(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

}
