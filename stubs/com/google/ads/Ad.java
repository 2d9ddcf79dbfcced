/*
 * Stand-in for the legacy Google Ads SDK (an ad service, not rebuilt here).
 */
package com.google.ads;

public interface Ad {
}
