/*
 * Drives the screen for composing and submitting an approval request: title, content, approval
 * type, approvers, apply time, visible range and attachments. Clicks open picker screens whose
 * results come back through onActivityResult and are held in fields. Server calls all report to
 * the same onSuccess/onError/onStart callbacks, told apart by an integer request id. Submitting
 * either saves directly or first runs an attachment upload thread, whose parsed result is then
 * passed to submitApproval. The submit button is locked on tap and unlocked on every validation
 * failure, error or success reply.
 */
package com.alsator.wifiwork_android.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsator.wifiwork_android.AccountCache;
import com.alsator.wifiwork_android.R;
import com.alsator.wifiwork_android.adapter.AttachmentAdapter;
import com.alsator.wifiwork_android.adapter.AttachmentListAdapter;
import com.alsator.wifiwork_android.adapter.OnDeleteClickListener;
import com.alsator.wifiwork_android.callback.ItemCallback;
import com.alsator.wifiwork_android.callback.TaskCallback;
import com.alsator.wifiwork_android.model.ApprovalTypeModel;
import com.alsator.wifiwork_android.model.AttachmentModel;
import com.alsator.wifiwork_android.model.AuthorityModel;
import com.alsator.wifiwork_android.model.BaseAttachment;
import com.alsator.wifiwork_android.model.DepartmentContactsModel;
import com.alsator.wifiwork_android.model.WrapperApprovalType;
import com.alsator.wifiwork_android.http.ApiClient;
import com.alsator.wifiwork_android.util.ActivityNavigator;
import com.alsator.wifiwork_android.util.DateUtil;
import com.alsator.wifiwork_android.util.FileUtils;
import com.alsator.wifiwork_android.util.JsonUtils;
import com.alsator.wifiwork_android.view.ApprovalTypePopupWindow;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the platform AdapterView.OnItemClickListener and the HListView library's own
 * variant, so vertical and horizontal attachment lists can share one activity as listener. The two
 * onItemClick methods hold the same logic.
 */
public class CreateApprovalActivity extends ActivityProxy implements AdapterView.OnItemClickListener,
        OnDeleteClickListener,
        ItemCallback,
        TaskCallback,
        it.sephiroth.android.library.widget.AdapterView.OnItemClickListener
{

    /**
     * Set when the user taps the type field, so that a type list arriving later in onSuccess opens
     * the popup. It stays false for the fetch made in onCreate, so that fetch never shows the
     * popup by itself.
     */
    private boolean showTypeOnLoad;

    protected TextView approvalTypeView;

    protected EditText approvalNameEt;

    protected EditText approvalContentEt;

    protected TextView approvalPersonView;

    protected TextView insertAttachmentView;

    protected TextView applyTimeView;

    protected TextView attachmentCountView;

    protected TextView visibleRangeView;

    protected View editApplyContainer;

    /**
     * Read by submitApproval for VisibleType and, when its id is 2, for the person list. It must
     * be non-null before submit; onCreate sets a default only when isCrateApproval() is true.
     */
    protected AuthorityModel visibleAuthority;

    protected ImageView addAttachView;

    protected HListView attachListView;

    protected ListView approverListView;

    protected View attachContainer;

    protected AttachmentAdapter attachAdapter;

    protected AttachmentListAdapter attachListAdapter;

    /**
     * Stays null until the request with id 0 succeeds; onClick re-requests the list while it is
     * null or empty.
     */
    protected List approvalTypes;

    protected ApprovalTypePopupWindow typePopup;

    protected ApprovalTypeModel selectedApprovalType;

    /**
     * Replaced as a whole by each contacts result (request 101) and sent as ApprovalApprovors; an
     * empty list blocks submission.
     */
    protected List approvers = new ArrayList();

    /**
     * Backs the attachment adapter directly, so removals and replacements here show after
     * refreshAttachList. Entries whose path starts with "http" are treated as already on the
     * server; the rest as local.
     */
    protected List attachments = new ArrayList();

    /**
     * Assigned only in setHeadRight(TextView); lockView and unlockView act on it, so that header
     * callback must run before any submit or reply handling.
     */
    public TextView submitView;

    public boolean enabledFlag = true;

    private String editApprovalId = "";

    /**
     * Creates the horizontal attachment adapter once, with an empty list rather than the
     * attachments field. It needs attachListView, so initAttachmentView must run first. Delete
     * buttons follow the deleteMode() hook.
     */
    protected final void buildeAttachementAdapter()
    {
        if (attachAdapter == null)
        {
            List dataArray = new java.util.ArrayList();
            attachAdapter = new AttachmentAdapter(this, dataArray);
            attachAdapter.setListener(this);
            attachAdapter.setShowDelete(deleteMode());
            attachListView.setAdapter(attachAdapter);
        }
    }

    /**
     * An out-of-range index (position at or past the size) is ignored rather than thrown. A valid
     * removal rebuilds the vertical list but does not update the count label.
     */
    public void delAttachListItem(int position)
    {
        if (attachments == null || attachments.size() <= position)
        {
            return;
        }
        attachments.remove(position);
        refreshAttachList();
    }

    /**
     * Hook read once when the attachment adapter is built; later changes have no effect on an
     * existing adapter.
     */
    protected boolean deleteMode()
    {
        return true;
    }

    /**
     * Default id used in the remote delete request; with this body the query always carries id=-1.
     */
    protected long getAttachmentId(String path)
    {
        return -1L;
    }

    /**
     * Joins contact names with ";" and no trailing separator, e.g. [Ann, Bo, Cy] gives
     * "Ann;Bo;Cy"; an empty list gives "". Each element must be a DepartmentContactsModel or the
     * cast throws.
     */
    protected String getContactsStr(List contacts)
    {
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < contacts.size(); j++)
        {
            DepartmentContactsModel model = (DepartmentContactsModel) contacts.get(j);
            if (j != contacts.size() - 1)
            {
                builder.append(model.mName).append(";");
            } else
            {
                builder.append(model.mName);
            }
        }

        return builder.toString();
    }

    /**
     * Sent as the "Id" field of the save request; 0 here.
     */
    protected int getId()
    {
        return 0;
    }

    public int getLayoutId()
    {
        return R.layout.activity_create_approval;
    }

    protected void inflateView()
    {
        super.inflateView();
    }

    /**
     * Default visible range: id 4 and the fourth entry of the approval_visible_range string array
     * as its label, with no person list. This id becomes VisibleType on submit.
     */
    protected void initApprovalVisibleRange()
    {
        visibleAuthority = new AuthorityModel(4, getResources().getStringArray(
                R.array.approval_visible_range)[3], null, false);
        visibleRangeView.setText(visibleAuthority.mDesc);
    }

    /**
     * The first call inflates the ViewStub and wires the add button, list click, context menu and
     * an empty selector drawable. Each later call only toggles the container between VISIBLE and
     * GONE.
     */
    protected final void initAttachmentView()
    {
        if (attachContainer == null)
        {
            attachContainer = ((ViewStub) findViewById(R.id.attach_container)).inflate();
            View view = attachContainer;
            addAttachView = (ImageView) view.findViewById(R.id.addattach_iv);
            addAttachView.setOnClickListener(this);
            attachListView = ((HListView) view.findViewById(R.id.attach_list));
            attachListView.setOnItemClickListener(this);
            attachListView.setSelector(new BitmapDrawable());
            attachListView.setOnCreateContextMenuListener(attachMenuListener);
        } else
        {
            attachContainer.setVisibility(attachContainer.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Writes to applyTimeView, so it relies on initView having bound that view first. With no
     * "approvalTime" extra the current time from DateUtil is shown; with no intent at all the
     * field is left unchanged.
     */
    protected void initIntent()
    {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra("approvalTime"))
            {
                applyTimeView.setText(intent.getStringExtra("approvalTime"));
            } else
            {
                applyTimeView.setText(DateUtil.getNowString());
            }
            if (intent.hasExtra("EditApprovalId"))
            {
                editApprovalId = intent.getStringExtra("EditApprovalId");
            }
        }
    }

    /**
     * Binds views by id; the attachment list at approval_operator_container_listview reports
     * clicks to this activity. Listeners for type, approver and range fields are wired separately
     * in registListener.
     */
    public void initView()
    {
        super.initView();
        approvalTypeView = (TextView) findViewById(R.id.approval_type_et);
        approvalNameEt = (EditText) findViewById(R.id.approval_name);
        approvalContentEt = (EditText) findViewById(R.id.approval_content);
        approvalPersonView = (TextView) findViewById(R.id.approval_person);
        applyTimeView = (TextView) findViewById(R.id.apply_time);
        attachmentCountView = (TextView) findViewById(R.id.approval_attachment);
        visibleRangeView = (TextView) findViewById(R.id.approval_visible_range);
        editApplyContainer = (ViewGroup) findViewById(R.id.edit_apply_container);
        insertAttachmentView = (TextView) findViewById(R.id.approval_instert_attachment);
        approverListView = (ListView) findViewById(R.id.approval_operator_container_listview);
        approverListView.setOnItemClickListener(this);
        insertAttachmentView.setOnClickListener(this);
    }

    /**
     * Hook that gates the default visible range and the type fetch in onCreate; true here.
     */
    protected boolean isCrateApproval()
    {
        return true;
    }

    /**
     * Applies a picked type: stores it for submit, shows its name, replaces whatever content was
     * typed with the type's template and moves focus to the type field.
     */
    public void item(ApprovalTypeModel model)
    {
        selectedApprovalType = model;
        approvalTypeView.setText(((ApprovalTypeModel) model).mName);
        approvalTypeView.setFocusableInTouchMode(true);
        approvalContentEt.setText(((ApprovalTypeModel) model).mTemplate);
        approvalTypeView.requestFocus();
        InputMethodManager m = (InputMethodManager) approvalTypeView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it shut, so the result
        // depends on whether it was showing.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Same steps as the typed overload, reached through ItemCallback and from onSuccess when the
     * intent names a type id. The argument must be an ApprovalTypeModel or the cast throws.
     */
    @Override
    public void item(Object obj){
        ApprovalTypeModel model = (ApprovalTypeModel) obj;
        selectedApprovalType = model;
        approvalTypeView.setText(((ApprovalTypeModel) model).mName);
        approvalTypeView.setFocusableInTouchMode(true);
        approvalContentEt.setText(((ApprovalTypeModel) model).mTemplate);
        approvalTypeView.requestFocus();
        InputMethodManager m = (InputMethodManager) approvalTypeView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Results are handled only for RESULT_OK; cancelled pickers leave all fields unchanged.
     * Request codes 100 to 102 match those used when the pickers are launched in onClick.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Image result: decodes a downscaled bitmap and inserts it into the content text
                // as an 80x80 image span; a null decode inserts nothing.
                case 99:
                    try
                    {
                        Uri uri = data.getData();
                        Bitmap bitmap = decodeScaledBitmap(uri);
                        if (bitmap != null)
                        {
                            insertSpanAtCursor(buildImageSpan(bitmap, uri), approvalContentEt);
                        }
                    } catch (Exception ex)
                    {
                        // the picked image could not be inserted; ignore it
                    }
                    break;
                // Date-time picker result replaces the shown apply time; PostTime in the save
                // request is read from this view.
                case 100:
                    if (data != null && data.hasExtra("datetimeresult"))
                    {
                        String time = data.getStringExtra("datetimeresult");
                        applyTimeView.setText(time);
                    }
                    break;
                // Both branches clear the approver list first, so the result always replaces the
                // previous selection instead of adding to it.
                case 101:
                    if (data != null)
                    {
                        ArrayList contacts = data.getParcelableArrayListExtra("contacts");
                        if (contacts.isEmpty())
                        {
                            approvers.clear();
                            approvalPersonView.setText("");
                            break;
                        }
                        approvers.clear();
                        approvers.addAll(contacts);
                        approvalPersonView.setText(getContactsStr(contacts));
                    }
                    break;
                // Attachment picker result replaces the whole list, then the count label and
                // vertical list are refreshed; an empty result clears both.
                case 102:
                    if (data != null && data.hasExtra("attachments"))
                    {
                        ArrayList picked = data.getParcelableArrayListExtra("attachments");
                        if (picked.isEmpty())
                        {
                            attachments.clear();
                            setAttachCount();
                            refreshAttachList();
                            break;
                        }
                        attachments.clear();
                        attachments.addAll(picked);
                        setAttachCount();
                        refreshAttachList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected boolean pickAttachment()
    {
        return true;
    }

    /**
     * The first call creates the adapter over the attachments list itself and sets it on
     * approverListView; later calls hand the same list back and notify. A replacement list object
     * would need setItems to be seen.
     */
    public void refreshAttachList()
    {
        if (attachListAdapter == null)
        {
            attachListAdapter = new AttachmentListAdapter(this, attachments);
            approverListView.setAdapter(attachListAdapter);
        } else
        {
            attachListAdapter.setItems(attachments);
            attachListAdapter.notifyDataSetChanged();
        }
    }

    protected boolean registEvent()
    {
        return true;
    }

    /**
     * Type, approver and visible-range fields respond to taps only when registEvent() is true; the
     * attachment-count label is always clickable.
     */
    public void registListener()
    {
        super.registListener();
        if (registEvent())
        {
            visibleRangeView.setOnClickListener(this);
            approvalPersonView.setOnClickListener(this);
            approvalTypeView.setOnClickListener(this);
        }
        attachmentCountView.setOnClickListener(this);
    }

    protected boolean removeAttachment()
    {
        return true;
    }

    /**
     * Shows e.g. "3 " followed by the added_attachement_number string for three attachments, and
     * clears the label when there are none.
     */
    protected void setAttachCount()
    {
        int attachCount = attachments.size();
        if (attachCount > 0)
        {
            attachmentCountView.setText((new StringBuilder(String.valueOf(String
                    .valueOf(attachCount)))).append(" ")
                    .append(getString(R.string.added_attachement_number)).toString());
        } else
        {
            attachmentCountView.setText("");
        }
    }

    public void setHeadLeft(ImageView leftLeft)
    {
        super.setHeadLeft(leftLeft);
    }

    /**
     * Hides the image variant of the header's right control; the text variant set below becomes
     * the submit button.
     */
    public void setHeadRight(ImageView rightView)
    {
        super.setHeadRight(rightView);
        rightView.setVisibility(View.GONE);
    }

    /**
     * Captures the header text view as the submit button; its id head_right_tv is what onClick
     * matches to start submission.
     */
    public void setHeadRight(TextView rightTextView)
    {
        submitView = rightTextView;
        super.setHeadRight(submitView);
        submitView.setText(R.string.submit);
        submitView.setOnClickListener(this);
    }

    public void setHeadText(TextView headTextView)
    {
        super.setHeadText(headTextView);
        headTextView.setText(R.string.new_approval);
    }

    public void setSearchET(EditText searchEditText)
    {
        super.setSearchET(searchEditText);
        searchEditText.setVisibility(View.GONE);
    }

    public void setSearchIV(ImageView searchView)
    {
        super.setSearchIV(searchView);
        searchView.setVisibility(View.GONE);

    }

    /**
     * Attached to the horizontal attachment list in initAttachmentView; it is built at
     * construction with a reference to this activity.
     */
    private View.OnCreateContextMenuListener attachMenuListener = new ApprovalAttachmentContextMenuListener(
            this);

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds reads only the image size, the
     * second decodes pixels using a sample size derived from the screen. A missing stream is
     * logged and leaves the bitmap null, which the caller skips.
     */
    private Bitmap decodeScaledBitmap(Uri data)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        Display currentDisplay = this.getWindowManager().getDefaultDisplay();
        int screenWidth = currentDisplay.getWidth();
        int screenHeight = currentDisplay.getHeight();

        try
        {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data), null, opt);
        } catch (FileNotFoundException exF)
        {
            exF.printStackTrace();
        }
        // Ratios are rounded up. A 4000x3000 image on a 1080x1920 display gives sampleX =
        // ceil(3.70) = 4 and sampleY = ceil(1.56) = 2.
        int sampleX = (int) Math.ceil((float) opt.outWidth / screenWidth);
        int sampleY = (int) Math.ceil((float) opt.outHeight / screenHeight);
        // Sampling is applied only when both sides exceed the screen, and then the two ratios are
        // added, so the example above requests inSampleSize 6. An image larger in only one
        // dimension is decoded at full size.
        if (sampleX > 1 && sampleY > 1)
        {
            opt.inSampleSize = sampleX + sampleY;
        }
        // Must be reset before the second pass, or decodeStream would again return only bounds and
        // a null bitmap.
        opt.inJustDecodeBounds = false;
        try
        {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data), null, opt);
        } catch (FileNotFoundException exF)
        {
            exF.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales width and height independently to 80x80 pixels, so aspect ratio is not kept. A
     * 400x200 bitmap gets scales 0.2 and 0.4.
     */
    private SpannableString buildImageSpan(Bitmap bitmap, Uri data)
    {
        int b_w = bitmap.getWidth();
        int b_h = bitmap.getHeight();
        final int NEW_WIDTH = 80;
        final int NEW_HEIGHT = 80;
        float scaleWidth = (float) NEW_WIDTH / b_w;
        float scaleHeight = (float) NEW_HEIGHT / b_h;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, b_w, b_h, matrix, true);
        String imagePath = data.getPath();
        // The span's text is the URI path and the image covers all of it, so the field shows the
        // thumbnail while its underlying text, and thus the submitted content, contains the path.
        SpannableString ss = new SpannableString(imagePath);
        ss.setSpan(new ImageSpan(this, resizeBitmap), 0, imagePath.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }

    /**
     * Runs right after lockView, so every early return must unlock the submit button or it stays
     * disabled. Checks trimmed title, trimmed content and non-empty approvers in that order,
     * showing the first failure only.
     */
    private void applyStatusBar()
    {
        String approvalName = approvalNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(approvalName))
        {
            showToasLen(R.string.approval_name_no_empty);
            unlockView(submitView);
            return;
        }
        String approvalContent = approvalContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(approvalContent))
        {
            showToasLen(R.string.approval_content_no_empty);
            unlockView(submitView);
            return;
        }
        if (approvers.isEmpty())
        {
            showToasLen(R.string.approval_approvors_no_null);
            unlockView(submitView);
            return;
        }
        // With attachments, saving waits for the upload thread; the request-2 branch of onSuccess
        // later calls submitApproval with the parsed server attachments. Without attachments the
        // save is sent at once with null.
        if (attachments.size() > 0)
        {
            new ApprovalAttachmentUploadThread(this, attachments).start();
        } else
        {
            submitApproval(null);
        }
    }

    /**
     * Inserts at the selection start and then moves the cursor just past the inserted span, so
     * repeated inserts append in order.
     */
    private void insertSpanAtCursor(SpannableString span, EditText edtextit)
    {
        Editable editable = edtextit.getText();
        int start = edtextit.getSelectionStart();
        editable.insert(start, span);
        edtextit.setText(editable);
        edtextit.setSelection(start + span.length());
    }

    /**
     * Dispatches taps by view id. Submit and picker cases open other screens with request codes
     * 100 to 102, matched later in onActivityResult.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.head_right_tv:
                // The button is disabled before validation so a second tap cannot send a duplicate
                // save while one is pending.
                lockView(submitView);
                applyStatusBar();
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.approval_person:
                Map map = new HashMap<>();
                map.put("contacts", approvers);
                map.put("isShowSelf", true);
                map.put("ActivtyType", "CreateApprovalActivity");
                ActivityNavigator.startActivityWithExtrasForResult(this, DepartmentActivity.class,
                        map, 101);
                break;
            case R.id.apply_time:
                Map map1 = new HashMap<>();
                map1.put("starttime", applyTimeView.getText().toString());
                ActivityNavigator.startActivityWithExtrasForResult(this, DateTimeActivity.class,
                        map1, 100);
                break;
            case R.id.approval_type_et:
                // With no cached types the popup is deferred: the flag makes onSuccess open it
                // once request 0 returns.
                showTypeOnLoad = true;
                if (approvalTypes == null || approvalTypes.isEmpty())
                {
                    ApiClient.sendGet(this,
                            "https://api2.office-app.example/api/ApprovalTypes/queryApprovalTypes", this, 0,
                            (AccountCache.getInstance()).getAccessToken());
                    break;
                }
                // initHeadViews both creates and shows the popup, so the first display needs no
                // separate showAsDropDown call.
                if (typePopup == null)
                {
                    initHeadViews();
                    break;
                }
                typePopup.showAsDropDown(view);
                break;
            case R.id.approval_instert_attachment:
                Map map2 = new HashMap<>();
                map2.put("attachments", attachments);
                map2.put("isCreate", true);
                ActivityNavigator.startActivityWithExtrasForResult(this, AttachmentActivity.class,
                        map2, 102);
                break;
            case R.id.approval_visible_range:
                Map param = new HashMap<>();
                // Opened without a result code; the shown code updates visibleAuthority afterwards
                // only in onEventMainThread.
                param.put(AuthorityModel.class.getName(), visibleAuthority);
                ActivityNavigator.startActivityWithExtras(this, ApprovalVisiblRangeListActivity.class, param,
                        false);
                break;
            default:
                break;
        }
    }

    /**
     * Server-side files (path starting with "http") are deleted remotely; the request id is
     * position + 3 so its reply lands in onSuccess's fallback branch, e.g. position 0 gives id 3.
     * For a local path only the count label is refreshed here.
     */
    public void onClickDeleteButton(int position, BaseAttachment model)
    {
        if (removeAttachment())
        {
            String url = model.mAttachPath;
            // attachments already on the server are deleted remotely
            if (url.startsWith("http") || url.startsWith("https"))
            {
                ApiClient.sendGet(this,
                        (new StringBuilder(
                                "https://api2.office-app.example/api/ApprovalTypes/DeleteApprovalAttachment?id="))
                                .append(getAttachmentId(url)).toString(), this, position + 3,
                        (AccountCache.getInstance()).getAccessToken());
            } else
            {
                setAttachCount();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive AuthorityModel events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Only when creating: sets the default visible range and prefetches approval types as
        // request 0, so a type named in the intent can be preselected on arrival.
        if (isCrateApproval())
        {
            initApprovalVisibleRange();
            ApiClient.sendGet(this,
                    "https://api2.office-app.example/api/ApprovalTypes/queryApprovalTypes", this, 0,
                    (AccountCache.getInstance()).getAccessToken());
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any request failure closes the progress dialog and re-enables submit; no message is shown
     * and state is unchanged.
     */
    public void onError(Throwable e, String str, int errCode)
    {
        dismissDialog();
        unlockView(submitView);
    }

    /**
     * Replaces the visible range used by the next submit and updates its label.
     */
    public void onEventMainThread(AuthorityModel model)
    {
        visibleAuthority = model;
        visibleRangeView.setText(visibleAuthority.mDesc);
    }

    /**
     * Image attachments open an image viewer over only the image entries. The index is the clicked
     * item's place in that filtered list: for [a.jpg, b.pdf, c.png], tapping c.png gives paths
     * [a.jpg, c.png] and position 1. Other files open the download screen with their path as url.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String path = ((BaseAttachment) attachments.get(position)).mAttachPath;
        if (FileUtils.isImageFile(path))
        {
            List paths = new ArrayList();
            int index = 0;
            // With duplicate image paths the index ends on the last match, since every equal path
            // overwrites it.
            for (int i = 0; i < attachments.size(); i++)
            {
                String childPath = ((BaseAttachment) attachments.get(i)).mAttachPath;
                if (FileUtils.isImageFile(childPath))
                {
                    paths.add(childPath);
                    if (TextUtils.equals(path, childPath))
                    {
                        index = paths.size() - 1;
                    }
                }
            }

            Map params = new HashMap<>();
            params.put("position", index);
            params.put("paths", paths);
            ActivityNavigator.startActivityWithExtras(this, ImageLookerActivity.class, params, false);
            return;
        } else
        {
            Map params = new HashMap<>();
            params.put("url", path);
            ActivityNavigator.startActivityWithExtras(this, AttachmentDownloadActivity.class,
                    params, false);
            return;
        }
    }

    /**
     * Horizontal-list twin of the method above with the same lookup and navigation; position i
     * indexes the attachments field, not the adapter's own list.
     */
    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int i, long l) {
        String path = ((BaseAttachment) attachments.get(i)).mAttachPath;
        if (FileUtils.isImageFile(path))
        {
            List paths = new ArrayList();
            int index = 0;
            for (int j = 0; j < attachments.size(); j++)
            {
                String childPath = ((BaseAttachment) attachments.get(j)).mAttachPath;
                if (FileUtils.isImageFile(childPath))
                {
                    paths.add(childPath);
                    if (TextUtils.equals(path, childPath))
                    {
                        index = paths.size() - 1;
                    }
                }
            }

            Map params = new HashMap<>();
            params.put("position", index);
            params.put("paths", paths);
            ActivityNavigator.startActivityWithExtras(this, ImageLookerActivity.class, params, false);
            return;
        } else
        {
            Map params = new HashMap<>();
            params.put("url", path);
            ActivityNavigator.startActivityWithExtras(this, AttachmentDownloadActivity.class,
                    params, false);
            return;
        }
    }
    /**
     * Only save (1) and upload (2) requests show the progress dialog; type fetches and deletions
     * run without one.
     */
    public void onStart(String str, int errCode)
    {
        if (errCode == 1 || errCode == 2)
        {
            showDialog(getString(R.string.creating_approval));
        }
    }

    // request ids: 0 approval types, 1 save approval, 2 uploaded attachments, 3 and above attachment deletion
    public void onSuccess(int statusCode, String content, int errCode)
    {
        // Replies arriving after the activity started finishing are dropped, before any view or
        // dialog is touched.
        if (isFinishing()){
            return;
        }
        dismissDialog();
        // Type list reply. A type is preselected only while none is chosen and its id equals the
        // intent's approvalTypeId; with no extra the default is -1.
        if (errCode == 0){
            WrapperApprovalType dataWrapper = WrapperApprovalType.getApprovalType(content);
            if (dataWrapper != null){
                if (dataWrapper.mCode == 200){
                    approvalTypes = dataWrapper.models;
                    if (approvalTypes != null){
                        approvalTypes.isEmpty();
                        for (Object type : approvalTypes) {
                            if (selectedApprovalType == null && ((ApprovalTypeModel) type).mId == getIntent().getIntExtra("approvalTypeId", -1)) {
                                item(type);
                            }
                        }
                    }
                    // Opens the popup only if the user tapped the type field before the list
                    // arrived.
                    if (showTypeOnLoad){
                        initHeadViews();
                    }
                } else {
                    showToasLen(dataWrapper.mErrorMsg);
                }
            }
        } else if (errCode == 2){
            // Upload reply: on Code 200 the ReturnData string is parsed into AttachmentModel
            // entries and the approval is saved with them; otherwise the server Message is shown.
            try {
                JSONObject dataJson = new JSONObject(content);
                int retCode = dataJson.optInt("Code", -1);
                if (retCode == 200){
                    String data = dataJson.optString("ReturnData", "");
                    List attachements = AttachmentModel.getAttachments(data);
                    submitApproval(attachements);
                } else {
                    String errorMsg = dataJson.optString("Message", "");
                    showToasLen(errorMsg);
                }
            } catch (JSONException jsonex){
                jsonex.printStackTrace();
            }
        } else if (errCode == 1){
            // Save reply: the server message is posted to the UI thread in every case, and
            // ApprovalCreatedRunnable only on Code 200. An unparsable body closes the screen.
            try {
                JSONObject jsonobj = new JSONObject(content);
                runOnUiThread(new ApprovalMessageRunnable(this, jsonobj));
                int retCode = jsonobj.optInt("Code", -1);
                if (retCode == 200){
                    runOnUiThread(new ApprovalCreatedRunnable(this));
                }
            } catch (JSONException jsonex){
                finish();
                jsonex.printStackTrace();
                android.util.Log.i("CreateApprovalActivity", jsonex.getMessage());
            }
        } else {
            // Any id of 3 or more is an attachment deletion; on Code 200 only the count label is
            // refreshed.
            try {
                JSONObject jsonobj = new JSONObject(content);
                int retCode = jsonobj.optInt("Code", -1);
                if (retCode == 200){
                    setAttachCount();
                }
            } catch (JSONException jsonex){
                jsonex.printStackTrace();
            }
        }
        // Reached after every branch, including the upload reply that has just sent the save
        // request, so the button is enabled again once this reply is handled.
        unlockView(submitView);
    }

    /**
     * Repeats the validation of applyStatusBar because it is also reached from the upload reply;
     * here failures do not unlock, since onSuccess does that afterwards. The argument holds server
     * attachments from an upload, or null.
     */
    void submitApproval(List attachements)
    {
        String approvalName = approvalNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(approvalName))
        {
            showToasLen(R.string.approval_name_no_empty);
            return;
        }
        String approvalContent = approvalContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(approvalContent))
        {
            showToasLen(R.string.approval_content_no_empty);
            return;
        }
        if (approvers.isEmpty())
        {
            showToasLen(R.string.approval_approvors_no_null);
            return;
        }
        Map param = new HashMap<>();
        // Version and approvalStatus are always 1 here.
        param.put("Id",getId());
        param.put("Version",1);
        param.put("approvalStatus",1);
        param.put("Title",approvalName);
        param.put("Contents",approvalContent);
        // A type is sent only if one was chosen and its id is not -1; otherwise ApprovedTypeId is
        // left out.
        if (selectedApprovalType != null && selectedApprovalType.mId != -1)
        {
            param.put("ApprovedTypeId",selectedApprovalType.mId);
        }
        int visibleRange = visibleAuthority.mId;
        param.put("VisibleType",visibleRange);
        param.put("PostTime",applyTimeView.getText().toString());
        // Only range id 2 carries a person list; an empty or null list is sent as the literal
        // "[]".
        if (visibleRange == 2)
        {
            param.put(
                    "ApprovalVisibleRanges",
                    visibleAuthority.mAuthorityPerson != null
                            && visibleAuthority.mAuthorityPerson.size() != 0 ? JsonUtils
                            .departmentContactsToJson(visibleAuthority.mAuthorityPerson) : "[]");
        }
        param.put("ApprovalApprovors",approvers == null || approvers.size() == 0 ? "[]"
                : JsonUtils.departmentContactsToJson(approvers));
        // Collects uploaded attachments from the argument, with double quotes stripped from names,
        // and then already-remote entries from the attachments field.
        List subAttachs = new ArrayList();
        if (attachements != null && !attachements.isEmpty())
        {
            for (int i = 0; i < attachements.size(); i++)
            {
                AttachmentModel model = (AttachmentModel) attachements.get(i);
                BaseAttachment attachment = new BaseAttachment();
                attachment.mAttachPath = ((AttachmentModel) model).path;
                attachment.mTitle = ((AttachmentModel) model).name.replace("\"", "");
                subAttachs.add(attachment);
            }

        }
        // Local paths are skipped here because their uploaded copies arrive through the argument;
        // remote ones are copied with their title taken from the file name in the path.
        if (attachments.size() > 0)
        {
            for (Iterator iterator = attachments.iterator(); iterator.hasNext();)
            {
                BaseAttachment attachment = (BaseAttachment) iterator.next();
                if (!((BaseAttachment) attachment).mAttachPath.startsWith("http")
                        && !((BaseAttachment) attachment).mAttachPath.startsWith("https"))
                {
                    continue;
                }
                BaseAttachment newAttachment = new BaseAttachment();
                newAttachment.mAttachPath = attachment.mAttachPath;
                newAttachment.mmAttachPath = attachment.mmAttachPath;
                newAttachment.msAttachPath = attachment.msAttachPath;
                newAttachment.mCreateBy = attachment.mCreateBy;
                newAttachment.mCreateTime = attachment.mCreateTime;
                newAttachment.mTitle = FileUtils.getFileName(((BaseAttachment) attachment).mAttachPath);
                newAttachment.mID = attachment.mID;
                subAttachs.add(newAttachment);
            }

        }
        // An empty collection is sent as "[]" rather than omitted.
        param.put("ApprovalAttachments", subAttachs != null && subAttachs.size() != 0 ? com.alsator.wifiwork_android.util.JsonUtils
                .attachmentsToJson(subAttachs) : "[]");
        android.util.Log.i("create Approval js", JsonUtils.mapToJson(param));
        // Sent as request id 1, so onStart shows the creating dialog and the reply goes to the
        // save branch of onSuccess.
        ApiClient.sendJson(this, "https://api2.office-app.example/api/approval/saveApproval",
                JsonUtils.mapToJson(param), this, 1, (AccountCache.getInstance()).getAccessToken());
    }

    /**
     * Creates the popup once with wrap-content size over the current type list and this activity
     * as its item callback. Types fetched later are not passed into an existing popup.
     */
    private void initHeadViews()
    {
        if (typePopup == null)
        {
            typePopup = new ApprovalTypePopupWindow(View.inflate(this, R.layout.approval_type, null),
                    -2, -2, approvalTypes, this);
        }
        typePopup.showAsDropDown(approvalTypeView);
    }

    /**
     * Disables the view and removes its click listener so taps do nothing until unlockView
     * restores them.
     */
    private void lockView(TextView view)
    {
        view.setFocusable(false);
        view.setEnabled(false);
        view.setCursorVisible(false);
        view.setOnClickListener(null);
        view.setBackgroundColor(0);
    }

    /**
     * Restores the click listener to this activity, so a later tap again reaches onClick's submit
     * case.
     */
    private void unlockView(TextView view)
    {
        view.setFocusable(true);
        view.setEnabled(true);
        view.setCursorVisible(true);
        view.setOnClickListener(this);
        view.setBackgroundColor(0);
    }
}
