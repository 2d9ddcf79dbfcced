/*
 * Stand-in for the legacy Google Ads SDK's listener, under its obfuscated names: a(Ad) an ad was
 * received, a(Ad, ErrorCode) it failed; b, c and d are the screen callbacks.
 */
package com.google.ads;

public interface AdListener {
	void a(Ad ad);

	void a(Ad ad, AdRequest.ErrorCode errorCode);

	void b(Ad ad);

	void c(Ad ad);

	void d(Ad ad);
}
