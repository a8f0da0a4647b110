/*
 * Stand-in for the ad network's SDK (not the real one): an ad that this stand-in never delivers.
 */
package com.adsdk.sdk;

public class Ad {
}
