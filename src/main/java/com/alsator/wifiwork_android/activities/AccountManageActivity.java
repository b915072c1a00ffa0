/*
 * Lists the cached accounts, opens the login screen to add one, and refreshes a stored account
 * from a server reply. onSuccess merges the reply into the matching cached AccountModel and hands
 * it to TaskRunner with code 0. TaskRunner then calls back into executeTask, which persists the
 * account through ApiClient and posts a runnable to the UI thread. The list adapter is built from
 * AccountCache in inflateView and released in onDestroy.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.Task;
import com.alsator.wifiwork_android.TaskHandler;
import com.alsator.wifiwork_android.TaskRunner;
import com.alsator.wifiwork_android.adapter.AccountListAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.AccountModel;
import com.alsator.wifiwork_android.settings.AppSettings;
import com.alsator.wifiwork_android.util.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity extends ActivityProxy implements TaskCallback,TaskHandler {


     /**
      * Created in inflateView over the cache's account list; onDestroy unregisters it, which
      * assumes inflateView has run.
      */
     private AccountListAdapter accountAdapter;
    private TextView headTextView;
    private Button addAccountButton;
    Context activityContext;

    private ListView accountListView;


    @Override
    public void executeTask(Task task) {
        AccountCache accountCache = AccountCache.getInstance();
        // Every task run clears the cache's exited flag first, whatever the task code.
        accountCache.setExited(false);
        int taskCode = task.getCode();
        AccountModel account = (AccountModel)task.getData();
        // Code 0 updates an existing account and code 1 saves one; any other code does nothing
        // beyond the flag reset. In both cases the ApiClient call returns before the UI runnable
        // is posted.
        switch (taskCode) {
            case 0:
                ApiClient.updateAccount(account);
                runOnUiThread(new AccountSwitchRunnable(this, accountCache, account));
                break;
            case 1:
                ApiClient.saveAccount(account);
                runOnUiThread(new AccountSaveTask(this,
                        accountCache, account));
                break;

        }
    }

    protected void inflateView() {
        super.inflateView();

        accountAdapter = new AccountListAdapter(this, AccountCache.getInstance().getAccounts());

        accountAdapter.setListener( new AccountManageListener(this));

        // The adapter is attached only if initView has already set accountListView; otherwise the
        // list view gets no adapter here.
        if (accountListView != null) { accountListView.setAdapter(accountAdapter); }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }


    public void initView() {
        super.initView();

        accountListView = (ListView)findViewById(R.id.account_listview);
        activityContext = this;
        addAccountButton = (Button)findViewById(R.id.add_account_btn);
    }


    public void registListener() {
        super.registListener();
        findViewById(R.id.add_account_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_account_btn:
                ActivityNavigator
                        .startActivity(this, LoginActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountAdapter.unregister();
    }

    @Override
    public void onError(Throwable error, String message, int requestCode) {
    }


    @Override
    public void onStart(String message, int requestCode) {

    }

    @Override
    public void onSuccess(int statusCode, String responseBody, int requestCode) {

        // Only HTTP 200 is parsed; any other status shows the raw body as a toast.
        if(statusCode ==200){
            try {
                JSONObject object = new JSONObject(responseBody);
                int code = object.optInt("Code",-1);
                // The body's own Code must also be 200; a missing Code reads as -1 and nothing
                // happens.
                if(code ==200){

                    AccountModel account = AccountModel.getAccountModel(object.optString("Obj"));
                            // These flags are set as soon as the body code is 200, even when Obj
                            // yields no account or the user name is not cached.
                            AppSettings.setOfflineMode(true);
                            AppSettings.setApprovalFoldersChanged(true);
                            AppSettings.setCalendarChanged(true);
                            AppSettings.setUpdateRequired(true);
                            AppSettings.setTaskListChanged(true);
                            AppSettings.setTaskFoldersChanged(true);
                            AccountCache accounts = AccountCache.getInstance();


                    if(account !=null){
                        // Only a user name already in the cache is refreshed; an account in the
                        // reply that is not cached is neither added nor changed.
                        if (accounts.hasAccount(account.getUserName())) {
                            AccountModel existing = accounts.findByUserName(account.getUserName());

                            // The local id is read before the fields are copied and written back
                            // afterwards, so the cached record keeps its own id.
                            long id = existing.getId();
                              existing.setEmail(account.getEmail());
                            existing.setIsAdmin(account.getIsAdmin());
                            existing.setIsCreator(account.getIsCreator());
                            existing.setPhone(account.getPhone());
                            existing.setPhoto(account.getPhoto());
                            existing.setTag(account.getTag());

                            existing.setId(id);

                            existing.setUserName(account.getUserName());

                            // Code 0 routes the merged account back through executeTask, which
                            // updates it through ApiClient and posts AccountSwitchRunnable.
                            TaskRunner.getInstance().execute(this, 0, existing);
                        }
                    }

                }
            }catch (JSONException e){

                // A body that is not valid JSON is only logged, with no toast.
                e.printStackTrace();
            }

        }else{

         showToasLen(responseBody);

        }

    }

    protected boolean ifShowSlideMenu() {
        return false;
    }


    /**
     * Unlike the other head setters, this does not call super; it sets the title and keeps the
     * view in headTextView.
     */
    public void setHeadText(TextView headTextView) {

            headTextView.setText(R.string.account_head);

        this.headTextView = headTextView;
    }


    public void setHeadRight(TextView headRightTextView) {
        super.setHeadRight(headRightTextView);
        headRightTextView.setVisibility(View.GONE);
    }

    public void setHeadLeft(ImageView searchIV) {
        super.setHeadLeft(searchIV);
       searchIV.setVisibility(View.GONE);
    }


}
