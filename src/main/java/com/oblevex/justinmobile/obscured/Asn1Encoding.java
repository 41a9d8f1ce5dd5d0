/*
 * Names the two ASN.1 encoding forms, primitive coded 0 and constructed coded 1.
 */
package com.oblevex.justinmobile.obscured;

public enum Asn1Encoding {

	Primitive((byte) 0),
	Constructed((byte) 1);
	
	private final byte code;
	
	private Asn1Encoding(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

}
