/*
 * Shows task folders with their tasks in an expandable pull-to-refresh list, plus a flat search
 * list that filters those tasks by title. loadFolders fetches the folders, and FolderLoadCallback
 * receives that response; this fragment's own onStart and onSuccess handle requests that name it
 * as the callback. The second list comes from collectTasks, which flattens the folders into the
 * tasks field for filterTasks. The static folderList backs getTasById and is reset in onCreate and
 * onDestroy. Any TaskModel posted on the default EventBus makes the fragment reload its folders.
 */
package com.alsator.wifiwork_android.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.TaskFolderAdapter;
import com.alsator.wifiwork_android.adapter.TaskListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.FolderModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.settings.AppSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDeposityFragment extends BaseDeposityFragment implements
		TaskCallback {
	private ImageView searchButton;
	EditText searchEdit;
	private ListView searchListView;
	TaskFolderAdapter folderAdapter;
	TaskListAdapter searchAdapter;
	/**
	 * Shared by every instance because it is static; getTasById searches it.
	 */
	public static List folderList = null;
	private EventBus eventBus;
	private List tasks;

	private MenuItem.OnMenuItemClickListener menuItemClickListener = new TaskDeleteMenuListener(
			this);
	private BroadcastReceiver moveFolderReceiver = new MoveFolderReceiver(this);

	/**
	 * Status bar for moving: the move button shows, the new-folder button hides, and cancel shows.
	 */
	final void showDepositView() {
		newFolderButton.setVisibility(View.GONE);
		moveFolderButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from onItemLongClick: the new-folder and cancel buttons show, and the move button
	 * hides.
	 */
	final void showSearchView() {
		newFolderButton.setVisibility(View.VISIBLE);
		moveFolderButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides all three status buttons; it is called when leaving selection mode.
	 */
	final void hideStatusViews() {
		newFolderButton.setVisibility(View.GONE);
		moveFolderButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}

	private void showSearchResults() {
		searchListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void showRefreshList() {
		searchListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty key brings back the folder list. Any other key first leaves selection mode and
	 * clears checked folders, then fills the search list with tasks whose Title contains the key.
	 * The match is case-sensitive, so "rep" matches "report" but not "Report". If tasks is still
	 * null, the search list shows with its old contents.
	 */
	void filterTasks(String pKey) {
		if (TextUtils.isEmpty(pKey)) {
			showRefreshList();
		} else {
			hideStatusViews();
			folderAdapter.setSelectionMode(false);
			folderAdapter.clearCheckedIds();
			folderAdapter.notifyDataSetChanged();
			showSearchResults();
			if (tasks != null) {
				int taskSize = tasks.size();
				List filterTasks = new ArrayList();
				for (int i = 0; i < taskSize; i++) {
					String subject = ((TaskModel) tasks.get(i)).Title;
					if ((!TextUtils.isEmpty(subject))
							&& (subject.contains(pKey))) {
						filterTasks.add((TaskModel) tasks.get(i));
					}
				}
				searchAdapter.clearItems();
				searchAdapter.appendItems(filterTasks);
			}
		}
	}

	/**
	 * Flattens every folder's Tasks in folder order, skipping null or empty lists. For example,
	 * folders holding 2, null and 3 tasks give 5. The result is prepended to the search adapter
	 * without clearing it, and it replaces the tasks field that filterTasks reads.
	 */
	void collectTasks(List pFolders) {
		int folderSize = pFolders.size();
		List tasks = new ArrayList();
		for (int i = 0; i < folderSize; i++) {
			List tasksInFolder = ((FolderModel) pFolders.get(i)).Tasks;
			if ((tasksInFolder != null) && (tasksInFolder.size() > 0)) {
				tasks.addAll(tasksInFolder);
			}
		}
		searchAdapter.prependItems(tasks);
		this.tasks = tasks;
	}

	/**
	 * Mode 0 and the account's access token go with the request; the response reaches
	 * FolderLoadCallback, not onSuccess.
	 */
	final void loadFolders() {
		ApiClient
				.sendGet(
						getActivity(),
						"https://api2.officesuite.example/api/GetFoldersWithContents?typeId=2",
						new FolderLoadCallback(this), 0,
						AccountCache.getInstance().getAccessToken());
	}

	// Looks up a task by id across all cached folders.
	public TaskModel getTasById(long id) {
		// Returns the first task whose Id matches, or null when folderList is null or empty or
		// nothing matches. The inner do-while with break is a plain scan of each folder's tasks.
		List folders = folderList;
		if ((folders != null) && (!folders.isEmpty())) {
			for (Iterator folderIterator = folders.iterator(); folderIterator
					.hasNext();) {
				FolderModel folder = (FolderModel) folderIterator.next();
				List currentTasks = folder.Tasks;
				if ((currentTasks == null) || (currentTasks.isEmpty())) {
					continue;
				}
				Iterator it = currentTasks.iterator();
				do {
					if (!it.hasNext()) {
						break;
					}
					TaskModel task = (TaskModel) it.next();
					if (task.Id == id) {
						return task;
					}
				} while (true);
			}
			return null;
		}
		return null;
	}

	@Override
	public void initViews(View view) {
		// The inherited listView, cancelButton, moveFolderButton and newFolderButton are used only
		// after super.initViews has run.
		super.initViews(view);
		searchListView = ((ListView) view.findViewById(R.id.search_listview));
		searchAdapter = new TaskListAdapter(getActivity(), new ArrayList());
		searchListView.setAdapter(searchAdapter);
		searchEdit = ((EditText) view.findViewById(R.id.approval_search_key));
		searchButton = ((ImageView) view.findViewById(R.id.approval_search_bt));
		searchButton.setOnClickListener(new TaskSearchClickListener(this));
		searchEdit.addTextChangedListener(new TaskSearchTextWatcher(this));
		searchListView.setOnItemClickListener(new TaskItemClickListener(this));
		searchListView
				.setOnItemLongClickListener(new TaskItemLongClickListener(this));
		folderAdapter = new TaskFolderAdapter(getActivity(), new ArrayList());
		((ExpandableListView) this.listView.getRefreshableView())
				.setAdapter(folderAdapter);
		((ExpandableListView) this.listView.getRefreshableView())
				.setGroupIndicator(null);
		folderAdapter.setOnChildLongClickListener(new TaskDataChangeListener(
				this));
		((ExpandableListView) this.listView.getRefreshableView())
				.setOnItemLongClickListener(new TaskBatchLongClickListener(
						this));
		listView.setOnRefreshListener(new TaskPullRefreshListener(this));
		cancelButton.setOnClickListener(new TaskRefreshClickListener(this));
		moveFolderButton.setOnClickListener(new TaskMoveClickListener(this));
		newFolderButton
				.setOnClickListener(new TaskNewFolderClickListener(this));

		// The receiver registered here is unregistered in onDestroy, so each register has one
		// matching unregister.
		IntentFilter moveFolder = new IntentFilter();
		moveFolder.addAction("MOVE_FOLDER2");
		getActivity().registerReceiver(moveFolderReceiver, moveFolder);
	}

	@Override
	public void loadData(boolean pIsRefresh) {
		loadFolders();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 leaves selection mode and reloads the folders.
		if (resultCode == 1) {
			hideStatusViews();
			folderAdapter.setSelectionMode(false);
			folderAdapter.clearCheckedIds();
			folderAdapter.notifyDataSetChanged();
			loadFolders();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		// Drops any folder list left by an earlier instance, because the field is static.
		if (folderList != null) {
			if (!folderList.isEmpty()) {
				folderList.clear();
			}
			folderList = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(this);
		// An empty list stays non-null here; only a non-empty list is cleared and set to null.
		if ((folderList != null) && (!folderList.isEmpty())) {
			folderList.clear();
			folderList = null;
		}
		getActivity().unregisterReceiver(moveFolderReceiver);
	}

	@Override
	public void onError(Throwable error, String result, int mode) {
		dismissDialog();
		listView.onRefreshComplete();
	}

	/**
	 * EventBus delivers this on the main thread. It also fires for the TaskModel that onSuccess
	 * posts, so a successful delete reloads here as well.
	 */
	public void onEventMainThread(TaskModel taskInfo) {
		onRefresh();
	}

	public void onItemLongClick(int id) {
		showSearchView();
	}

	/**
	 * Load-more and refresh both fetch the whole folder list again; nothing is paged.
	 */
	@Override
	public void onLoadMore() {
		loadFolders();
	}

	@Override
	public void onRefresh() {
		loadFolders();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reload the folders once when the shared flag asks for it
		if (AppSettings.isTaskFoldersChanged()) {
			if (folderAdapter != null) {
				folderAdapter.clearFolders();
				folderAdapter.notifyDataSetInvalidated();
			}
			// The flag is reset before loading, so one change causes only one reload.
			AppSettings.setTaskFoldersChanged(false);
			loadData(true);
		}
	}

	@Override
	public void onStart(String currentUrl, int mode) {
		// Any exception from showing the dialog is printed and ignored, so the request still goes
		// ahead.
		try {
			showDialog(getString(R.string.deleting_task));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(int status, String responseInfo, int mode) {
		dismissDialog();
		try {
			JSONObject responseJSON = new JSONObject(responseInfo);
			// A missing Message gives an empty toast. A missing Code gives -1, which skips the
			// reload.
			showToastLen(responseJSON.optString("Message", ""));
			int code = responseJSON.optInt("Code", -1);
			if (code == 200) {
				// On code 200 the folders are cleared and reloaded. The posted TaskModel reaches
				// every registered onEventMainThread(TaskModel), including this fragment's and the
				// workbench fragment's.
				folderAdapter.clearFolders();
				folderAdapter.notifyDataSetChanged();
				loadFolders();
				EventBus.getDefault().post(new TaskModel());
			}
		} catch (JSONException e) {
			// Bad JSON only prints a trace; the dialog was already dismissed above.
			e.printStackTrace();
		}
	}
}
