/*
 * Asks for a folder name and sends a create request to the server. initIntent reads the parent
 * TreeNode and folder type from the intent, and initView binds the name field and the delete
 * button. Tapping the header Submit text makes applyStatusBar post a JSON body with the name, the
 * optional parent id and the type. The reply goes to a separate CreateDirCallback built with this
 * activity, not to the activity itself.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.treeview.TreeNode;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.JsonUtils;

import java.util.HashMap;

/**
 * 创建文件夹界面
 */
public class CreateDirActivity extends ActivityProxy {

	/**
	 * 文件名称控件
	 */
	protected EditText folderNameEdit;
	
	/**
	 * 父目录节点
	 */
	protected TreeNode parentFolder; 
	
	/**
	 * 文件夹类型
	 */
	protected int folderType;

	/**
	 * 删除文件夹按钮
	 */
	public Button deleteFolderButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("node")){
				parentFolder = (TreeNode) intent.getSerializableExtra("node");
			}
			if(intent.hasExtra("type")){
				// folderType stays 0 when the type extra is absent and is sent as FolderType
				// either way.
				folderType = intent.getIntExtra("type", -1);
			}
		}
	}

	@Override
	protected void inflateView() {
		super.inflateView();
	}

	@Override
	public void initView() {
		super.initView();
		folderNameEdit = (EditText)findViewById(R.id.foldername);
		deleteFolderButton = (Button)findViewById(R.id.delete_folder);
	}
	
	/**
	 * Returns true unconditionally on this screen.
	 */
	protected boolean isCreate(){
		return true;
	}

	@Override
	public void registListener() {
		super.registListener();
	}

	@Override
	public void setHeadLeft(ImageView leftView) {
		super.setHeadLeft(leftView);
	}

	@Override
	public void setHeadRight(ImageView rightView) {
		super.setHeadRight(rightView);
		rightView.setVisibility(View.GONE);
	}

	@Override
	public void setHeadRight(TextView rightTextView) {
		super.setHeadRight(rightTextView);
		rightTextView.setText(R.string.submit);
		rightTextView.setOnClickListener(this);
	}

	@Override
	public void setHeadText(TextView headText) {
		super.setHeadText(headText);
		headText.setText(R.string.new_dir);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_dir;
	}

	/**
	 * 向服务器创建文件夹
	 */
	private void applyStatusBar(){
		
		String folderName = folderNameEdit.getText().toString();
		// An empty name shows a toast and sends nothing; the name is not trimmed, so a name of
		// only spaces is sent.
		if(TextUtils.isEmpty(folderName)){
			showToasLen(R.string.folder_name_empty);
		}else{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Name", folderName);
			// Without a parent node the ParentId key is left out, so the body carries only Name
			// and FolderType.
			if(parentFolder!=null){
				map.put("ParentId", parentFolder.getId());
			}
			map.put("FolderType", folderType);
			String interval = "https://api.workhub.example/api/GetFoldersWithContents";
			String json = JsonUtils.mapToJson(map);
			CreateDirCallback createDirCallback = new CreateDirCallback(this);
			// Sent with request code 0; reply handling lives in CreateDirCallback, not in this
			// activity.
			ApiClient.sendJson(this, interval, json, createDirCallback, 0, AccountCache.getInstance().getAccessToken());
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.head_right_tv:

			applyStatusBar();
			break;

		}
	}

	@Override
	public void setSearchIV(ImageView button) {
		super.setSearchIV(button);
		// The header search icon is hidden on this screen.
		button.setVisibility(View.GONE);
	}

	@Override
	public void setSearchET(EditText editText) {
		super.setSearchET(editText);
		// The header search field is hidden as well.
		editText.setVisibility(View.GONE);
	}
}
