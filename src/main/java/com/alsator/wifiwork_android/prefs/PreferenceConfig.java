package com.alsator.wifiwork_android.prefs;

public class PreferenceConfig {
	String sharedPrefsName;
	int mode;

	public PreferenceConfig(String paramString, int paramInt) {
		this.sharedPrefsName = paramString;
		this.mode = paramInt;
	}

	/**
	 * Equal only for the exact same class, the same name and the same mode. Two null names count
	 * as equal.
	 */
	@Override
	public boolean equals(Object paramObject) {
		boolean equal = true;
		if (this != paramObject) {
			if (paramObject == null) {
				equal = false;
			} else if (getClass() != paramObject.getClass()) {
				equal = false;
			} else {
				PreferenceConfig localPreferenceConfig = (PreferenceConfig) paramObject;
				if (this.sharedPrefsName == null) {
					if (localPreferenceConfig.sharedPrefsName != null)
						equal = false;
				} else {
					if (!this.sharedPrefsName
							.equals(localPreferenceConfig.sharedPrefsName))
						equal = false;
				}
				if (this.mode != localPreferenceConfig.mode)
					equal = false;
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		int i;
		if (this.sharedPrefsName == null)
			i = 0;
		else
			i = this.sharedPrefsName.hashCode();

		// Consistent with equals. Example: name "a" (hash 97) with mode 0 gives 31 * (97 + 31) + 0
		// = 3968, and a null name with mode 0 gives 961.
		i = 31 * (i + 31) + this.mode;
		return i;
	}

	@Override
	public String toString() {
		return "Config [mSharePrefsName=" + this.sharedPrefsName + ", mode="
				+ this.mode + "]";
	}
}
