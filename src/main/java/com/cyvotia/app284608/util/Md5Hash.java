package com.cyvotia.app284608.util;

import com.cyvotia.app284608.log.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * Convert any string into a md5 string hash of itself.
 * </p>
 */
public final class Md5Hash {


	private static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Perform the hash.
	 * 
	 * @param string the string to be converted
	 * @return the string hashed
	 */
	public static String md5Hex(String string) {
		try {
			// Tries the lookup again if the static initializer could not get MD5.
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			}
			byte[] rawDigest = digest.digest(string.getBytes());
			// Signum 1 reads the bytes as a positive number, so no minus sign appears.
			BigInteger bigInt = new BigInteger(1, rawDigest);
			String digestResult = bigInt.toString(16);

			// Perform zero padding on result to make sure the digest result is
			// still a 32-character hash value.
			while (digestResult.length() < 32) {
				// toString(16) drops leading zeros, so a digest starting with 0x00 gives fewer
				// than 32 characters before this padding.
				digestResult = "0" + digestResult; //$NON-NLS-1$
			}
			return digestResult;
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
			// Without MD5 the input is returned unhashed.
			return string;
		}
	}
}
