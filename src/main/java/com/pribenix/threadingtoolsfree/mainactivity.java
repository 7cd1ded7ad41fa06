/*
 * Runs the app's main menu: applies the stored theme, initializes the Mobile Ads SDK, shows a
 * banner or interstitial ad depending on pref3, and opens other screens through implicit intents
 * from its buttons. It keeps bookkeeping preferences that other screens read. In interstitial mode
 * each pause adds 1 to the pref5 counter and stores the theme in pref6 and pref7, and each destroy
 * adds 1 more and stores the ad mode in pref4. onResume compares the current settings with these
 * copies to recreate on a theme change, rebuild the ad when the mode changed, or show the
 * interstitial when the counter reaches 10.
 */
package com.pribenix.threadingtoolsfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class mainactivity extends Activity {

	/**
	 * Non-null only after onCreate or onResume created it in interstitial mode. The close listener
	 * reloads it after each show.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Non-null only when a banner was created; the lifecycle methods check it before pausing,
	 * resuming or destroying.
	 */
	private AdView bannerAd;

	/**
	 * In-memory copy of pref5. onCreate and onResume read it, onPause and onDestroy add to it and
	 * write it back, and onResume resets it to 0 after showing an ad.
	 */
	int sessionCount;

	/**
	 * Call only after interstitialAd is assigned. The listed devices are marked as test devices,
	 * and loading completes asynchronously, so isLoaded is false until then.
	 */
	private void loadInterstitial() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		AdRequest adRequest = adRequestBuilder
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("BAF23F63066E77260D0B317CB861E682")
				.addTestDevice("DC90DDED8EF583D3B6ECFDE4F09C5493")
				.addTestDevice("8871AC23789B186ABD9950C5AAA9BE56")
				.addTestDevice("59C37847A47A970D19023ECF7A6C3610").build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Read before setContentView because setTheme only affects views inflated afterwards. The
		// defaults 0, 0 and 1 mean DansGrayDark with a banner when nothing is stored. Values
		// outside 0–1 for pref1 or 0–5 for pref2 fall back to Theme_Material.
		int isDarkTheme = prefs.getInt("pref1", 0);
		int themeColor = prefs.getInt("pref2", 0);
		int isControlAd = prefs.getInt("pref3", 1);
		sessionCount = prefs.getInt("pref5", 0);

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

		// Sets up activity
		setContentView(R.layout.main);

		// Initializes the mobile ads SDK
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		// In interstitial mode the ad is only loaded here; onResume shows it once the counter
		// allows.
		if (isControlAd == 0) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitial();
				}
			});
			loadInterstitial();
		} else if (isControlAd == 1) {
			// Banner mode needs the bannerad_main container from the layout, so setContentView
			// above must run first.
			bannerAd = new AdView(this);
			// Create an ad.
			bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			bannerAd.setAdSize(AdSize.BANNER);

			// Add the AdView to the view hierarchy.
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

		// Handles box button click outcome
		final Button button1 = findViewById(R.id.tbutton1);
		// Each button starts an implicit intent whose action string names the target screen. Some
		// activity must declare that action, or startActivity throws ActivityNotFoundException.
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.NCBUTTON");
				startActivity(intent);
			}
		});

		// Handles box button2 click outcome
		final Button button2 = findViewById(R.id.tbutton2);
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.NFBUTTON");
				startActivity(intent);
			}
		});

		// Handles box button3 click outcome
		final Button button3 = findViewById(R.id.tbutton3);
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.NPTBUTTON");
				startActivity(intent);
			}
		});

		// Handles box button4 click outcome
		final Button button4 = findViewById(R.id.tbutton4);
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.NPSBUTTON");
				startActivity(intent);
			}
		});

		// Handles box button5 click outcome
		final Button button5 = findViewById(R.id.tbutton5);
		button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.MCBUTTON");
				startActivity(intent);
			}
		});

		// Handles box button6 click outcome
		final Button button6 = findViewById(R.id.tbutton6);
		button6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.MFBUTTON");
				startActivity(intent);
			}

		}); 

		// Handles clearance button click outcome
		final Button button10 = findViewById(R.id.tbutton10);
		button10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.INCLEARANCECLOSE");
				startActivity(intent);
			}

		});

		// Handles clearance button click outcome
		final Button button14 = findViewById(R.id.tbutton14);
		button14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.INCLEARANCEFREE");
				startActivity(intent);
			}

		});

		// Handles clearance button click outcome
		final Button button11 = findViewById(R.id.tbutton11);
		button11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.MCLEARANCECLOSE");
				startActivity(intent);
			}

		});

		// Handles clearance button click outcome
		final Button button12 = findViewById(R.id.tbutton12);
		button12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.MCLEARANCEMEDIUM");
				startActivity(intent);
			}

		});

		// Handles metric clearance button click outcome
		final Button button13 = findViewById(R.id.tbutton13);
		button13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.MCLEARANCEFREE");
				startActivity(intent);
			}

		});

		// Handles sizes button click outcome
		final Button button7 = findViewById(R.id.tbutton7);
		button7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.DRILLSIZES");
				startActivity(intent);
			}

		});

		// Handles converter button click outcome
		final Button button8 = findViewById(R.id.tbutton8);
		button8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.pribenix.threadingtoolsfree.CONVERTER");
				startActivity(intent);
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		// pref3 is re-read here rather than kept from onCreate. Because onPause runs first, a
		// first pause in interstitial mode has already set pref3 to 1. That destroy therefore
		// takes the banner branch and adds nothing to the counter.
		final int isControlAd = prefs.getInt("pref3", 1);

		// Destroy AdView to stop banner ad
		if (isControlAd == 1) {
			if (bannerAd != null)
				bannerAd.destroy();
		} else if (isControlAd == 0) {
			// Each destroy in interstitial mode adds one more to pref5, on top of the pause that
			// preceded it. It also records the current mode in pref4 as the baseline onResume
			// compares against.
			sessionCount++;
			// Save preferences
			editor.putInt("pref4", isControlAd);
			editor.putInt("pref5", sessionCount);
			editor.commit();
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
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Get ad control from preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		final int isDarkTheme = prefs.getInt("pref1", 0);
		final int themeColor = prefs.getInt("pref2", 0);
		final int isControlAd = prefs.getInt("pref3", 1);

		// Switches ad control back to banner ads once
		final int isReset = prefs.getInt("reset_pref", 0);
		// reset_pref makes this one-shot: the first pause with pref3 at 0 writes pref3 back to 1
		// and reset_pref to 1, and later pauses leave pref3 alone. The local isControlAd still
		// holds 0, so this same pause still takes the counting branch below.
		if (isReset == 0 && isControlAd == 0) {
			editor.putInt("reset_pref", 1);
			editor.putInt("pref3", 1);
			editor.commit();
		}

		// Pause AdView to stop banner ad
		if (isControlAd == 1) {
			if (bannerAd != null)
				bannerAd.pause();
		} else if (isControlAd == 0) {
			// For example, with pref5 at 9, this pause writes 10, so the next onResume with an ad
			// loaded shows it. The theme is saved to pref6 and pref7 only in this mode; in banner
			// mode, onResume updates them when it sees a change.
			sessionCount++;
			editor.putInt("pref5", sessionCount);
			editor.putInt("pref6", isDarkTheme);
			editor.putInt("pref7", themeColor);
			editor.commit();
		}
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

		// Reloads activity to apply new theme
		sessionCount = prefs.getInt("pref5", 0);
		// The new theme values are stored before recreate, so the recreated instance's onResume
		// finds them equal and does not recreate again.
		if (oldisDarkTheme != isDarkTheme || oldthemeColor != themeColor) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref6", isDarkTheme);
			editor.putInt("pref7", themeColor);
			editor.commit();
			super.recreate();
		}
		// interstitialAd is non-null only if this instance created it with pref3 at 0. Each pause
		// and destroy in interstitial mode adds 1 to pref5. For example, ten trips out to other
		// screens give ten pauses and bring pref5 to 10, after which show() is called and pref5 is
		// reset to 0.
		if (isControlAd == oldisControlAd && isControlAd == 0
				&& interstitialAd.isLoaded() && sessionCount >= 10) {
			interstitialAd.show();
			sessionCount = 0;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref5", sessionCount);
			editor.commit();
		} else if (isControlAd == oldisControlAd && isControlAd == 1) {
			if (bannerAd != null) {
				bannerAd.resume();
			}
		} else if (isControlAd != oldisControlAd && isControlAd == 0) {
			if (bannerAd != null) {
				bannerAd.destroy();
			}
			super.recreate();
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitial();
				}
			});
			loadInterstitial();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref4", isControlAd);
			editor.commit();
		} else if (isControlAd != oldisControlAd && isControlAd == 1) {
			if (bannerAd != null)
				bannerAd.destroy();
			super.recreate();
			bannerAd = new AdView(this);

			// Create an ad.
			bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			bannerAd.setAdSize(AdSize.BANNER);

			// Add the AdView to the view hierarchy.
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
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("pref4", isControlAd);
			editor.commit();
		}
	}
}
