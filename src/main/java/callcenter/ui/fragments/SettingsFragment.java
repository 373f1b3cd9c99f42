/*
 * Handles changes to three preferences on the settings screen, each through its own change
 * listener that returns true so the preference framework also stores the new value. Toggling
 * manual calling writes the choice to shared preferences and records a day-log entry. Turning it
 * off also dials the next number, and either change closes the activity. The SIM slot choice is
 * copied to another preference key, and changing auto-start may show and confirm the battery
 * optimization dialog.
 */
package callcenter.ui.fragments;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.CallCenterDayLogT;
import common.db.tables.ConfigurationsT;
import common.utils.BatteryOptimizationUtil;
import common.utils.CustomUtils;
import common.utils.UTILSharedPreference;

public class SettingsFragment extends PreferenceFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		
		CheckBoxPreference allowManualCall = (CheckBoxPreference) findPreference("settings_manual_call");
		allowManualCall.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				try
				{
					ConfigurationsT localConfigurationsT = RecordStore.getInstance(getActivity()).findConfiguration(null);
					// With no configuration or a login status of 0, nothing is logged or dialed
					// and the activity stays open, yet returning true still lets the checkbox save
					// its new value.
					if (localConfigurationsT == null || localConfigurationsT.getLoginStatus() == 0)
						return true;
					final Boolean checked = (Boolean) newValue;		
					UTILSharedPreference.setBooleanPreference(getActivity(), "settings_manual_call", checked);
					if (checked) {
						
						CallCenterDayLogT callCenterDayLogT = new CallCenterDayLogT();
						callCenterDayLogT.setStatus("Manual Dialing On");
						callCenterDayLogT.setSubStatus("Manual Dialing On");
						callCenterDayLogT.setTime(CustomUtils.getCurrentDateAndTime());
						callCenterDayLogT.setIsSyn(0);
						callCenterDayLogT.setType(Integer.parseInt("14"));
						// This entry carries type 14 with status "Manual Dialing On" and isSyn 0;
						// the off branch uses 15. The time string also serves as the match clause
						// for the save.
						CallCenterDatabase.getInstance(getActivity()).saveRecord(ProviderContract.ContentUris2.DAY_LOG, callCenterDayLogT,	true, "time='"+callCenterDayLogT.getTime()+"'");
					}	
					else {
						CallCenterDayLogT callCenterDayLogT = new CallCenterDayLogT();
						callCenterDayLogT.setStatus("Manual Dialing Off");
						callCenterDayLogT.setSubStatus("Manual Dialing Off");
						callCenterDayLogT.setTime(CustomUtils.getCurrentDateAndTime());
						callCenterDayLogT.setIsSyn(0);
						callCenterDayLogT.setType(Integer.parseInt("15"));
						CallCenterDatabase.getInstance(getActivity()).saveRecord(ProviderContract.ContentUris2.DAY_LOG, callCenterDayLogT,	true, "time='"+callCenterDayLogT.getTime()+"'");
						// Only the off branch calls dialNextNumber, passing the configuration
						// loaded above.
						CustomUtils.dialNextNumber(getActivity(), localConfigurationsT);
					}
				
					// Closes the activity after either branch, so the settings screen exits on
					// every logged toggle.
					getActivity().finish();
				
					
				}
				catch (Exception e)
				{
	            	e.printStackTrace();
	            }                
				return true;
			}
		});
				
	    ListPreference simSlotMode = (ListPreference) findPreference("sim_slot_mode");
	    simSlotMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				try{
					// The value is saved under "settings_sim_slot", a different key from this
					// preference's own "sim_slot_mode", and no activity is passed.
					UTILSharedPreference.setPreference("settings_sim_slot", newValue.toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		CheckBoxPreference autoStart = (CheckBoxPreference) findPreference("settings_auto_start");
		autoStart.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final Boolean isChecked = (Boolean) newValue;
				try{
					UTILSharedPreference.setBooleanPreference(getActivity(), "settings_auto_start", isChecked);
					// This check runs on every change, whether the box was checked or unchecked.
					if (BatteryOptimizationUtil.isBatteryOptimizationAvailable(getActivity())) {
						android.support.v7.app.AlertDialog batteryOptimizationDialog = BatteryOptimizationUtil.getBatteryOptimizationDialog(getActivity());
						batteryOptimizationDialog.setCanceledOnTouchOutside(true);
						if (batteryOptimizationDialog!=null){
							batteryOptimizationDialog.show();
							// performClick fires the dialog's positive button right after showing
							// it, so its action runs without the user tapping.
							batteryOptimizationDialog.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});

	}	

}
