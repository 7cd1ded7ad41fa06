/*
 * Drives the app's activities under Robolectric and checks launching, the home buttons and options
 * menu, Up navigation, the settings screen, theme choice and the two ad modes. Every test shares
 * the app's default preferences through prefs: it seeds int settings with store before opening a
 * screen, then reads back what the screens wrote. Screens are built either by class or by
 * resolving an intent through the manifest. Intents they start are taken from the shadow activity.
 * Ad checks rely on the stub AdView, whose text records the last lifecycle call, and the stub
 * InterstitialAd, which loads at once and closes as soon as it is shown.
 */
package com.pribenix.threadingtoolsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Prefix of every custom action home starts; each ACTIONS entry is appended to it, as in
	 * ACTION + "NCBUTTON".
	 */
	private static final String ACTION = "com.pribenix.threadingtoolsfree.";
	/** Home's 13 buttons and the actions that they start; the first four open chart screens. */
	private static final int[] BUTTONS = { R.id.tbutton14, R.id.tbutton11, R.id.tbutton12,
			R.id.tbutton13, R.id.tbutton1, R.id.tbutton2, R.id.tbutton3, R.id.tbutton4,
			R.id.tbutton5, R.id.tbutton6, R.id.tbutton7, R.id.tbutton8, R.id.tbutton10 };
	/**
	 * Indexed with BUTTONS: the button at BUTTONS[i] must start ACTION + ACTIONS[i], so both
	 * arrays need the same length and order.
	 */
	private static final String[] ACTIONS = { "INCLEARANCEFREE", "MCLEARANCECLOSE",
			"MCLEARANCEMEDIUM", "MCLEARANCEFREE", "NCBUTTON", "NFBUTTON", "NPTBUTTON",
			"NPSBUTTON", "MCBUTTON", "MFBUTTON", "DRILLSIZES", "CONVERTER", "INCLEARANCECLOSE" };
	/**
	 * The activities the first four actions must resolve to, in the same order; the loop skips
	 * indexes 4 and up.
	 */
	private static final Class<?>[] CHART_SCREENS = { in_clearance_free_activity.class,
			m_clearance_close_activity.class, m_clearance_medium_activity.class,
			m_clearance_free_activity.class };

	/**
	 * The file the app itself reads and writes, so store affects the screens and assertions see
	 * their writes.
	 */
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Stores key, value pairs as the settings screen and home do. */
	private void store(Object... pairs) {
		// commit() writes synchronously, so a screen opened or resumed right after already reads
		// the new values.
		SharedPreferences.Editor editor = prefs.edit();
		// Reads two at a time: store("pref1", 1, "pref2", 2) puts pref1=1 and pref2=2; an odd
		// count throws on pairs[i + 1], and a value that is not an Integer throws
		// ClassCastException.
		for (int i = 0; i < pairs.length; i += 2)
			editor.putInt((String) pairs[i], (Integer) pairs[i + 1]);
		editor.commit();
	}

	/** The activity class that the manifest gives the intent. */
	private static Class<?> resolve(Intent intent) throws ClassNotFoundException {
		// resolveActivity gives null when no activity matches, so an intent the manifest does not
		// handle fails here with NullPointerException.
		return Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		// setup() runs create, start, postCreate and resume and makes the window visible, so the
		// screen comes back resumed.
		return Robolectric.buildActivity(screen).setup();
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> open(Intent intent) throws Exception {
		// The intent is handed to the activity as well, so its getIntent() sees the launching
		// action.
		return Robolectric.buildActivity((Class<Activity>) resolve(intent), intent).setup();
	}

	private static int theme(Activity activity) {
		// The style the activity last passed to setTheme, as the shadow recorded it; this is how
		// the tests see the chosen theme.
		return shadowOf(activity).callGetThemeResId();
	}

	private static LinearLayout bannerArea(Activity activity) {
		return activity.findViewById(R.id.bannerad_main);
	}

	private static String banner(Activity activity) {
		// Expects the banner as the area's first child; with no banner, getChildAt(0) is null and
		// this throws NullPointerException.
		return ((AdView) bannerArea(activity).getChildAt(0)).getText().toString();
	}

	private static InterstitialAd interstitial(Activity activity) {
		// Reads the private field by name, so renaming interstitialAd breaks these tests; it stays
		// null in banner mode and with no ad.
		return ReflectionHelpers.getField(activity, "interstitialAd");
	}

	/** Resumes the screen and runs what it posted, such as its recreate(). */
	private static void resume(ActivityController<?> controller) {
		controller.resume();
		// Without idling, checks made after a settings change would still see the instance from
		// before the change.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started(Activity activity) {
		// Takes the oldest queued intent off the shadow's queue, so each call returns the next
		// one, or null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	// Start

	@Test
	public void launcherOpensHomeWithItsButtonsAndABannerWhenNothingIsStored() throws Exception {
		// Resolving through the manifest makes this fail if mainactivity stops being the launcher
		// activity.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.pribenix.threadingtoolsfree");
		Activity home = open(launch).get();

		assertEquals(mainactivity.class, home.getClass());
		// With nothing stored, DansGrayDark is the default style.
		assertEquals(R.style.DansGrayDark, theme(home));
		for (int id : BUTTONS)
			assertFalse(((Button) home.findViewById(id)).getText().toString().isEmpty());
		// Banner mode is the default: one AdView child, showing "Ad resumed" because setup() ended
		// in onResume.
		assertEquals(1, bannerArea(home).getChildCount());
		assertEquals("Ad resumed", banner(home));
	}

	// Buttons, options menu, Up

	@Test
	public void homeButtonsStartTheirActionsAndChartScreensOpen() throws Exception {
		Activity home = open(mainactivity.class).get();
		for (int i = 0; i < BUTTONS.length; i++) {
			// Each click queues one intent; a button that starts nothing makes started() return
			// null and getAction() throw.
			home.findViewById(BUTTONS[i]).performClick();
			Intent intent = started(home);
			assertEquals(ACTION + ACTIONS[i], intent.getAction());
			if (i >= CHART_SCREENS.length)
				continue;
			assertEquals(CHART_SCREENS[i], resolve(intent));
			Activity chart = open(intent).get();
			// A chart screen must stay open when its settings have not changed behind it.
			assertFalse(chart.isFinishing());
			assertEquals(R.style.DansGrayDark, theme(chart));
			// DISPLAY_HOME_AS_UP is one bit of the display options, so it is tested with a mask.
			assertTrue((chart.getActionBar().getDisplayOptions()
					& ActionBar.DISPLAY_HOME_AS_UP) != 0);
			assertEquals("Ad resumed", banner(chart));
		}
	}

	@Test
	public void optionsMenuOpensSettingsAndHandsTheStoreItsPages() throws Exception {
		Activity home = open(mainactivity.class).get();
		// RoboMenu lets the activity inflate its menu without a real window; the four items are
		// settings, help, rate and ads.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());

		// clickMenuItem passes the item to onOptionsItemSelected; the intent it starts is then
		// taken from the queue.
		shadowOf(home).clickMenuItem(R.id.settings);
		Intent settings = started(home);
		assertEquals(settingsactivity.class, resolve(settings));
		assertFalse(open(settings).get().isFinishing());

		shadowOf(home).clickMenuItem(R.id.help);
		assertEquals(ACTION + "REFERENCEINFO", started(home).getAction());

		shadowOf(home).clickMenuItem(R.id.rate);
		Intent rate = started(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=com.pribenix.threadingtoolsfree"),
				rate.getData());
		// The ads item opens the store page of the package without the free suffix.
		shadowOf(home).clickMenuItem(R.id.ads);
		assertEquals(Uri.parse("market://details?id=com.pribenix.threadingtools"),
				started(home).getData());
	}

	@Test
	public void upGoesHomeFromSettingsAndChartScreens() throws Exception {
		// pref4 is the ad-mode snapshot compared with pref3 later in this class; 1 matches the
		// banner default before any home screen has run.
		store("pref4", 1);
		for (Class<? extends Activity> screen : List.of(settingsactivity.class,
				m_clearance_medium_activity.class)) {
			Activity activity = open(screen).get();
			// The system, not the app, brings the parent forward: the up intent is the result.
			assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
			// getParentActivityIntent reads the parent declared in the manifest, so this checks
			// that declaration for both screens.
			assertEquals(mainactivity.class, resolve(activity.getParentActivityIntent()));
		}
	}

	// Settings and theme

	@Test
	public void settingsShowStoredChoicesStoreNewOnesAndSetRestartsHome() throws Exception {
		// Stored values are spinner positions: pref1 1 is Light, pref2 2 is Red, pref3 0 is
		// Interstitial.
		store("pref1", 1, "pref2", 2, "pref3", 0);
		ActivityController<settingsactivity> controller = open(settingsactivity.class);
		Activity settings = controller.get();
		// The settings screen applies the stored pair itself: Light with Red gives DansRedLight.
		assertEquals(R.style.DansRedLight, theme(settings));
		Spinner theme = settings.findViewById(R.id.spinner1);
		Spinner colour = settings.findViewById(R.id.spinner2);
		Spinner ad = settings.findViewById(R.id.spinner3);
		assertEquals(2, theme.getCount());
		assertEquals(6, colour.getCount());
		assertEquals(2, ad.getCount());
		assertEquals("Light", theme.getSelectedItem().toString());
		assertEquals("Red", colour.getSelectedItem().toString());
		assertEquals("Interstitial", ad.getSelectedItem().toString());

		theme.setSelection(0);
		colour.setSelection(5);
		ad.setSelection(1);
		settings.findViewById(R.id.setbutton1).performClick();
		assertTrue(settings.isFinishing());
		Intent main = started(settings);
		// Values are read after the settings screen is destroyed, so they include anything its
		// later lifecycle steps wrote.
		controller.pause().stop().destroy();
		assertEquals(0, prefs.getInt("pref1", -1));
		assertEquals(5, prefs.getInt("pref2", -1));
		assertEquals(1, prefs.getInt("pref3", -1));
		assertEquals(1, prefs.getInt("pref4", -1));
		Activity home = open(main).get();
		assertEquals(mainactivity.class, home.getClass());
		// Dark with colour position 5 gives DansPurpleDark, sixth in the Dark order of the styles
		// test.
		assertEquals(R.style.DansPurpleDark, theme(home));
	}

	@Test
	public void storedPairPicksTheStyleAndAnyOtherFallsBackToMaterial() {
		// pref1 and pref2 are the chosen theme and colour; pref6 and pref7 are the snapshot home
		// compares them with, made equal here so home does not recreate.
		store("pref1", 1, "pref2", 2, "pref4", 1, "pref6", 1, "pref7", 2);
		assertEquals(R.style.DansRedLight, theme(open(mainactivity.class).get()));
		assertEquals(R.style.DansRedLight, theme(open(in_clearance_free_activity.class).get()));
		// Theme 2 and colour 3 are not a valid pair, so both screens fall back to the platform
		// Theme_Material.
		store("pref1", 2, "pref2", 3, "pref6", 2, "pref7", 3);
		assertEquals(android.R.style.Theme_Material, theme(open(mainactivity.class).get()));
		assertEquals(android.R.style.Theme_Material,
				theme(open(in_clearance_free_activity.class).get()));
	}

	@Test
	public void eachStyleIsDarkOrLightWithTheAccentOfItsColour() {
		// In the order of the code: the six Dark colours, then the six Light ones.
		int[] styles = { R.style.DansGrayDark, R.style.DansBlueDark, R.style.DansRedDark,
				R.style.DansGreenDark, R.style.DansOrangeDark, R.style.DansPurpleDark,
				R.style.DansGrayLight, R.style.DansBlueLight, R.style.DansRedLight,
				R.style.DansGreenLight, R.style.DansOrangeLight, R.style.DansPurpleLight };
		int[] accents = new int[styles.length];
		for (int i = 0; i < styles.length; i++) {
			Resources.Theme theme = RuntimeEnvironment.getApplication().getResources().newTheme();
			theme.applyStyle(styles[i], true);
			TypedValue value = new TypedValue();
			// isLightTheme resolves to nonzero data for the Light styles, so indexes 6 and up must
			// be light and 0 to 5 dark.
			theme.resolveAttribute(android.R.attr.isLightTheme, value, true);
			assertEquals(i >= 6, value.data != 0);
			theme.resolveAttribute(android.R.attr.colorAccent, value, true);
			accents[i] = value.data;
		}
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < 6; i++) {
			// Both styles of one colour share an accent: accents[2] for DansRedDark must equal
			// accents[8] for DansRedLight.
			assertEquals(accents[i], accents[i + 6]);
			colours.add(accents[i]);
		}
		// Six distinct accents mean no two colours reuse one.
		assertEquals(6, colours.size());
	}

	@Test
	public void homeRecreatesAndChartScreensRestartWhenSettingsChangeBehindThem()
			throws Exception {
		store("pref4", 1);
		ActivityController<mainactivity> home = open(mainactivity.class);
		// Settings change while home is paused, as they would behind the settings screen; on
		// resume home sees the difference and recreates.
		home.pause();
		store("pref1", 1, "pref2", 4);
		resume(home);
		// Light with colour 4 gives DansOrangeLight, and home copies the pair into the snapshot
		// pref6 and pref7.
		assertEquals(R.style.DansOrangeLight, theme(home.get()));
		assertEquals(1, prefs.getInt("pref6", -1));
		assertEquals(4, prefs.getInt("pref7", -1));

		// A setting and the snapshot that it is compared with.
		for (String[] pair : new String[][] { { "pref2", "pref7" }, { "pref3", "pref4" } }) {
			ActivityController<m_clearance_medium_activity> chart =
					open(m_clearance_medium_activity.class);
			assertFalse(chart.get().isFinishing());
			chart.pause();
			// A chart screen reacts to the change on resume by finishing and starting home, not by
			// recreating as home does.
			store(pair[0], 0);
			chart.resume();
			assertTrue(chart.get().isFinishing());
			assertEquals(mainactivity.class, resolve(started(chart.get())));
			// Copies the snapshot back into the setting so the next pair starts with matching
			// values.
			store(pair[0], prefs.getInt(pair[1], -1));
		}
	}

	// Ads

	@Test
	public void bannerIsLoadedAndFollowsPauseResumeAndDestroy() {
		store("pref4", 1);
		for (Class<? extends Activity> screen : List.of(mainactivity.class,
				m_clearance_close_activity.class)) {
			ActivityController<? extends Activity> controller =
					Robolectric.buildActivity(screen).create();
			Activity activity = controller.get();
			assertNull(interstitial(activity));
			assertEquals("Ad loaded", banner(activity));
			// Each lifecycle step is passed on to the banner, which the stub's text records.
			controller.start().resume();
			assertEquals("Ad resumed", banner(activity));
			controller.pause();
			assertEquals("Ad paused", banner(activity));
			controller.resume();
			assertEquals("Ad resumed", banner(activity));
			controller.pause().stop().destroy();
			assertEquals("Ad destroyed", banner(activity));
		}
	}

	@Test
	public void interstitialShowsAfterTenSessionsThenResetsAndReloads() {
		// Interstitial mode with a matching snapshot; reset_pref 1 keeps home from switching back
		// to banner on pause, as the next test shows with 0.
		store("pref3", 0, "pref4", 0, "reset_pref", 1);
		ActivityController<mainactivity> home = open(mainactivity.class);
		assertEquals(0, bannerArea(home.get()).getChildCount());
		InterstitialAd ad = interstitial(home.get());
		assertTrue(ad.isLoaded());
		// pref5 counts pauses: nine pause and resume pairs give 9, and the tenth pause gives 10.
		for (int i = 0; i < 9; i++)
			home.pause().resume();
		assertEquals(9, prefs.getInt("pref5", -1));
		home.pause();
		assertEquals(10, prefs.getInt("pref5", -1));
		// On the resume after the count reaches 10, home shows the ad and resets pref5 to 0.
		resume(home);
		assertEquals(0, prefs.getInt("pref5", -1));
		// The stand-in's ad is closed as soon as it is shown, and the next one loads.
		assertTrue(ad.isLoaded());
		// Ending the screen leaves pref5 at 2, and the snapshot pref4 stays 0 for interstitial
		// mode.
		home.pause().stop().destroy();
		assertEquals(2, prefs.getInt("pref5", -1));
		assertEquals(0, prefs.getInt("pref4", -1));

		// A chart screen that opens with a count of 10 also leaves pref5 at 0.
		store("pref5", 10);
		open(m_clearance_free_activity.class);
		assertEquals(0, prefs.getInt("pref5", -1));
	}

	@Test
	public void homeSwitchesAdModeWhenPref3ChangesAndFallsBackToBannerOnce() {
		store("pref3", 1, "pref4", 1, "reset_pref", 1);
		ActivityController<mainactivity> home = open(mainactivity.class);
		home.pause();
		// Switching pref3 to 0 while paused: on resume home sets the snapshot pref4 to 0, drops
		// the banner and loads an interstitial.
		store("pref3", 0);
		resume(home);
		assertEquals(0, prefs.getInt("pref4", -1));
		assertEquals(0, bannerArea(home.get()).getChildCount());
		assertTrue(interstitial(home.get()).isLoaded());

		// With reset_pref 0, the next pause puts pref3 back to 1, banner mode, and sets reset_pref
		// to 1, so this fallback happens once.
		store("reset_pref", 0);
		home.pause();
		assertEquals(1, prefs.getInt("pref3", -1));
		assertEquals(1, prefs.getInt("reset_pref", -1));
		resume(home);
		// Resume then sees the new mode, copies it to pref4 and shows a banner again.
		assertEquals(1, prefs.getInt("pref4", -1));
		assertEquals("Ad resumed", banner(home.get()));

		// reset_pref is now 1, so a second switch to interstitial survives the pause.
		home.pause();
		store("pref3", 0);
		resume(home);
		home.pause();
		assertEquals(0, prefs.getInt("pref3", -1));
	}

	@Test
	public void anAdModeOtherThanZeroOrOneCreatesNoAd() {
		// Mode 2 with snapshot 2: neither ad is created, and the chart screen does not finish
		// since the snapshot matches.
		store("pref3", 2, "pref4", 2);
		for (Class<? extends Activity> screen : List.of(mainactivity.class,
				m_clearance_medium_activity.class)) {
			Activity activity = open(screen).get();
			assertFalse(activity.isFinishing());
			assertEquals(0, bannerArea(activity).getChildCount());
			assertNull(interstitial(activity));
		}
	}
}
