/*
 * Calls loadData(false) the first time the fragment becomes visible and never again from here, so
 * subclasses put off their first load until they are shown.
 */
package com.alsator.wifiwork_android.fragment;

public abstract class LazyLoaderFragment extends BaseFragment {
	private boolean isFirstLoad = true;

	public abstract void loadData(boolean refresh);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isFirstLoad) {
			loadData(false);
			isFirstLoad = false;
		}
	}
}
