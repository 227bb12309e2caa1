/*
 * Hashes a string with MD5 into 32 lowercase hex characters, or returns an empty string if MD5 is
 * unavailable.
 */
package com.cyvotia.app284608.util;

import com.cyvotia.app284608.log.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {


	/**
	 * Create an MD5 hash value.
	 * 
	 * @param s String to be hashed.
	 * @return 32-character hex MD5 hash value of passed string.
	 */
	public static final String md5(String s) {

        String md5Hash = "";
        
        try {
        	MessageDigest digest = MessageDigest.getInstance("MD5");

	        // getBytes uses the platform default charset, so non-ASCII input hashes according to
	        // that encoding.
	        digest.update(s.getBytes());
	        final byte[] digestBytes = digest.digest();
	        final StringBuilder digestResult = new StringBuilder();
	
	        for (int i = 0; i < digestBytes.length; i++) {
	        	// Masking with 0xFF makes negative bytes positive, so byte -1 gives ff instead of
	        	// a sign-extended value.
	        	final String hex = Integer.toHexString(0xFF & digestBytes[i]);
	            
	        	// toHexString drops leading zeros, so a byte like 0x0A yields a and needs a 0
	        	// prefix to keep two digits.
	        	if (hex.length() == 1) {
	        		digestResult.append("0");
	            }
	        	digestResult.append(hex);
	        }
	        md5Hash = digestResult.toString();
        } catch (NoSuchAlgorithmException e) {
        	ErrorReporter.report(e);
        }
        
        return md5Hash;
	}
}
