package com.fenribex.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// Base64 of UTF-8 text: encodeUrlSafe and decodeUrlSafe use the URL- and file-name-safe alphabet
// (app key, counter.db), decode the standard one (count.db); null stays null
final class Base64Codec
{
	static String encodeUrlSafe(final String text)
	{
		return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}

	static String decodeUrlSafe(final String text)
	{
		return text == null ? null : new String(Base64.decode(text, Base64.URL_SAFE), StandardCharsets.UTF_8);
	}

	static String decode(final String text)
	{
		return text == null ? null : new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
