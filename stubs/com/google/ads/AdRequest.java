/*
 * Stand-in for the legacy Google Ads SDK's ad request.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
