/*
 * Shows approvals grouped into folders in a pull-to-refresh expandable list, plus a flat list for
 * title search. loadApprovals requests every folder with its contents, and setApprovals flattens
 * them into approvalList, which filterApprovals searches. The three inherited buttons are switched
 * among a normal, a move and a hidden state. Reloads come from refresh, from resume after folders
 * change, from activity result 1, and from any ApprovalModel posted on EventBus. The EventBus
 * registration and the "MOVE_FOLDER" receiver are both undone in onDestroy.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.ApprovalFolderAdapter;
import com.alsator.wifiwork_android.adapter.ApprovalListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.ApprovalModel;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ApprovalDeposityFragment extends BaseDeposityFragment implements TaskCallback{
	
	private EventBus eventBus;
	ApprovalFolderAdapter folderAdapter;
	private ListView searchListView;
	EditText searchKey;
	private ImageView searchButton;
	private MenuItem.OnMenuItemClickListener menuClickListener = new ApprovalDeleteListener(this);
	ApprovalListAdapter searchAdapter;
	/**
	 * Flat list of every approval from the last setApprovals call; it is the search source.
	 */
	private List approvalList;
	private BroadcastReceiver moveFolderReceiver = new ApprovalMoveFolderReceiver(this);
	/**
	 * Static, so it is shared by all instances; getApprovalModelById reads it, and onDestroy
	 * clears and nulls it.
	 */
	public static List folders;
	
	/**
	 * Normal state: new-folder and cancel buttons visible, move button hidden.
	 */
	final void showNormalLayout() {
		newFolderButton.setVisibility(View.VISIBLE);
		moveFolderButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
	}
	
	void filterApprovals(String key){
		// An empty key switches back to the folder list and leaves the search adapter's items as
		// they are.
		if(TextUtils.isEmpty(key)) {
			showEmptyState();
		}else {
			// A non-empty search first leaves selection mode and clears any selected ids.
			hideLayouts();
			folderAdapter.setSelectMode(false);
			folderAdapter.clearSelectedIds();
			folderAdapter.notifyDataSetChanged();
			showSearchResults();
			
			if(approvalList!=null){
				int length = approvalList.size();
				List approvals = new ArrayList<ApprovalModel>();
				for(int index = 0;index < length;index++) {
					String title = ((ApprovalModel)approvalList.get(index)).mTitle;
					if(!TextUtils.isEmpty(title)){
						// The test is a case-sensitive substring match: key "Leave" matches
						// "Annual Leave" but not "leave form". Null or empty titles are skipped.
						if(title.contains(key))
							approvals.add((ApprovalModel)approvalList.get(index));
					}
				}
				// When approvalList is still null, this block is skipped and the search list shows
				// its previous items.
				searchAdapter.clearItems();
				searchAdapter.appendItems(approvals);
			}
		}
	}

	void setApprovals(List folders) {
		// Flattens in folder order, and folders with null or empty Approvals add nothing. For
		// example, folders holding 2, 0 and 3 approvals yield 5.
		int size = folders.size();
		List approvals = new ArrayList<ApprovalModel>();
		for (int folderId = 0;folderId < size;folderId++) {
			List approvalsModels = ((FolderModel) folders.get(folderId)).Approvals;
			if((approvalsModels!=null&&approvalsModels.size()>0)) {
				approvals.addAll(approvalsModels);
			}
		}
		// New items are prepended to whatever the search adapter already holds, while approvalList
		// is replaced outright.
		searchAdapter.prependItems(approvals);
		approvalList = approvals;
	}
	
	final void hideLayouts() {
		newFolderButton.setVisibility(View.GONE);
		moveFolderButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}
	
	final void loadApprovals() {
		// The response goes to ApprovalFolderResponseCallback; the request passes type 0 and the
		// cached access token.
		ApiClient.sendGet(getActivity(), "https://api.appserver.example/api/GetFoldersWithContents?typeId=1", new ApprovalFolderResponseCallback(this), 0, AccountCache.getInstance().getAccessToken());
	}
	
	private void showSearchResults(){
		searchListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	
	private void showEmptyState() {
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Linear scan over every folder's approvals; it returns the first id match, or null when
	 * folders is null, empty or has no match.
	 */
	public ApprovalModel getApprovalModelById(long id) {
		if(folders == null || folders.isEmpty())
			return null;
		Iterator approvalIterator;
		for (Iterator folderIterator = folders.iterator(); folderIterator.hasNext(); ) {
			FolderModel folderModel = (FolderModel) folderIterator.next();
			List approvalModels = folderModel.Approvals;
			if ((approvalModels != null) && (!approvalModels.isEmpty())) {
				approvalIterator = approvalModels.iterator();
				while (approvalIterator.hasNext()) {
					ApprovalModel approvalModel = (ApprovalModel) approvalIterator.next();
					if (approvalModel.mId == id) {
						return approvalModel;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public void initViews(View contentView) {
		super.initViews(contentView);
		searchListView = (ListView) contentView.findViewById(R.id.search_listview);
		searchAdapter = new ApprovalListAdapter(getActivity(), new ArrayList());
		searchListView.setAdapter(searchAdapter);
		searchKey = (EditText) contentView.findViewById(R.id.approval_search_key);
		searchButton = (ImageView) contentView.findViewById(R.id.approval_search_bt);
		searchButton.setOnClickListener(new SearchClickListener(this));
		searchKey.addTextChangedListener(new SearchTextWatcher(this));
		searchListView.setOnItemClickListener(new ApprovalItemClickListener(this));
		searchListView.setOnItemLongClickListener(new ApprovalItemLongClickListener(this));
		// Only the search list gets a context menu, which onCreateContextMenu builds.
		registerForContextMenu(searchListView);
		folderAdapter = new ApprovalFolderAdapter(getActivity(), new ArrayList());
		((ExpandableListView)listView.getRefreshableView()).setAdapter(folderAdapter);
		((ExpandableListView)listView.getRefreshableView()).setGroupIndicator(null);
		folderAdapter.setListener(new FolderMoveCompleteListener(this));
		((ExpandableListView)listView.getRefreshableView()).setOnItemLongClickListener(new ApprovalSelectionLongClickListener(this));
		listView.setOnRefreshListener(new ApprovalRefreshListener(this));
		cancelButton.setOnClickListener(new ApprovalClearClickListener(this));
		moveFolderButton.setOnClickListener(new MoveToFolderClickListener(this));
		newFolderButton.setOnClickListener(new NewFolderClickListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MOVE_FOLDER");
		// Registered here and unregistered in onDestroy. The two must stay paired, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		getActivity().registerReceiver(moveFolderReceiver, intentFilter);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The position indexes searchAdapter, so this menu matches the search list only. The
		// approval id, cast to int, becomes the menu item id.
		ApprovalModel approval = (ApprovalModel) searchAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		menu.add(0, (int) approval.mId, 1, getString(R.string.delete)).setOnMenuItemClickListener(menuClickListener);
	}

	@Override
	public void loadData(boolean refresh) {
		// The refresh flag is ignored; onLoadMore and onRefresh likewise reload the whole set.
		loadApprovals();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result code 1 leaves selection mode and reloads.
		if (resultCode == 1) {
			hideLayouts();
			folderAdapter.setSelectMode(false);
			folderAdapter.clearSelectedIds();
			folderAdapter.notifyDataSetChanged();
			loadApprovals();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = EventBus.getDefault();
		// Registration lets EventBus deliver to onEventMainThread; it is undone in onDestroy.
		eventBus.register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
		// clear empties the shared static list itself before the field is dropped.
		if(folders!=null&&!folders.isEmpty()) {
			folders.clear();
			folders = null;
		}
		getActivity().unregisterReceiver(moveFolderReceiver);
	}

	@Override
	public void onError(Throwable e, String message, int error) {
		dismissDialog();
		// Ends the pull-to-refresh state so the list does not stay refreshing after a failure.
		listView.onRefreshComplete();
	}

	/**
	 * EventBus calls this on the main thread for every ApprovalModel posted, including the one
	 * onSuccess posts, so a successful response also reloads through here.
	 */
	public void onEventMainThread(ApprovalModel approvalModel) {
		onRefresh();
	}
	
	public void onItemLongClick(int groupId) {
		showNormalLayout();
	}
	
	@Override
	public void onLoadMore() {
		loadApprovals();
	}
	
	@Override
	public void onRefresh() {
		loadApprovals();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(AppSettings.isApprovalFoldersChanged()){
			if(folderAdapter!=null){
				folderAdapter.clearFolders();
				folderAdapter.notifyDataSetInvalidated();
			}
			// The flag is reset before loading, so one change causes one reload.
			AppSettings.setApprovalFoldersChanged(false);
			loadData(true);
		}
	}
	
	@Override
	public void onStart(String requestUrl, int reqType) {
		try{
			// A failure to show the dialog is only logged, and the request goes on.
			showDialog(getString(R.string.get_contact));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSuccess(int resultType, String content, int statusCode) {
		dismissDialog();
		// Status codes -1 and -2 skip parsing entirely.
		if (statusCode != -1 && statusCode != -2) {
			try {
				JSONObject json = new JSONObject(content);
				String tip = json.optString("Message", "");
				// The server's Message is shown even when it is empty.
				showToastLen(tip);
				int status = json.optInt("Code", -1);
				
				// This checks the Code field in the JSON body, not the HTTP status. A 200 there
				// clears the folders, reloads them and posts an ApprovalModel event.
				if (status == 200) {
					folderAdapter.clearFolders();
					folderAdapter.notifyDataSetChanged();
					loadApprovals();
					EventBus.getDefault().post(new ApprovalModel());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Move state: move and cancel buttons visible, new-folder button hidden.
	 */
	public void showMoveFolderLayout() {
		newFolderButton.setVisibility(View.GONE);
		moveFolderButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}
}
