/*
 * Holds one static helper that reads an InputStream to its end and gives it back as trimmed UTF-8
 * text.
 */
package com.meltafen.lejbm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	/**
	 * Reads the whole stream as UTF-8 text, without the blanks around it. A stream that cannot be
	 * read gives what was read before the failure.
	 */
	public static String convertInputStreamToString(InputStream inputStream) {
		// The bytes are gathered first and decoded once, so a multibyte character split across two
		// 4096-byte reads is still decoded whole.
		ByteArrayOutputStream texte = new ByteArrayOutputStream();
		byte[] tampon = new byte[4096];
		int lu;
		try {
			while ((lu = inputStream.read(tampon)) != -1) {
				texte.write(tampon, 0, lu);
			}
			// Closed only after a full read.
			inputStream.close();
		} catch (IOException e) {
		}
		try {
			return texte.toString("UTF-8").trim();
		} catch (IOException e) {
			return "";
		}
	}
}
