/*
 * ActionBarSherlock's BuildConfig, which its Android build would generate; the apklib's sources
 * need it.
 */
package com.actionbarsherlock;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
