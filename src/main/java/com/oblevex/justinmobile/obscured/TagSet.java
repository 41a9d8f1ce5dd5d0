/*
 * Parses a hex string into a map of tags keyed by ByteCode, with lookup, validation and
 * re-encoding through TagTableCodec.
 */
package com.oblevex.justinmobile.obscured;

import android.text.TextUtils;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Map;
import java.util.Set;

public abstract class TagSet {
	private Map<ByteCode, TagEntry> tags;

	public TagSet(final String strTags) throws JustinException {
		final byte[] tagStrAsBytes;
		try {
			// Hex that HexUtils2 rejects with IllegalArgumentException becomes JustinException
			// 402; errors from decoding are not caught here.
			tagStrAsBytes = HexUtils2.hexToBytes(strTags);
		} catch (IllegalArgumentException e) {
			throw new JustinException(402);
		}

		this.tags = TagTableCodec.decode(tagStrAsBytes);
	}

	public String toEncodedString() {
		return TagTableCodec.encode(this.tags);
	}

	public boolean containsTag(final ByteCode tagId) {
		return this.tags.containsKey(tagId);
	}

	public TagEntry getTag(final ByteCode tagId) {
		if (containsTag(tagId)) {
			return this.tags.get(tagId);
		}

		return null;
	}

	public Set<ByteCode> getTagKeys() {
		return this.tags.keySet();
	}

	/**
	 * Valid means the FIRST tag holds exactly 32 hex characters and the SECOND tag holds non-empty
	 * hex of any length.
	 */
	public boolean isValid() {
		final ByteCode tagUserId = new ByteCode(ByteCode.FIRST);
		final ByteCode tagAcId = new ByteCode(ByteCode.SECOND);

		return this.tags.containsKey(tagUserId) &&
				!TextUtils.isEmpty(this.tags.get(tagUserId).getValueHex()) &&
				HexUtils2.isHex(this.tags.get(tagUserId).getValueHex()) &&
				this.tags.get(tagUserId).getValueHex().length() == 32 &&
				this.tags.containsKey(tagAcId) &&
				!TextUtils.isEmpty(this.tags.get(tagAcId).getValueHex()) &&
				HexUtils2.isHex(this.tags.get(tagAcId).getValueHex());
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}

		if (other == null || getClass() != other.getClass()) {
			return false;
		}

		TagSet authorizationTagTable = (TagSet) other;

		// Equality and hashCode look only at tag IDs, so two tables of the same subclass with the
		// same keys but different values are equal.
		if (!this.tags.keySet().equals(authorizationTagTable.tags.keySet())) {
			return false;
		}

		return true;
	}

	/**
	 * The key comes from the tag itself, so adding a tag whose ID is already present replaces the
	 * old entry.
	 */
	public void addTag(final TagEntry tag) {
		this.tags.put(tag.getTagId(), tag);
	}

	@Override
	public int hashCode() {
		if (this.tags == null) {
			return 0;
		}

		int hashCode = 0;
		for (ByteCode tagId : this.tags.keySet()) {
			hashCode = (hashCode * 17) + tagId.hashCode();
		}

		return hashCode;
	}
}
