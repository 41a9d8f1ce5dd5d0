/*
 * Holds one tag of a tag table: its id, its raw value bytes, its access rights, and whether it
 * came from a device response rather than a local write. Equality compares the id, the value
 * contents, the rights as a set and the response flag.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TagEntry {
	private ByteCode tagId;
	private byte[] value;
	private List<AccessRight> accessRights;
	private boolean fromResponse;

	/**
	 * Stores the array and list references as passed, without copying them.
	 */
	public TagEntry(ByteCode tagId, byte[] value, List<AccessRight> accessRights, boolean fromResponse) {
		super();
		this.tagId = tagId;
		this.value = value;
		this.accessRights = accessRights;
		this.fromResponse = fromResponse;
	}

	public ByteCode getTagId() {
		return tagId;
	}

	public String getValueHex() {
		return ByteArrays.bytesToHex(value);
	}

	public List<AccessRight> getAccessRights() {
		return accessRights;
	}

	/**
	 * Keeps the passed array itself, so later changes to that array show up in the entry.
	 */
	public void setValue(byte[] value) {
		this.value = value;
	}

	public boolean isFromResponse() {
		return fromResponse;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof TagEntry)) {
			return false;
		}
		// tagId is compared by its bytes, so entries decoded separately with the same tag are equal.
		if (!Objects.equals(tagId, ((TagEntry) obj).getTagId())) {
			return false;
		}
		// Values compare by contents, and two null values are equal.
		if (!Arrays.equals(value, ((TagEntry) obj).getValue())) {
			return false;
		}
		// Rights must be both null or both set; when both are set they compare as sets, so order
		// and repeats do not matter.
		if (accessRights == null && ((TagEntry) obj).getAccessRights() != null
				|| accessRights != null && ((TagEntry) obj).getAccessRights() == null
				|| (accessRights != null && ((TagEntry) obj).getAccessRights() != null
						&& !CollectionUtils.sameElements(accessRights, ((TagEntry) obj).getAccessRights()))) {
			return false;
		}
		if (fromResponse != ((TagEntry) obj).isFromResponse()) {
			return false;
		}
		return true;
	}

	/**
	 * Agrees with equals: the access rights, compared there in any order, are left out.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(tagId, Arrays.hashCode(value), fromResponse);
	}

	public byte[] getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		// Produces the tag, a dash and the hex value (empty when the value is null), then each
		// right in the form " (READABLE)".
		StringBuilder builder = new StringBuilder(tagId.toString() + "-" + (value == null ? "" : ByteArrays.bytesToHex(value)));
		for (AccessRight ar : accessRights) {
			builder.append(" (");
			builder.append(ar.name());
			builder.append(")");
		}
		return builder.toString();
	}

	public static enum AccessRight {
		WRITE_WITHOUT_SECURITY((byte) 0x20),
		READ_WITHOUT_SECURITY((byte) 0x10),
		WRITABLE((byte) 0x08),
		READABLE((byte) 0x04),
		REMOVE_IF_ABSENT((byte) 0x02),
		OVERWRITE_IF_PRESENT((byte) 0x01);

		/**
		 * Each right is one distinct bit, so any set of rights fits in a single byte by OR.
		 */
		public byte bitMask;

		private AccessRight(byte bitMask) {
			this.bitMask = bitMask;
		}
	}
}
