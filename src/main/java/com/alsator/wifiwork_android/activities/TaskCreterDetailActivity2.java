/*
 * Shows one task's details. initIntent reads the task id and sends a GET. Its JSON reply reaches
 * onSuccess, which parses it into a TaskModel, stores it in task and passes it to bindTask to fill
 * the views found in initView. Tapping the header icon opens a popup whose chosen action comes
 * back through more(), which sends delete, complete, cancel or print requests, opens the edit
 * screen or shows dialogs; which options the popup offers depends on the isCreator, isPrincipal
 * and isEvaluable flags set during binding. From onCreate to onDestroy the activity is registered
 * with the default EventBus, so a String event updates the end time and duration and a TaskModel
 * event prepends a child task.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.AttachmentAdapter;
import com.alsator.wifiwork_android.adapter.TaskDetailHeadAdapter;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.EventAttachmentModel;
import com.alsator.wifiwork_android.model.PersonModel;
import com.alsator.wifiwork_android.model.TaskModel;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.UiUtils;
import com.alsator.wifiwork_android.view.AlertDialog;
import com.alsator.wifiwork_android.view.EventLinearLayoutListView;
import com.alsator.wifiwork_android.view.EventTipLinearLayoutListView;
import com.alsator.wifiwork_android.view.OnMoreActionListener;
import com.alsator.wifiwork_android.view.LinearLayoutListView;
import com.alsator.wifiwork_android.view.TaskMoreDetailPopupWindow;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the network callback for the detail GET, as the more-popup listener and as the item
 * click listener of the attachment strip.
 */
public class TaskCreterDetailActivity2 extends ActivityProxy implements TaskCallback, OnMoreActionListener, AdapterView.OnItemClickListener {
    private LinearLayout overviewLayout;
    private LinearLayout contentLayout;
    private LinearLayout tipLayout;
    private LinearLayout evaluateLayout;
    private ImageView overviewToggle;
    private ImageView contentToggle;
    private ImageView tipToggle;
    private EventLinearLayoutListView eventOperators;
    private EventTipLinearLayoutListView eventTipOperators;

    protected TextView title, startTime, endTime, day, creator, principal, memberCount, content, attachmentEntry, members, address, previousTask;

    protected TaskModel task;

    protected List principalContacts = new ArrayList();
    /**
     * BaseAttachment copies of the task's attachments, rebuilt on each bindTask and passed as is
     * to AttachmentActivity when the attachment entry is tapped.
     */
    protected List attachments = new ArrayList();
    protected List memberContacts = new ArrayList();
    protected List spareList = new ArrayList();

    protected ImageView headRightIcon, addAttachView;

    protected HListView attachList;

    protected View attachContainer;

    private TaskMoreDetailPopupWindow morePopup;

    /**
     * Set from the isnew extra; while true, each successful load sends the REFRESH_NO_READ_EVENT
     * broadcast.
     */
    private Boolean isNew = false;

    /**
     * The role flags start false and are only ever set to true in bindTask; the three expanded
     * flags track the collapsible sections, which all start shown.
     */
    private boolean isCreator = false, isPrincipal = false, overviewExpanded = true, contentExpanded = true, tipExpanded = true;

    /**
     * Becomes true once a loaded task has Status 2 or 3, and from then on switches the more popup
     * to its evaluation options on every open.
     */
    boolean isEvaluable = false;

    private Drawable downArrow;
    private Drawable upArrow;

    protected AttachmentAdapter attachmentAdapter;
    /**
     * Comes from the ID extra and stays 0 when that extra is missing; every request URL in this
     * class appends it.
     */
    int taskId;

    // Requests the task details; the response arrives in onSuccess
    final void applyStatusBar() {
        // Request tag 1 is passed, but onSuccess does not check the tag, so any successful reply
        // is parsed as a task.
        ApiClient.sendGet(this, "https://api2.taskhub.example/api/Events/?id=" + taskId,
                this, 1, AccountCache.getInstance().getAccessToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes both onEventMainThread methods receive TaskModel and String events on
        // the main thread until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Needs attachmentAdapter, which buildeAttachementAdapter creates; with 3 items the entry
     * shows the bt_add_Count_file text formatted with 3, and with none the attachfile_null text.
     */
    protected void setAttachCount() {
        int count = attachmentAdapter.getCount();
        if (count > 0) {
            attachmentEntry.setText(getString(R.string.bt_add_Count_file, count));
        } else {
            attachmentEntry.setText(getString(R.string.attachfile_null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored until a task has been loaded. A non-null task whose Id is not -1 goes first in the
     * loaded task's child list, which is created if null, and the child container is rebuilt.
     */
    public void onEventMainThread(TaskModel task) {
        if (this.task != null && task != null) {
            if (task.Id != -1) {
                List childs = this.task.ChildTasks;
                if (childs == null) {
                    childs = new ArrayList();
                    this.task.ChildTasks = childs;
                }
                childs.add(0, task);
                bindChildTasks(this.task);
            }
        }
    }

    /**
     * Fills the views from a loaded task. It appends to principalContacts and memberContacts
     * without clearing them first; attachments are listed afresh on each load.
     */
    private void bindTask(TaskModel task) {
        if (task != null) {
            // Requires a current account; its user id decides the principal and creator flags
            // below.
            String accountId = AccountCache.getInstance().getCurrentAccount().getmUserId();

            title.setText(getString(R.string.task_name_title, task.Title));
            content.setText(task.Contents);

            // Only statuses 2 and 3 reveal the evaluation section; other statuses leave it as it
            // was.
            if (task.Status == 2 || task.Status == 3) {
                isEvaluable = true;
                evaluateLayout.setVisibility(View.VISIBLE);
            }

            PersonModel taskPrincipal = task.TaskPrincipal;
            if (taskPrincipal != null && accountId.equals(taskPrincipal.mId)) {
                isPrincipal = true;
            }

            PersonModel taskCreator = task.Creator;
            // Creator is dereferenced here and again when the creator text is set, so each loaded
            // task must carry one.
            if (accountId.equals(taskCreator.mId)) {
                isCreator = true;
            }

            creator.setText(getString(R.string.creater, taskCreator.mName));

            if (taskPrincipal != null && !"".equals(taskPrincipal)) {
                // The single principal is wrapped as a contact so getContactsStr can format it the
                // same way as members; it is also appended to principalContacts.
                List<DepartmentContactsModel> principals = new ArrayList<>();
                DepartmentContactsModel principalContact = new DepartmentContactsModel();
                principalContact.mID = taskPrincipal.mId;
                principalContact.mName = taskPrincipal.mName;
                principals.add(principalContact);
                principalContacts.addAll(principals);
                principal.setText(getString(R.string.principle, getContactsStr(principals)));
            }

            if (!"".equals(task.Address)) {
                address.setText(getString(R.string.address, task.Address));
                address.setVisibility(View.VISIBLE);
            }

            List<PersonModel> taskMembers = task.TaskMembers;
            // Each member becomes a DepartmentContactsModel with the same id and name; a null or
            // empty list hides the members row.
            if (taskMembers != null && !taskMembers.isEmpty()) {
                members.setVisibility(View.VISIBLE);
                List<DepartmentContactsModel> mbs = new ArrayList<>();
                for (PersonModel model : taskMembers) {
                    DepartmentContactsModel c = new DepartmentContactsModel();
                    c.mID = model.mId;
                    c.mName = model.mName;
                    mbs.add(c);
                }
                memberContacts.addAll(mbs);
                members.setText(getString(R.string.mem, getContactsStr(mbs)));
            } else {
                members.setVisibility(View.GONE);
            }

            // Both times are formatted first, and the duration below is worked out from the
            // formatted strings, not from the raw values.
            String startTimeName = DateUtil.formatTime(task.StartTime);
            String endTimeName = DateUtil.formatTime(task.EndTime);
            startTime.setText(getString(R.string.starttime,
                    startTimeName));
            endTime.setText(getString(R.string.endtime, endTimeName));
            String durationName;
            // A completed task shows 0; otherwise the element at index 1 of the getDurationParts
            // result goes into the task_current_status text.
            if (task.IsCompleted) {
                durationName = "0";
            } else {
                durationName = DateUtil.getDurationParts(startTimeName,
                        endTimeName)[1];
            }
            day.setText(getString(R.string.task_current_status, durationName));
            // -1 means there is no previous task; any other id fills the previous task row from
            // PreviousTaskTitle.
            if (task.PreviousTaskId != -1) {
                previousTask.setText(getString(R.string.pre_task, task.PreviousTaskTitle));
            }

            // count ends equal to attachments.size(). With 2 attachments the entry reads the
            // number 2, a space and the added_attachement_number text, and becomes clickable; with
            // none its click listener is removed.
            int count = 0;
            attachments.clear();
            // TaskAttachments1 is iterated directly, so a loaded task must carry a non-null list.
            for (final EventAttachmentModel a : task.TaskAttachments1) {
                BaseAttachment pict = new BaseAttachment();
                pict.mID = a.mID;
                pict.mAttachPath = a.FilePath;
                pict.mSize = a.Size;
                pict.mTitle = a.Title;
                pict.mType = a.Type;
                attachments.add(pict);
                count++;
            }
            if (count > 0) {
                attachmentEntry.setOnClickListener(this);
            } else {
                attachmentEntry.setOnClickListener(null);
            }
            if (count > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(count).append(" ")
                        .append(getString(R.string.added_attachement_number));
                attachmentEntry.setText(builder.toString());
            } else {
                attachmentEntry
                        .setText(getString(R.string.attachfile_null));
            }

            // Both operator lists take the whole task as their source.
            eventOperators.setAdapter(task);
            eventTipOperators.setAdapter(task);
            bindChildTasks(task);
        }
    }

    /**
     * Receives any String posted to the default EventBus, such as the EndTime that
     * TaskDelayActivity posts after a delay is saved. It stores the value on the loaded task and
     * recomputes the duration from the start time, showing it with the day text rather than
     * task_current_status.
     */
    public void onEventMainThread(final String estimatedEndTime) {
        if (task != null) {
            task.EstimatedEndTime = estimatedEndTime;
            String start = DateUtil.formatTime(task.StartTime);
            String end = DateUtil.formatTime(estimatedEndTime);
            endTime.setText(getString(R.string.endtime, end));
            day.setText(getString(R.string.day, DateUtil.getDurationParts(start, end)[1]));
        }
    }

    /**
     * When the list is null or empty the container keeps whatever visibility it had; with
     * children, a new adapter replaces the old one on each call.
     */
    private void bindChildTasks(TaskModel task) {
        List<TaskModel> childTasks = task.ChildTasks;
        LinearLayoutListView container = (LinearLayoutListView) findViewById(R.id.child_task_container);
        if (childTasks != null && !childTasks.isEmpty()) {
            container.setAdapter(new TaskDetailHeadAdapter(this, childTasks));
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Views are looked up once here; bindTask and onClick rely on these references, so this
        // must run before the first reply is bound.
        address = (TextView) findViewById(R.id.task_address);
        members = (TextView) findViewById(R.id.mem);
        previousTask = (TextView) findViewById(R.id.previous_task);
        creator = (TextView) findViewById(R.id.creater);
        title = (TextView) findViewById(R.id.task_title);
        content = (TextView) findViewById(R.id.task_content);
        principal = (TextView) findViewById(R.id.principle);
        memberCount = (TextView) findViewById(R.id.member_count);
        startTime = (TextView) findViewById(R.id.starttime);
        endTime = (TextView) findViewById(R.id.endtime);
        day = (TextView) findViewById(R.id.day);
        attachmentEntry = (TextView) findViewById(R.id.task_attachment);

        // The child task and attachment sections start hidden.
        findViewById(R.id.childtasks).setVisibility(View.GONE);
        findViewById(R.id.attachment).setVisibility(View.GONE);

        overviewToggle = (ImageView) findViewById(R.id.imgV_approval_content);
        contentToggle = (ImageView) findViewById(R.id.imgV_approval_content1);
        tipToggle = (ImageView) findViewById(R.id.imgV_approval_content2);
        Resources resources = getResources();
        // The arrows are loaded once; onClick shows the down arrow on an expanded section and the
        // up arrow on a collapsed one.
        downArrow = resources.getDrawable(R.drawable.down_arrow);
        upArrow = resources.getDrawable(R.drawable.up_arrow);
        overviewLayout = (LinearLayout) findViewById(R.id.linaer_overview);
        contentLayout = (LinearLayout) findViewById(R.id.linaer_content);
        tipLayout = (LinearLayout) findViewById(R.id.linaer_tip);
        evaluateLayout = (LinearLayout) findViewById(R.id.linaer_evalute);
        eventOperators = (EventLinearLayoutListView) findViewById(R.id.event_l_operator_container);
        eventTipOperators = (EventTipLinearLayoutListView) findViewById(R.id.event_tip_operator_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_detail;
    }

    /**
     * Joins names with ";" between them and none after the last: [A, B, C] gives "A;B;C", a single
     * name gives just that name, and an empty list gives nothing.
     */
    protected String getContactsStr(List<DepartmentContactsModel> contacts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            DepartmentContactsModel model = contacts.get(i);
            if (i != contacts.size() - 1)
                builder.append(model.mName).append(";");
            else
                builder.append(model.mName);
        }
        return builder.toString();
    }

    @Override
    protected void inflateView() {
        super.inflateView();
    }

    protected boolean deleteMode() {
        return false;
    }

    /**
     * Reads task.Id, so it can only be used after a successful load.
     */
    protected long id() {
        return task.Id;
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are optional: without ID the request goes out with id 0, and without
            // isnew no refresh broadcast is sent.
            if (intent.hasExtra("ID")) {
                taskId = intent.getIntExtra("ID", 0);
            }
            if (intent.hasExtra("isnew")) {
                isNew = intent.getBooleanExtra("isnew", false);
            }
        }
        // The detail request is sent as soon as the extras are read.
        applyStatusBar();
    }

    /**
     * The first call inflates the ViewStub and wires the add icon and the horizontal list to this
     * activity; each later call flips the container between visible and gone.
     */
    protected final void initAttachmentView() {
        if (attachContainer == null) {
            attachContainer = ((ViewStub) findViewById(R.id.attach_container)).inflate();
            View container = attachContainer;
            addAttachView = (ImageView) container.findViewById(R.id.addattach_iv);
            addAttachView.setOnClickListener(this);
            attachList = (HListView) container.findViewById(R.id.attach_list);
            // An empty BitmapDrawable replaces the list's selector, so no selection highlight is
            // drawn.
            attachList.setSelector(new BitmapDrawable());
            attachList.setOnItemClickListener(this);
        } else {
            attachContainer.setVisibility(attachContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    // Handles the action picked in the "more" popup
    @Override
    public void more(int type) {
        Map<String, Object> map;
        switch (type) {
            // Delete sends its request and closes the screen at once, leaving the result to
            // TaskDeleteCallback.
            case 3:
                map = new HashMap<>();
                ApiClient.sendFormWithAuth(this, "https://api2.taskhub.example/api/Events/DeleteEvent?id=" + taskId,
                        map, new TaskDeleteCallback(this), 0, AccountCache.getInstance().getAccessToken());
                finish();
                break;
            // Complete (4) and cancel (5) keep the screen open; their replies go to their own
            // callbacks.
            case 4:
                map = new HashMap<>();
                ApiClient.sendFormWithAuth(this, "https://api2.taskhub.example/api/Events/CompleteEvent?id=" + taskId,
                        map, new TaskFinishCallback(this), 0, AccountCache.getInstance().getAccessToken());
                break;
            case 5:
                map = new HashMap<>();
                ApiClient.sendFormWithAuth(this, "https://api2.taskhub.example/api/Events/CancelEvent?id=" + taskId,
                        map, new TaskCancelCallback(this), 0, AccountCache.getInstance()
                                .getAccessToken());
                break;
            // Edit passes the loaded task to AddEventActivity under the key task and closes this
            // screen.
            case 1:
                map = new HashMap<String, Object>();
                map.put("task", task);
                ActivityNavigator.startActivityWithExtras(this,
                        AddEventActivity.class, map, false);
                finish();
                break;
            // Evaluate opens a non-cancelable dialog with a rating bar; the positive button hands
            // off to EvaluationSubmitListener and the negative one to NoOpClickListener.
            case 16:
                AlertDialog dialog2 = new AlertDialog(this);
                dialog2.create()
                        .setContentHint(getResources().getString(R.string.evalute_hint)).enableRating()
                        .setCancelable(false).setPositiveButton(getResources().getString(R.string.evaluate),
                        new EvaluationSubmitListener(this))
                        .setNegativeButton(getResources().getString(R.string.evalute_cancel),
                                new NoOpClickListener(this))
                        .show();
                break;
            // Print request, answered by CreatorDetailCallback.
            case 7:
                map = new HashMap<String, Object>();
                ApiClient.sendFormWithAuth(this,
                        "https://api2.taskhub.example/api/Events/PrintEvent?id=" + taskId, map,
                        new CreatorDetailCallback(this), 0, AccountCache.getInstance()
                                .getAccessToken());
                break;
            // Opens the hint dialog, whose only button, labelled with the sure text, runs
            // AddEventTipClickListener.
            case 6:
                AlertDialog dialog = new AlertDialog(this);
                dialog.create()
                        .setContentHint(getResources().getString(R.string.hint))
                        .setNegativeButton(getResources().getString(R.string.sure),
                                new AddEventTipClickListener(this)).show();
                break;

            // Any other type value is ignored.
            default:
                break;
        }
    }

    /**
     * Needs attachList, so initAttachmentView must have run first; the adapter is built only once,
     * starts empty and hides delete buttons.
     */
    protected final void buildeAttachementAdapter() {
        if (attachmentAdapter == null) {
            attachmentAdapter = new AttachmentAdapter(this, new ArrayList<BaseAttachment>());
            attachmentAdapter.setShowDelete(false);
            attachList.setAdapter(attachmentAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                this.finish();
                break;
            case R.id.more_iv:
                // The popup is built on the first tap only, so its role-based options come from
                // the flags as they are at that moment: finish and cancel for the principal, edit
                // and delete for the creator or principal, evaluate and print hidden.
                if (morePopup == null) {
                    morePopup = new TaskMoreDetailPopupWindow(
                            View.inflate(this, R.layout.task_detail_more, null),
                            UiUtils.getScreenWidth(this) / 3,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    morePopup.setMoreListener(this);
                    morePopup.setFinishVisible(isPrincipal ? true : false);
                    morePopup.setCancelVisible(isPrincipal ? true : false);
                    morePopup.setEvaluateVisible(false);
                    morePopup.setEditVisible(this.isCreator || isPrincipal ? true : false);
                    morePopup.setDeleteVisible(this.isCreator || isPrincipal ? true : false);
                    morePopup.setPrintVisible(false);
                }

                // For an evaluable task this runs on every tap and overrides the role options,
                // leaving only hint, evaluate and print visible.
                if (isEvaluable) {
                    morePopup.setEditVisible(false);
                    morePopup.setDeleteVisible(false);
                    morePopup.setHintVisible(true);
                    morePopup.setEvaluateVisible(true);
                    morePopup.setFinishVisible(false);
                    morePopup.setCancelVisible(false);
                    morePopup.setPrintVisible(true);
                }

                morePopup.showAsDropDown(findViewById(R.id.head_container),
                        UiUtils.getScreenWidth(this), 0);
                break;
            case R.id.task_attachment:
                // The attachment list goes with isCreate false; the result comes back under
                // request code 102.
                Map<String, Object> maps = new HashMap<>();
                maps.put("attachments", attachments);
                maps.put("isCreate", false);
                ActivityNavigator.startActivityWithExtrasForResult(this, AttachmentActivity.class, maps, 102);
                break;
            case R.id.imgV_approval_content:
                // When expanded, a tap hides the section and shows the up arrow; when collapsed, a
                // tap shows it and the down arrow. The other two toggles follow the same pattern.
                if (overviewExpanded) {
                    overviewToggle.setImageDrawable(upArrow);
                    overviewLayout.setVisibility(View.GONE);
                } else {
                    overviewToggle.setImageDrawable(downArrow);
                    overviewLayout.setVisibility(View.VISIBLE);
                }
                overviewExpanded = !overviewExpanded;
                break;
            case R.id.imgV_approval_content1:
                if (contentExpanded) {
                    contentToggle.setImageDrawable(upArrow);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentToggle.setImageDrawable(downArrow);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                contentExpanded = !contentExpanded;
                break;
            case R.id.imgV_approval_content2:
                if (tipExpanded) {
                    tipToggle.setImageDrawable(upArrow);
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipToggle.setImageDrawable(downArrow);
                    tipLayout.setVisibility(View.VISIBLE);
                }
                tipExpanded = !tipExpanded;
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onError(Throwable e, String errorMsg, int requestCode) {
        // Only shows the message; no retry and no state change.
        showToasLen(errorMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Each item is cast to BaseAttachment, and the file type of its path decides which screen
        // opens.
        BaseAttachment ba = (BaseAttachment) attachmentAdapter.getItem(position);
        String path = ba.mAttachPath;

        if (FileUtils.isImageFile(path)) {
            List imageList = attachmentAdapter.getItems();

            List<String> paths = new ArrayList<String>();

            // Collects the paths of the image items in order and records where the tapped one
            // falls among them. For [a.jpg, b.pdf, c.png], tapping c.png gives paths [a.jpg,
            // c.png] and position 1. If two items share a path, the last match wins.
            int index = 0;
            BaseAttachment image;
            for (int i = 0; i < imageList.size(); i++) {
                image = (BaseAttachment) imageList.get(i);
                String path2 = image.mAttachPath;
                if (FileUtils.isImageFile(path2)) {
                    paths.add(path2);

                    if (TextUtils.equals(path, path2)) {
                        index = paths.size() - 1;
                    }
                }
            }

            Map<String, Object> maps = new HashMap<>();
            maps.put("position", index);
            maps.put("paths", paths);

            ActivityNavigator.startActivityWithExtras(
                    this,
                    ImageLookerActivity.class, maps, false);
        } else {
            // A non-image file opens the download screen with its path under the key url.
            Map<String, Object> maps = new HashMap<>();
            maps.put("url", path);
            ActivityNavigator.startActivityWithExtras(this,
                    AttachmentDownloadActivity.class, maps, false);
        }
    }

    @Override
    public void onStart(String url, int requestTag) {
    }

    @Override
    public void onSuccess(int statusCode, String content, int requestTag) {
        //解析数据
        try {
            JSONObject json = new JSONObject(content);
            // A reply counts as a task only when the HTTP status and the body's Code are both 200
            // and Obj parses into a TaskModel; in every other case the body's Message is shown.
            if (statusCode == 200) {
                if (json.optInt("Code", -1) == 200) {
                    if (isNew) {
                        // Sent on every successful load while isNew is true, not only the first.
                        Intent intent = new Intent("REFRESH_NO_READ_EVENT");
                        sendBroadcast(intent);
                    }
                    TaskModel taskModel = TaskModel.getTask(json.optString("Obj", ""));
                    if (taskModel != null) {
                        // The new model replaces task before binding, so later more() actions and
                        // events use it.
                        task = taskModel;
                        bindTask(task);
                    } else {
                        showToasLen(json.optString("Message", ""));
                    }
                } else {
                    showToasLen(json.optString("Message", ""));
                }
            } else {
                showToasLen(json.optString("Message", ""));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the screen stays unbound.
            e.printStackTrace();
        }
    }

    @Override
    public void registListener() {
        super.registListener();
        // The section toggles are wired here because initView only looks them up.
        overviewToggle.setOnClickListener(this);
        contentToggle.setOnClickListener(this);
        tipToggle.setOnClickListener(this);
    }

    @Override
    public void setHeadLeft(ImageView left) {
        super.setHeadLeft(left);
    }

    @Override
    public void setHeadRight(ImageView right) {
        super.setHeadRight(right);
        // Kept for later use; taps reach onClick, which opens the popup when the tapped view's id
        // is more_iv.
        headRightIcon = right;
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.more);
        right.setOnClickListener(this);
    }

    @Override
    public void setHeadText(TextView head) {
        head.setText(R.string.task_detail);
    }

    @Override
    public void setSearchET(EditText et) {
        super.setSearchET(et);
    }

    @Override
    public void setSearchIV(ImageView iv) {
        super.setSearchIV(iv);
    }

    @Override
    public void setHeadRight(TextView right) {
        // The right text button is hidden; this screen uses only the icon.
        right.setVisibility(View.GONE);
    }

}
