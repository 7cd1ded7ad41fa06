package com.pribenix.threadingtoolsfree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Screen that applies the stored theme and, chosen by pref3 at creation, an interstitial or a
 * banner ad.
 */
public class in_clearance_free_activity extends Activity {

	// Counter for interstitial Ads
	int adCounter;
	
	// Banner Ad for later reference
	private AdView bannerAd;
	// Interstitials Ad for later reference
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get preferences
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
		int prefTheme = SP.getInt("pref1", 0);		// Background Theme
		int prefColor = SP.getInt("pref2", 0);		// Accent Color
		int prefAd = SP.getInt("pref3", 1);			// Ad Type
		
		// Fallback theme for unknown preference values
		int customTheme = 0;
		// A pair outside 0..1 by 0..5 keeps Theme_Material, e.g. pref1 = 2, pref2 = 3. The pair
		// (0, 0) skips this and becomes DansGrayDark below, so setTheme never gets 0.
		if (!(prefTheme == 0 && prefColor == 0))
			customTheme = android.R.style.Theme_Material;
			
			// Apply theme
			if (prefTheme == 0 && prefColor == 0)
				customTheme = R.style.DansGrayDark;
			else if (prefTheme == 0 && prefColor == 1)
				customTheme = R.style.DansBlueDark;
			else if (prefTheme == 0 && prefColor == 2)
				customTheme = R.style.DansRedDark;
			else if (prefTheme == 0 && prefColor == 3)
				customTheme = R.style.DansGreenDark;
			else if (prefTheme == 0 && prefColor == 4)
				customTheme = R.style.DansOrangeDark;
			else if (prefTheme == 0 && prefColor == 5)
				customTheme = R.style.DansPurpleDark;
			
			else if (prefTheme == 1 && prefColor == 0)
				customTheme = R.style.DansGrayLight;
			else if (prefTheme == 1 && prefColor == 1)
				customTheme = R.style.DansBlueLight;
			else if (prefTheme == 1 && prefColor == 2)
				customTheme = R.style.DansRedLight;
			else if (prefTheme == 1 && prefColor == 3)
				customTheme = R.style.DansGreenLight;
			else if (prefTheme == 1 && prefColor == 4)
				customTheme = R.style.DansOrangeLight;
			else if (prefTheme == 1 && prefColor == 5)
				customTheme = R.style.DansPurpleLight;
			
			// Must come before setContentView so the inflated layout uses this theme.
			setTheme(customTheme);
		
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		setContentView(R.layout.in_clearance_free);
		
		// Initialize Ads depending on preference
		if (prefAd == 0) {
			// Interstitial Ad
			interstitialAd = new InterstitialAd(this);
	    	// Insert the Ad Unit ID
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// Each callback loads a new request into the same InterstitialAd instance.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitial();
				}
			});
			// Load ad
			loadInterstitial();
		}
		else if (prefAd == 1) {
			// Banner Ad
			// Create the adView
		    bannerAd = new AdView(this);
		    bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    bannerAd.setAdSize(AdSize.BANNER);
		    LinearLayout ll = findViewById(R.id.bannerad_main);
		    // The layout needs a LinearLayout with id bannerad_main, or the cast or addView fails.
		    ll.addView(bannerAd);
		    
			AdRequest.Builder bannerAdBuilder = new AdRequest.Builder();
			bannerAdBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
			bannerAdBuilder.addTestDevice("BA1E9FF22FD2E9F4B5F8666E716C6FCD");
			bannerAdBuilder.addTestDevice("DC52EEFFF95AB250717598D3BCF0DFB2");
			bannerAdBuilder.addTestDevice("8883ED9F456B6202989FDF3F9147196C");
			bannerAdBuilder.addTestDevice("592422FE56317BE5460AA1B3836D27FD");
	
			// Start loading the ad
			AdRequest banneradRequest = bannerAdBuilder.build();
		    bannerAd.loadAd(banneradRequest);
		}
	}
	
	/**
	 * Needs interstitialAd set, which happens only when onCreate read pref3 as 0.
	 */
	private void loadInterstitial() {
		// Standard Ad Request
		AdRequest.Builder interstitialAdBuilder = new AdRequest.Builder();
		interstitialAdBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		interstitialAdBuilder.addTestDevice("BA1E9FF22FD2E9F4B5F8666E716C6FCD");
		interstitialAdBuilder.addTestDevice("DC52EEFFF95AB250717598D3BCF0DFB2");
		interstitialAdBuilder.addTestDevice("8883ED9F456B6202989FDF3F9147196C");
		interstitialAdBuilder.addTestDevice("592422FE56317BE5460AA1B3836D27FD");
		
		// Start loading the ad
		AdRequest interstitialadRequest = interstitialAdBuilder.build();
		interstitialAd.loadAd(interstitialadRequest);		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.optionsmenu, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroy the AdView
		if (bannerAd != null) {
			bannerAd.destroy();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	Intent intent;
    	// Handle item selection
    	switch (item.getItemId()) {
	        case R.id.settings:
	        	// startActivity throws ActivityNotFoundException if no activity declares this
	        	// action.
	        	intent = new Intent("com.pribenix.threadingtoolsfree.SETTINGS");
	        	startActivity(intent);
	            return true;
	        case R.id.help:
				intent = new Intent("com.pribenix.threadingtoolsfree.REFERENCEINFO");
				startActivity(intent);
				return true;
			case R.id.rate:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pribenix.threadingtoolsfree"));
				startActivity(intent);
				return true;
			case R.id.ads:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pribenix.threadingtools"));
				startActivity(intent);
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
    	}
	}
	
	/**
	 * bannerAd stays null unless onCreate read pref3 as 1, so each use is null-checked.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pause the AdView
		if (bannerAd != null) {
			bannerAd.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
			
		// Get the preference data
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
		int prefTheme = SP.getInt("pref1", 0);		// Background Theme
		int prefColor = SP.getInt("pref2", 0);		// Accent Color
		int prefAd = SP.getInt("pref3", 1);			// Ad Type
		int prefAd_Old = SP.getInt("pref4", 0);	// Old Ad Type
		int prefTheme_Old = SP.getInt("pref6", 0);	// Old background theme
		int prefColor_Old = SP.getInt("pref7", 0);	// Old accent theme
		// With nothing stored, pref3 reads 1 and pref4 reads 0, so the restart below runs.
		adCounter = SP.getInt("pref5", 0);			// Interstitial Ad counter
		
		// Restart through the main screen if a preference changed
		if (prefTheme_Old != prefTheme || prefColor_Old != prefColor || prefAd_Old != prefAd) {
			// Recreate the activity
			finish();
			// finish() does not return from this method; the ad check below still runs.
			Intent in = new Intent("com.pribenix.threadingtoolsfree.MAIN");
			startActivity(in);
		}
		// interstitialAd exists only if onCreate read pref3 as 0, so the two equality tests must
		// stay ahead of interstitialAd.isLoaded(). The counter threshold is 10.
		if (prefAd_Old == prefAd && prefAd_Old == 0 && interstitialAd.isLoaded() && adCounter >= 10) {
			interstitialAd.show();
			adCounter = 0;
			SharedPreferences.Editor editor = SP.edit();
			editor.putInt("pref5", adCounter);
			// commit() writes synchronously. This class only reads and resets pref5, never raises
			// it.
			editor.commit();
		}
		else if (prefAd_Old == prefAd && prefAd_Old == 1) {
			// Resume the AdView
			if (bannerAd != null) {
				bannerAd.resume();
			}
		}
	}
}
