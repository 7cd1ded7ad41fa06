/*
 * Presents a settings screen whose three spinners hold a theme choice, a color choice and an ad
 * choice, stored as positions under pref1, pref2 and pref3 in the default shared preferences.
 * onCreate reads those positions first to pick a style, then builds the spinners and restores
 * their selections. onPause and onDestroy write the current positions back, so later launches that
 * read the same keys see them. The button closes this screen and starts the activity registered
 * for a custom action.
 */
package com.pribenix.threadingtoolsfree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class settingsactivity extends Activity {
    
    /**
     * Hold the theme, color and ad spinners in that order; both save methods read them, so they
     * must be assigned in onCreate before any pause.
     */
    protected Spinner spinner1 , spinner2 , spinner3;


    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// With nothing stored, theme and color default to position 0 and ad to position 1.
		int SpinnerThemePref = preferences.getInt("pref1", 0);
		int SpinnerColorPref = preferences.getInt("pref2", 0);
		int SpinnerAdPref = preferences.getInt("pref3", 1);
		// Theme 0 or 1 paired with color 0 to 5 picks one style; for example theme 1 and color 2
		// give DansRedLight, and any other pair falls back to Theme_Material. This runs before
		// setContentView so the views inflate with the chosen style.
		setTheme(SpinnerThemePref == 0 && SpinnerColorPref == 0 ? R.style.DansGrayDark:
		(SpinnerThemePref == 0 && SpinnerColorPref == 1 ? R.style.DansBlueDark:
		(SpinnerThemePref == 0 && SpinnerColorPref == 2 ? R.style.DansRedDark:
		(SpinnerThemePref == 0 && SpinnerColorPref == 3 ? R.style.DansGreenDark:
		(SpinnerThemePref == 0 && SpinnerColorPref == 4 ? R.style.DansOrangeDark:
		(SpinnerThemePref == 0 && SpinnerColorPref == 5 ? R.style.DansPurpleDark:
		(SpinnerThemePref == 1 && SpinnerColorPref == 0 ? R.style.DansGrayLight:
		(SpinnerThemePref == 1 && SpinnerColorPref == 1 ? R.style.DansBlueLight:
		(SpinnerThemePref == 1 && SpinnerColorPref == 2 ? R.style.DansRedLight:
		(SpinnerThemePref == 1 && SpinnerColorPref == 3 ? R.style.DansGreenLight:
		(SpinnerThemePref == 1 && SpinnerColorPref == 4 ? R.style.DansOrangeLight:
		(SpinnerThemePref == 1 && SpinnerColorPref == 5 ? R.style.DansPurpleLight:
		android.R.style.Theme_Material))))))))))));
		
		ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
		
		setContentView(R.layout.settings);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
		spinner3 = findViewById(R.id.spinner3);
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
													R.array.theme_array, R.layout.spinner_layout);
        adapter1.setDropDownViewResource(R.layout.spinner_layout_exp);
        spinner1.setAdapter(adapter1);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
													R.array.theme_array2, R.layout.spinner_layout);
        adapter2.setDropDownViewResource(R.layout.spinner_layout_exp);
        spinner2.setAdapter(adapter2);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
												R.array.ad_array, R.layout.spinner_layout);
        adapter3.setDropDownViewResource(R.layout.spinner_layout_exp);
		spinner3.setAdapter(adapter3);
		// Stored positions are used directly as indexes into each adapter's array.
		spinner1.setSelection(SpinnerThemePref);
		spinner2.setSelection(SpinnerColorPref);
		spinner3.setSelection(SpinnerAdPref);
		
		Button button1 = this.findViewById(R.id.setbutton1);
        button1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
				// Finishing leads to onPause and onDestroy, which save the selections before this
				// screen goes away.
				finish();
				startActivity(new Intent
                        ("com.pribenix.threadingtoolsfree.MAIN"));
                
            }
        });
	}
	
	protected void onDestroy() 
	{
		super.onDestroy();
		int state1 = spinner1.getSelectedItemPosition();
		int state2 = spinner2.getSelectedItemPosition();
		int state3 = spinner3.getSelectedItemPosition();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("pref1", state1);
		editor.putInt("pref2", state2);
		editor.putInt("pref3", state3);
		// pref4 receives the same ad position as pref3; onPause writes only the first three keys.
		editor.putInt("pref4", state3);
		// commit writes synchronously, so the values are stored before the method returns.
		editor.commit();
	}
	
	protected void onPause() 
	{
		super.onPause();
		// Saving here as well keeps the choices if the process ends without onDestroy being
		// called.
		int state1 = spinner1.getSelectedItemPosition();
		int state2 = spinner2.getSelectedItemPosition();
		int state3 = spinner3.getSelectedItemPosition();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("pref1", state1);
		editor.putInt("pref2", state2);
		editor.putInt("pref3", state3);
		editor.commit();
	}
}
