/*
 * Shows the m_clearance_medium layout under a theme picked from two stored preference ints, with
 * either an interstitial or a banner ad chosen by a third. onCreate reads the preferences, applies
 * the theme before inflating the layout, and builds the chosen ad. onResume compares the current
 * settings with the copies in pref4, pref6 and pref7 that the main screen writes. If any differ,
 * it finishes and opens the MAIN action so the new settings take effect. In interstitial mode it
 * shows the ad once the shared pref5 counter reaches 10 and then resets it.
 */
package com.pribenix.threadingtoolsfree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class m_clearance_medium_activity extends Activity {

	/**
	 * Created only in onCreate when pref3 is 0. Its close listener reloads it, so a new ad is
	 * ready for the next show.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Created only when pref3 is 1, so it stays null in interstitial mode; this is why the
	 * lifecycle methods test it.
	 */
	private AdView bannerAd;

	/**
	 * Holds pref5 as read in onResume. This screen resets it to 0 after showing an ad but never
	 * adds to it.
	 */
	int sessionCount;

	/**
	 * Must run only after interstitialAd is assigned. The listed devices are marked as test
	 * devices, and loading completes asynchronously, so isLoaded stays false until then.
	 */
	private void loadInterstitial() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("BAF23F63066E77260D0B317CB861E682")
				.addTestDevice("DC90DDED8EF583D3B6ECFDE4F09C5493")
				.addTestDevice("8871AC23789B186ABD9950C5AAA9BE56")
				.addTestDevice("59C37847A47A970D19023ECF7A6C3610")
				.build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences are read before setContentView because setTheme only affects views inflated
		// after it. With nothing stored, the defaults 0, 0 and 1 select DansGrayDark and a banner.
		// Any pair outside 0–1 and 0–5 falls back to Theme_Material.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int isDarkTheme = prefs.getInt("pref1", 0);
		int themeColor = prefs.getInt("pref2", 0);
		int isControlAd = prefs.getInt("pref3", 1);

		// Sets the theme
		if (isDarkTheme == 0 && themeColor == 0)
			setTheme(R.style.DansGrayDark);
		else if (isDarkTheme == 0 && themeColor == 1)
			setTheme(R.style.DansBlueDark);
		else if (isDarkTheme == 0 && themeColor == 2)
			setTheme(R.style.DansRedDark);
		else if (isDarkTheme == 0 && themeColor == 3)
			setTheme(R.style.DansGreenDark);
		else if (isDarkTheme == 0 && themeColor == 4)
			setTheme(R.style.DansOrangeDark);
		else if (isDarkTheme == 0 && themeColor == 5)
			setTheme(R.style.DansPurpleDark);
		else if (isDarkTheme == 1 && themeColor == 0)
			setTheme(R.style.DansGrayLight);
		else if (isDarkTheme == 1 && themeColor == 1)
			setTheme(R.style.DansBlueLight);
		else if (isDarkTheme == 1 && themeColor == 2)
			setTheme(R.style.DansRedLight);
		else if (isDarkTheme == 1 && themeColor == 3)
			setTheme(R.style.DansGreenLight);
		else if (isDarkTheme == 1 && themeColor == 4)
			setTheme(R.style.DansOrangeLight);
		else if (isDarkTheme == 1 && themeColor == 5)
			setTheme(R.style.DansPurpleLight);
		else
			setTheme(android.R.style.Theme_Material);

		// Back icon in action bar
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Sets up activity
		setContentView(R.layout.m_clearance_medium);

		// Creates an interstitial or a banner ad
		if (isControlAd == 0) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitial();
				}
			});
			// The ad is only loaded here; onResume decides when to show it.
			loadInterstitial();
		} else if (isControlAd == 1) {
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			bannerAd.setAdSize(AdSize.BANNER);
			// The banner goes into the bannerad_main container of the layout, so setContentView
			// must come first.
			LinearLayout AdLayout = findViewById(R.id.bannerad_main);
			AdLayout.addView(bannerAd);
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			AdRequest adRequest = adRequestBuilder
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("BAF23F63066E77260D0B317CB861E682")
					.addTestDevice("DC90DDED8EF583D3B6ECFDE4F09C5493")
					.addTestDevice("8871AC23789B186ABD9950C5AAA9BE56")
					.addTestDevice("59C37847A47A970D19023ECF7A6C3610").build();
			bannerAd.loadAd(adRequest);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows options menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroy AdView to stop banner ad
		if (bannerAd != null) {
			bannerAd.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Action when option menu item is selected
		switch(item.getItemId()){
		case R.id.settings:
			startActivity(new Intent("com.pribenix.threadingtoolsfree.SETTINGS"));
			break;
		case R.id.help:
			startActivity(new Intent("com.pribenix.threadingtoolsfree.REFERENCEINFO"));
			break;
		case R.id.rate:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"market://details?id=com.pribenix.threadingtoolsfree")));
			break;
		case R.id.ads:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"market://details?id=com.pribenix.threadingtools")));
			break;
		default:
			// Items not handled here go to the superclass, and its result is returned.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (bannerAd !=null)
			bannerAd.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Get themes and ad controls from preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final int isDarkTheme = prefs.getInt("pref1", 0);
		final int themeColor = prefs.getInt("pref2", 0);
		final int isControlAd = prefs.getInt("pref3", 1);
		final int oldisControlAd = prefs.getInt("pref4", 0);
		final int oldisDarkTheme = prefs.getInt("pref6", 0);
		final int oldthemeColor = prefs.getInt("pref7", 0);

		// Reloads activity to apply new preferences
		sessionCount = prefs.getInt("pref5", 0);
		// For example, if settings changed pref2 from 0 to 3 while pref7 still holds 0, this
		// screen closes and the MAIN screen opens with the new theme.
		if (oldisDarkTheme != isDarkTheme || oldthemeColor != themeColor
				|| oldisControlAd != isControlAd) {
			finish();
			startActivity(new Intent("com.pribenix.threadingtoolsfree.MAIN"));
		}
		// The ad appears only when the mode is unchanged and still interstitial, an ad has loaded,
		// and the counter is at least 10. The counter is then reset and committed at once.
		if (isControlAd == oldisControlAd && isControlAd == 0
				&& interstitialAd.isLoaded() && sessionCount >= 10) {
			interstitialAd.show();
			sessionCount = 0;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref5", sessionCount);
			editor.commit();
		} else if (isControlAd == oldisControlAd && isControlAd == 1)
			if (bannerAd != null)
				bannerAd.resume();
	}
}
