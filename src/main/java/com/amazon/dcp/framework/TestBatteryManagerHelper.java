package com.amazon.dcp.framework;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * The low and charging flags live in fields. Every other value is an extra on a status intent,
 * which is handed out only as a copy.
 */
public class TestBatteryManagerHelper extends MockBatteryManagerHelper {

	// Attributes for keeping track of mocked battery status
	private Intent mStatusIntent = new Intent(Intent.ACTION_BATTERY_CHANGED);
	private boolean mIsBatteryLow = false;
	private boolean mIsCharging = false;

	/**
	 * Setup whether the battery is low
	 * 
	 * @param isBatteryLow
	 */
	public void setIsBatteryLow(boolean isBatteryLow) {
		mIsBatteryLow = isBatteryLow;
	}

	/**
	 * A wrapper around setLevel and setScale which allows you to easily set the
	 * battery percentage
	 * 
	 * @param percentage
	 */
	public void setBatteryPercentage(int percentage) {
		// Fixes the scale at 100, so a value of 42 gives level 42 over scale 100.
		setLevel(percentage);
		setScale(100);
	}

	/**
	 * Health Setter
	 * 
	 * @param health
	 */
	public void setHealth(Integer health) {
		putExtra(BatteryManager.EXTRA_HEALTH, health);
	}

	/**
	 * Charging indicator setter
	 * 
	 * @param charging
	 */
	public void setIsCharging(boolean charging) {
		mIsCharging = charging;
	}

	/**
	 * Level Setter
	 * 
	 * @param level
	 */
	public void setLevel(Integer level) {
		putExtra(BatteryManager.EXTRA_LEVEL, level);
	}

	/**
	 * Plugged Setter
	 * 
	 * @param plugged
	 */
	public void setPlugged(Integer plugged) {
		putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	/**
	 * Present Setter
	 * 
	 * @param present
	 */
	public void setPresent(Boolean present) {
		putExtra(BatteryManager.EXTRA_PRESENT, present);
	}

	/**
	 * Scale Setter
	 * 
	 * @param scale
	 */
	public void setScale(Integer scale) {
		putExtra(BatteryManager.EXTRA_SCALE, scale);
	}

	/**
	 * Status Setter
	 * 
	 * @param status
	 */
	public void setStatus(Integer status) {
		putExtra(BatteryManager.EXTRA_STATUS, status);
	}

	/**
	 * Technology Setter
	 * 
	 * @param technology
	 */
	public void setTechnology(String technology) {
		putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
	}

	/**
	 * Temperature Setter
	 * 
	 * @param temperature
	 */
	public void setTemperature(Integer temperature) {
		putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
	}

	/**
	 * Voltage Setter
	 * 
	 * @param voltage
	 */
	public void setVoltage(Integer voltage) {
		putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
	}

	private void putExtra(String name, String value) {
		if (value != null)
			mStatusIntent.putExtra(name, value);
		else
			if (mStatusIntent.hasExtra(name))
				mStatusIntent.removeExtra(name);

	}
	private void putExtra(String name, Boolean value) {
		if (value != null)
			mStatusIntent.putExtra(name, value.booleanValue());
		else
			if (mStatusIntent.hasExtra(name))
				mStatusIntent.removeExtra(name);
	}

	/**
	 * A null value removes the extra, so the status intent reports it as absent, as in the other
	 * overloads.
	 */
	private void putExtra(String name, Integer value) {
		if (value != null)
			mStatusIntent.putExtra(name, value.intValue());
		else
			if (mStatusIntent.hasExtra(name))
				mStatusIntent.removeExtra(name);

	}

	@Override
	public boolean isBatteryLow() {
		return mIsBatteryLow;
	}

	@Override
	public int getBatteryPercentage() {
		// An unset level reads as 0 and an unset scale as 1, so a fresh helper reports 0 percent.
		// Integer division truncates: level 1 over scale 3 gives 33.
		int num = mStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int den = mStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

		return num * 100 / den;
	}

	@Override
	public boolean isBatteryCharging() {
		return mIsCharging;
	}

	@Override
	public boolean isPluggedIn() {
		// Follows the charging flag, not the EXTRA_PLUGGED extra.
		return mIsCharging;
	}

	@Override
	public Intent getBatteryStatus() {
		return new Intent(mStatusIntent);
	}

}
