/*
 * Pairs a SharedPreferences file name with an access mode and defines value equality over both, so
 * two configs naming the same file with the same mode compare equal and hash alike.
 */
package com.alsator.wifiwork_android.prefs;

public class PreferenceConfig {
	String sharedPrefsName;
	int mode;

	public PreferenceConfig(String sharedPrefsName, int mode) {
		this.sharedPrefsName = sharedPrefsName;
		this.mode = mode;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = true;
		if (this != obj) {
			if (obj == null) {
				equal = false;
			} else if (getClass() != obj.getClass()) {
				equal = false;
			} else {
				PreferenceConfig other = (PreferenceConfig) obj;
				if (this.sharedPrefsName == null) {
					if (other.sharedPrefsName != null)
						equal = false;
				} else {
					if (!this.sharedPrefsName
							.equals(other.sharedPrefsName))
						equal = false;
				}
				if (this.mode != other.mode)
					equal = false;
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		int result;
		if (this.sharedPrefsName == null)
			result = 0;
		else
			result = this.sharedPrefsName.hashCode();

		// Folds the name hash and the mode together; with a null name and mode 0 the result is 31
		// * (0 + 31) + 0 = 961.
		result = 31 * (result + 31) + this.mode;
		return result;
	}

	@Override
	public String toString() {
		return "Config [mSharePrefsName=" + this.sharedPrefsName + ", mode="
				+ this.mode + "]";
	}
}
