/*
 * Lets the user choose one event folder and move the events named in the intent's "EventIds" into
 * it, and also create and rename folders. The folder list reloads in onResume and on every refresh
 * or load-more, through EventFolderLoadCallback. It backs a FolderPickerAdapter that tracks the
 * selected item. Tapping the header's "sure" text sends the move request with request code 2. When
 * Code is 200 the screen broadcasts "MOVE_FOLDER2" and finishes. Long-click, the swipe menu and
 * the rename dialog's buttons are handled by helper classes built with this activity. An "ismove"
 * extra turns off selection and hides the confirm text.
 */
package com.alsator.wifiwork_android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.FolderPickerAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.FileModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.PullToRefreshSwipeMenuListView;
import com.alsator.wifiwork_android.view.RefreshLoadListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMoveToFolderActivity extends ActivityProxy implements View.OnClickListener,AdapterView.OnItemClickListener,TaskCallback,RefreshLoadListener{

	PullToRefreshSwipeMenuListView listView;
	public ArrayList<FileModel> folders = new ArrayList<FileModel>();
	/**
	 * Default to empty strings so they are never null when concatenated into the move URL.
	 */
	private String isMove = "",eventIds = "";
	private Button newFolderButton;
	private TextView rightText;
	FolderPickerAdapter folderAdapter;
	Context context;
	@Override
	public int getLayoutId() {
		return R.layout.activity_approval_moveto_folder;
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("EventIds"))
				eventIds = intent.getStringExtra("EventIds");
			if(intent.hasExtra("ismove")){
				isMove = intent.getStringExtra("ismove");
				// rightText and listView must already be bound in initView when this runs.
				// Removing the item listener stops any folder from being selected.
				rightText.setVisibility(View.GONE);
				listView.setOnItemClickListener(null);
				
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Override
	public void initView() {
		super.initView();
		rightText = (TextView) findViewById(R.id.head_right_tv);
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.move_to_folder_listview);
		newFolderButton  = (Button) findViewById(R.id.move_to_folder_new);
		
		folderAdapter = new FolderPickerAdapter(this, folders);
		listView.setAdapter(folderAdapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		newFolderButton.setOnClickListener(this);
		listView.setOnItemLongClickListener(new EventFolderLongClickListener(this));
		EventFolderSwipeMenuCreator 	creator = new EventFolderSwipeMenuCreator(this);
		listView.setMenuCreator(creator);
		
		listView.setOnMenuItemClickListener(new EventFolderMenuItemListener(this));
	}

	final void loadFolders(){
		String url = "https://api2.teamdesk.example/api/GetFoldersWithContents?typeId=2";
		// Request code 0 goes to EventFolderLoadCallback, not to this activity's onSuccess.
		ApiClient.sendGet(this, url, new EventFolderLoadCallback(this), 0, AccountCache.getInstance().getAccessToken());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up folders added in EventNewFolderActivity when the user
		// returns.
		loadFolders();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Opens a rename dialog prefilled with the folder's current name. The submit listener receives
	 * the field, the folder id and the dialog.
	 */
	public void editDepartmentName(final String _id, final String name){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout fills an
		// already created window.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_add_department);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside the
		// AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		final EditText nameEdit = (EditText)window.findViewById(R.id.add_department_name);
		TextView tipTV = (TextView)window.findViewById(R.id.add_department_tip);
		tipTV.setText(getString(R.string.rename));
		nameEdit.setText(name);
		nameEdit.setFocusable(true);
		nameEdit.requestFocus();
		if(BaseActivity.slidingMenu != null)
			BaseActivity.slidingMenu.addIgnoredView(nameEdit);
		
		Button cancelBtn = (Button)window.findViewById(R.id.add_department_cancle_btn);
		Button submitBtn = (Button)window.findViewById(R.id.add_department_submit_btn);
		nameEdit.setOnFocusChangeListener(new FocusShowKeyboardListener(this, nameEdit));
		cancelBtn.setOnClickListener(new EventFolderDismissClickListener(this, dialog));
		submitBtn.setOnClickListener(new EventEditFolderNameClickListener(this, nameEdit, _id, dialog));
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:
			if(folderAdapter != null){
				FileModel model = folderAdapter.getSelectedFolder();
				// With no folder selected, the tap does nothing.
				if(model != null){
					HashMap<String,Object> map = new HashMap<String,Object>();
					
					// The ids travel in the query string, and the JSON body is built from an empty
					// map. With eventIds "5" and folder id 3, the URL ends in
					// "?eventIds=5&folderId=3".
					String url = "https://api2.teamdesk.example/api/Events/MoveEventsToFolder" + "?eventIds=" + eventIds+"&folderId="+model.get_id();
					ApiClient.sendJson(this, url, JsonUtils.mapToJson(map), this, 2, AccountCache.getInstance().getAccessToken());
				}
			}
			break;
		case R.id.move_to_folder_new:
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("EventIds", eventIds);
			// Started for result with request code 1. This class does not override
			// onActivityResult; the reload happens in onResume.
			ActivityNavigator.startActivityWithExtrasForResult(this, EventNewFolderActivity.class, map, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Converts density-independent pixels to device pixels. For example, 90 dp on a 2.0-density
	 * screen gives 180, and the cast drops any fraction.
	 */
	final int dipToPx(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
	
	
	@Override
	public void registListener() {
		super.registListener();
	}
	
	@Override
	public void setHeadRight(TextView rightTV) {
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setText(R.string.sure);
		rightTV.setOnClickListener(this);
	}
	
	
	
	@Override
	public void setHeadRight(ImageView rightIV) {
		super.setHeadRight(rightIV);
		rightIV.setVisibility(View.GONE);
		rightIV.setImageResource(R.drawable.more);
		rightIV.setOnClickListener(this);
	}
	
	@Override
	public void setHeadText(TextView headTV) {
		headTV.setText(R.string.reposity_folder);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(folderAdapter != null){
			// The position is reduced by one to skip the list's header row, so tapping the first
			// folder, at position 1, selects index 0.
			folderAdapter.selectItem(position - 1);
			folderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		loadFolders();
	}

	@Override
	public void onLoadMore() {
		loadFolders();
	}

	@Override
	public void onSuccess(int t, String result, int requestCode) {
		dismissDialog();
		// 2: events moved to the selected folder, 4: reload the folder list
		if(requestCode == -1 || requestCode == -2){
			
		}else if(requestCode == 2){
			try {
				JSONObject jo = new JSONObject(result);
				String message = jo.optString("Message", "");
				int code = jo.optInt("Code", -1);
				if(code == 200){
					showToasLen(R.string.submit_success);
					sendBroadcast(new Intent("MOVE_FOLDER2"));
					finish();
					
				}	
				else
					showToasLen(message);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(requestCode == 4){
			loadFolders();
		}else{
			try {
				JSONObject jo = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Throwable t, String result, int requestCode) {
		// Both spinners are stopped so a failed refresh or load does not leave an indicator
		// running.
		dismissDialog();
		listView.onLoadComplete();
		listView.onRefreshComplete();
	}

	@Override
	public void onStart(String result, int requestCode) {
		showDialog(null);
	}
}
