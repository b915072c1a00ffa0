/*
 * Abstract base for the app's screens, built on a sliding-menu activity. onCreate sets the layout
 * from getLayoutId, then passes each header view that exists to the abstract setHead* hooks. It
 * then calls initView, initSlideMenu, inflateView, registListener and initIntent in that order,
 * and starts an asynchronous contact load. The side menu shows the cached accounts and routes its
 * buttons through onClick. It is rebuilt on every onResume and stored in a static field that
 * showSetting uses. A single LoadingDialogFragment is shared through showDialog, hideDialog and
 * dismissDialog.
 */
package com.alsator.wifiwork_android.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.AppHelper;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.AccountListAdapter;
import com.alsator.wifiwork_android.f.ActivityHolder;
import com.alsator.wifiwork_android.fragment.LoadingDialogFragment;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.ContactLoader;
import com.alsator.wifiwork_android.util.NetworkUtils;
import com.alsator.wifiwork_android.util.UiUtils;

public abstract class BaseActivity extends SlidingFragmentActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView headRightTextView;
	private ImageView backImageView;
	private ImageView moreImageView;
	private EditText searchEditText;
	private View headContainer;
	/**
	 * Created in onCreate; checkSelfAvailable asks it whether the activity is still alive.
	 */
	private ActivityHolder referenceActivity;
	/**
	 * At most one loading dialog exists. It is null after dismissDialog, so the next showDialog
	 * creates a new one.
	 */
	private LoadingDialogFragment loadingDialog;
	/**
	 * Static and reassigned by every initSlideMenu call, including the one in onResume, so it
	 * holds the menu of the activity that last initialised or resumed.
	 */
	public static SlidingMenu slidingMenu;

	private void applyStatusBar() {
		// Loads contacts in the background with a null callback, so no result comes back to this
		// activity.
		ContactLoader.loadContactsAsync(this, null);
	}

	/**
	 * A layout may leave out any header view; a hook is called only for views found. Because one
	 * try covers them all, an exception in one hook skips the views that come after it.
	 */
	private void initHeadViews() {
		try {
			headContainer = findViewById(R.id.head_container);

			titleView = (TextView) findViewById(R.id.layout_head_title);
			if (titleView != null) {
				setHeadText(titleView);
			}

			headRightTextView = (TextView) findViewById(R.id.head_right_tv);
			if (headRightTextView != null) {
				setHeadRight(headRightTextView);
			}

			moreImageView = (ImageView) findViewById(R.id.more_iv);
			if (moreImageView != null) {
				setHeadRight(moreImageView);
			}

			backImageView = (ImageView) findViewById(R.id.toolbar_back_iv);
			if (backImageView != null) {
				// The back arrow goes to onClick, which finishes the activity unless a subclass
				// handles the click differently.
				backImageView.setOnClickListener(this);
				setHeadLeft(backImageView);
			}

			searchEditText = (EditText) findViewById(R.id.search_et);
			if (searchEditText != null) {
				setSearchET(searchEditText);
			}

			ImageView rightSearchImageView = (ImageView) findViewById(R.id.search);
			if (rightSearchImageView != null) {
				setRightSearchIV(rightSearchImageView);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showSetting() {
		slidingMenu.showMenu();
	}

	protected boolean checkNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(this);
	}

	protected boolean checkSelfAvailable() {
		return referenceActivity.isActivityAlive();
	}

	@SuppressLint("NewApi")
	public void dismissDialog() {// 隐藏对话框
		if (loadingDialog != null) {
			// dismissAllowingStateLoss still works after the state has been saved; clearing the
			// field makes the next showDialog build a new fragment.
			loadingDialog.dismissAllowingStateLoss();
			loadingDialog = null;
		}
	}

	public View getHeadContainer() {
		return headContainer;
	}

	public abstract int getLayoutId();

	public String getQualityClassname(Class<?> cls) {
		return cls.getName();
	}

	public ActivityHolder getReferenceActivity() {
		return referenceActivity;
	}

	@SuppressLint("NewApi")
	public void hideDialog() {// 隐藏dialog
		if (loadingDialog != null) {
			// Calls the fragment's onStop directly and keeps the reference, so a later showDialog
			// calls onStart on the same fragment instead of creating one.
			loadingDialog.onStop();
		}
	}

	protected boolean ifShowSlideMenu() {
		return true;
	}

	protected abstract void inflateView();

	protected abstract void initIntent();

	public void initSlideMenu() {
		setBehindContentView(R.layout.menu_frame);
		TextView uNameTextView = (TextView) findViewById(R.id.uName);
		Button firstpageButton = (Button) findViewById(R.id.firstpage);
		firstpageButton.setOnClickListener(this);
		Button accountlistButton = (Button) findViewById(R.id.accountlist);
		accountlistButton.setOnClickListener(this);
		Button settingsButton = (Button) findViewById(R.id.settings);
		settingsButton.setOnClickListener(this);
		Button quitButton = (Button) findViewById(R.id.quit);
		quitButton.setOnClickListener(this);
		// The account list and user name are filled only when cached accounts exist, and the name
		// only when a current account is set.
		if (AccountCache.getInstance().getAccounts() != null
				&& AccountCache.getInstance().getAccounts().size() > 0) {
			if (AccountCache.getInstance().getCurrentAccount() != null)
				uNameTextView.setText(AccountCache.getInstance()
						.getCurrentAccount().getUserName());

			ListView userAccountListView = (ListView) findViewById(R.id.menu_account_listview);
			AccountListAdapter accountListAdapter = new AccountListAdapter(
					this, AccountCache.getInstance().getAccounts());
			// The account adapter is disabled and set to edit mode 1; taps on accounts go to
			// LoginSuccessCallback.
			accountListAdapter.setEnabled(false);
			accountListAdapter.setListener(new LoginSuccessCallback(this));
			accountListAdapter.setEditMode(1);
			userAccountListView.setDivider(null);
			userAccountListView.setAdapter(accountListAdapter);
		}
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		// Swipe opening is disabled, so showSetting's showMenu call opens the menu from code.
		slidingMenu.setSlidingEnabled(false);
		slidingMenu.setTouchModeAbove(1);
	}

	public abstract void initView();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_back_iv:
			finish();
			break;
		case R.id.firstpage:
			// Opens MainActivity on its first page, with the side menu closed.
			AppSettings.setFirstPageRequested(true);
			// Setting the flag before starting MainActivity is what makes it open on the first
			// page.
			ActivityNavigator.startActivity(this, MainActivity.class);
			break;
		case R.id.accountlist:
			ActivityNavigator.startActivity(this, AccountManageActivity.class);
			break;
		case R.id.settings:
			ActivityNavigator.startActivity(this, MeActivity.class);
			break;
		case R.id.quit:
			AccountModel currentAccountModel = AccountCache.getInstance()
					.getCurrentAccount();
			// Quit deletes the current account through the API and removes it from the cache. It
			// then goes to login when no accounts remain, or to account management otherwise.
			ApiClient.deleteAccount(currentAccountModel);
			AccountCache.getInstance()
					.removeAccount(currentAccountModel.getId());
			if (AccountCache.getInstance().getAccounts().size() == 0)
				ActivityNavigator.startActivityWithExtras(this,
						LoginActivity.class, null, true);
			else
				ActivityNavigator.startActivityWithExtras(this,
						AccountManageActivity.class, null, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the window background, so each layout must draw its own.
		getWindow().setBackgroundDrawable(null);
		referenceActivity = new ActivityHolder(this);
	
		AppHelper.getActivityStack().register(this);
		// The order matters: header lookups need the layout set, and initIntent runs last so
		// subclasses can use views and listeners that are already in place.
		setContentView(getLayoutId());
		initHeadViews();
		initView();
		initSlideMenu();
		inflateView();
		registListener();
		initIntent();
		applyStatusBar();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDestroy() {
		try {
			if (loadingDialog != null) {
				// Dismissal happens inside try, so a failure is only logged and super.onDestroy
				// still runs.
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on resume shows account changes made on other screens and points the static
		// slidingMenu at this activity again.
		initSlideMenu();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public abstract void registListener();

	public abstract void setHeadLeft(ImageView headLeft);

	public abstract void setHeadRight(ImageView imageView);

	public abstract void setHeadRight(TextView rightText);

	public abstract void setHeadText(TextView title);

	public abstract void setRightSearchIV(ImageView searchIV);

	public abstract void setSearchET(EditText search);

	public abstract void setSearchIV(ImageView searchIV);

	@SuppressLint("NewApi")
	public void showDialog(String msg) {// 显示进度条对话框
		// msg also serves as the fragment tag and may be null. An existing dialog is restarted
		// instead, so its text keeps the first message.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogFragment.newInstance(msg);
			loadingDialog.show(getFragmentManager(), msg);
		} else {
			loadingDialog.onStart();
		}
	}

	public void showToasLen(int resId) {
		// Resolves the resource string and shows it through the application context.
		UiUtils.showToast(getApplicationContext(), getString(resId));
	}

	protected void showToasLen(String msg) {
		UiUtils.showToast(getApplicationContext(), msg);
	}

}
