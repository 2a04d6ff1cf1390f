// Stand-in for the Google Mobile Ads SDK (an ad service; no served version has both APIs this app calls): only the members the app uses.
package com.google.ads.mediation.admob;

/** Names the network that AdRequest extras are meant for. */
public class AdMobAdapter {
}
