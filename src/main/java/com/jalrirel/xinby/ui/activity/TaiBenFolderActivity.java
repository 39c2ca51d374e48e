/*
 * Lists the entries of one folder in a two-column grid, and lets the user edit, delete, move,
 * record or float each entry through four bottom popups. initData reads the folder id from the
 * launching intent, and every onResume calls start(). start() posts three list requests; their
 * callbacks refill taiBenList and the grid, folderTaiBenList (folder_id -1) and folderList
 * (entries whose sfolder_id is 0). Tapping an item stores its index in selectedPosition, and every
 * later popup action reads taiBenList at that index. Each popup dims the screen with bgAlpha(0.5f)
 * when shown and restores it with bgAlpha(1.0f) in its dismiss listener.
 */
package com.jalrirel.xinby.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;
import com.jalrirel.xinby.bean.DeskClipBean;
import com.jalrirel.xinby.bean.UserEdit;
import com.jalrirel.xinby.utils.Logger;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;
import com.jalrirel.xinby.utils.TopClickKt;
import com.jalrirel.xinby.utils.WindowPermissionCheck;
import com.jalrirel.xinby.utils.jurisdictionUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import module.app.core.api.ApiUrls;
import app.adapter.DeskClipAdapter;
import app.adapter.DeskClipTitleAdapter;
import app.adapter.DeskClipTitleContentAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each popup's content view is inflated once in setupPopupWindows and kept in a field, so handlers
 * can look up its children later. taiBenList and folderTaiBenList are replaced by the parsed
 * response lists, while folderList is cleared and refilled in place.
 */
public final class TaiBenFolderActivity extends BaseActivity {

    /**
     * Folder whose entries are listed. It stays empty when the intent has no title extra, and it
     * is sent as folder_id by start() and moveItemToCurrentFolder.
     */
    public String folderId = "";

    /**
     * Opened by the addTo button. It offers pulling entries from the -1 list into this folder, or
     * starting TaiBenActivity for this folder.
     */
    public PopupWindow centerPopup;
    /**
     * Per-item sheet opened by the adapter's more listener, with edit, delete, move_in and cancel
     * rows.
     */
    public PopupWindow bottomPopup;
    /**
     * Shared by two flows. In lvTaiBen mode it lists folderTaiBenList to pull an entry into this
     * folder; in lvFolder mode it lists folderList to push the selected entry out. Callers set
     * both sections' visibility before each show.
     */
    public PopupWindow folderPopup;
    /**
     * Opened by the adapter's button listener, with recording, suspension and cancel rows for the
     * selected entry.
     */
    public PopupWindow taiBenPopup;

    /**
     * Content views of the four popups. Handlers call findViewById on them at click time instead
     * of caching the children.
     */
    public View centerView;
    public View bottomView;
    public View folderView;
    public View taiBenView;

    /**
     * Grid adapter; it is refilled from the same response that replaces taiBenList, so grid
     * positions line up with taiBenList indexes.
     */
    public DeskClipAdapter taiBenAdapter = new DeskClipAdapter();
    /**
     * The list that selectedPosition indexes. Edit, delete, move and both taiBen actions read it.
     */
    public List<DeskClipBean.DataBean> taiBenList = new ArrayList<>();

    /**
     * Rows for lvFolder mode; it is filled from folderList each time move_in opens the popup.
     */
    public DeskClipTitleAdapter folderAdapter = new DeskClipTitleAdapter();
    /**
     * Rows for lvTaiBen mode; it is refilled from folderTaiBenList by start()'s second callback.
     */
    public DeskClipTitleContentAdapter folderTaiBenAdapter = new DeskClipTitleContentAdapter();
    /**
     * Candidate target folders, the entries of the folder list response whose sfolder_id is 0.
     */
    public List<DeskClipBean.DataBean> folderList = new ArrayList<>();
    /**
     * Entries that have folder_id -1, offered for moving into this folder.
     */
    public List<DeskClipBean.DataBean> folderTaiBenList = new ArrayList<>();

    /**
     * Index into taiBenList of the last item whose more or button control was tapped. It is set
     * before the popup shows, so it is valid only while taiBenList still holds that index.
     */
    public int selectedPosition;

    /**
     * Sets folderId and the toolbar title only when a title extra exists. With title "A" and id
     * "7", the toolbar shows A and requests send folder_id "7". If the title is present but id is
     * absent, getStringExtra makes folderId null.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.getStringExtra("title") != null) {
            folderId = intent.getStringExtra("id");
            ((TextView) findViewById(R.id.toolbar_title)).setText(intent.getStringExtra("title"));
        }
    }

    /**
     * The layout supplies the views this class looks up: toolbar_title, toolbar_left_image_back,
     * recyList and addTo. refreshLayout is null-checked wherever it is used.
     */
    @Override
    public int layoutId() {
        return R.layout.activity_deskxiaofei;
    }

    /**
     * Wires the white toolbar, the two-column grid and the three popup openers. setupPopupWindows
     * runs before any listener is attached, so bottomView, taiBenView and their popups exist by
     * the time a tap reaches them.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(ContextCompat.getColor(this, R.color.white));

        ImageButton imageButton = (ImageButton) findViewById(R.id.toolbar_left_image_back);
        if (imageButton != null) {
            imageButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.return_white_btn));
        }

        ImageButton imageButton2 = (ImageButton) findViewById(R.id.toolbar_left_image_back);
        imageButton2.setVisibility(View.VISIBLE);

        // The back button only finishes the activity; nothing is saved.
        TopClickKt.click((ImageButton) findViewById(R.id.toolbar_left_image_back), new Function1<ImageButton, Unit>() {
            @Override
            public Unit invoke(ImageButton imageButton) {
                TaiBenFolderActivity.this.finish();

                return Unit.INSTANCE;
            }
        });

        ((RecyclerView) findViewById(R.id.recyList))
                .setLayoutManager(new GridLayoutManager(TaiBenFolderActivity.this, 2));
        // The grid adapter is attached here, before any data arrives; start() fills it later from
        // onResume.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyList);
        recyclerView.setAdapter(taiBenAdapter);

        // Must run before the listeners below, which dereference the popup and view fields it
        // assigns.
        setupPopupWindows();

        taiBenAdapter.setMoreListener(new DeskClipAdapter.MoreClickListener() {
            @Override
            public void onItemClick(int position, View view, String string) {
                // The adapter passes a type string: "deskClip" hides the move_in row, and any
                // other value shows it. Visibility is set on every open because bottomView is
                // reused between items.
                if ("deskClip".equals(string)) {
                    View view2 = TaiBenFolderActivity.this.bottomView;
                    LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.move_in);
                    linearLayout.setVisibility(View.GONE);
                } else {
                    View view3 = TaiBenFolderActivity.this.bottomView;
                    LinearLayout linearLayout = (LinearLayout) view3.findViewById(R.id.move_in);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Stored before the popup is shown, so edit, delete and move_in act on this item.
                selectedPosition = position;

                PopupWindow popupWindow = bottomPopup;
                View view4 = TaiBenFolderActivity.this.bottomView;
                popupWindow.showAtLocation(view4, Gravity.BOTTOM, 0, 0);
                // Dim paired with bottomPopup's dismiss listener, which restores alpha 1.0.
                bgAlpha(0.5f);
            }
        });

        taiBenAdapter.setBtnClickListener(new DeskClipAdapter.BtnClickListener() {
            @Override
            public void onItemClick(int position, View view, String string) {
                // Same index handoff as the more listener, but it feeds the recording and
                // suspension handlers in taiBenPopup.
                selectedPosition = position;

                PopupWindow popupWindow = taiBenPopup;
                View view2 = TaiBenFolderActivity.this.taiBenView;
                popupWindow.showAtLocation(view2, Gravity.BOTTOM, 0, 0);
                bgAlpha(0.5f);
            }
        });

        // The center popup is opened from the add button; its two rows either pull existing
        // entries in or create a new one.
        TopClickKt.click((ImageView) findViewById(R.id.addTo), new Function1<ImageView, Unit>() {
            @Override
            public Unit invoke(ImageView imageView) {
                PopupWindow popupWindow = centerPopup;
                popupWindow.showAtLocation((ImageView) TaiBenFolderActivity.this.findViewById(R.id.addTo), Gravity.BOTTOM, 0, 0);

                bgAlpha(0.5f);

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Inflates and wires the four popups in a fixed order: center, bottom, folder, taiBen.
     * Handlers run only after a tap, so the center handlers may use folderView and folderPopup
     * even though those are created later in this method.
     */
    @SuppressLint("WrongConstant")
    public final void setupPopupWindows() {
        centerView = LayoutInflater.from(this).inflate(R.layout.layout_taiben_pop, null);

        View view = centerView;
        ((TextView) view.findViewById(R.id.tvDeskClip)).setText("移入台本");

        View view2 = centerView;
        // The lvDeskClip row closes the center popup, then reopens folderView in lvTaiBen mode so
        // the -1 entries can be pulled into this folder.
        TopClickKt.click((LinearLayout) view2.findViewById(R.id.lvDeskClip), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                PopupWindow popupWindow = centerPopup;
                popupWindow.dismiss();

                View view = folderView;
                LinearLayout lvTaiBen = (LinearLayout) view.findViewById(R.id.lvTaiBen);
                lvTaiBen.setVisibility(View.VISIBLE);

                View view2 = folderView;
                LinearLayout lvFolder = (LinearLayout) view2.findViewById(R.id.lvFolder);
                lvFolder.setVisibility(View.GONE);

                PopupWindow popupWindow2 = folderPopup;
                View view3 = folderView;
                popupWindow2.showAtLocation(view3, Gravity.BOTTOM, 0, 0);
                bgAlpha(0.5f);

                return Unit.INSTANCE;
            }
        });

        View view3 = centerView;
        TopClickKt.click((LinearLayout) view3.findViewById(R.id.lvTaiben), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                // Starts TaiBenActivity with only a folderId extra. The "" + concatenation turns a
                // null folderId into the text null.
                Intent intent = new Intent(TaiBenFolderActivity.this, TaiBenActivity.class);
                intent.putExtra("folderId", "" + TaiBenFolderActivity.this.getFolderId());
                TaiBenFolderActivity.this.startActivity(intent);

                PopupWindow popupWindow = centerPopup;
                popupWindow.dismiss();

                return Unit.INSTANCE;
            }
        });

        // Full width, height set by content.
        centerPopup = new PopupWindow(centerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable together with outside-touchable lets a tap outside dismiss the popup, and that
        // fires the dismiss listener that restores alpha.
        centerPopup.setFocusable(true);
        centerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // setSoftInputMode stores a single mode, so this call replaces STATE_UNCHANGED and
        // ADJUST_RESIZE is the one in effect. The same pair repeats for the other three popups.
        centerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        centerPopup.setTouchable(true);
        centerPopup.setOutsideTouchable(true);
        centerPopup.setAnimationStyle(R.style.BottomPopupAnimation);
        // Runs however the popup closes (row tap, outside tap or dismiss()), so the dim from each
        // show is always undone.
        centerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                bgAlpha(1.0f);
            }
        });
        if (centerPopup.isShowing()) {
            centerPopup.dismiss();
        }
        bottomView = LayoutInflater.from(this).inflate(R.layout.layout_view_dialog_bottm, null);

        View view5 = bottomView;
        // Opens TaiBenActivity for editing with the title, content and id of
        // taiBenList[selectedPosition]. The id goes as text, so id 42 is sent as "42".
        TopClickKt.click((TextView) view5.findViewById(R.id.tvEdit), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView view) {
                PopupWindow popupWindow = bottomPopup;
                popupWindow.dismiss();

                Intent intent = new Intent(TaiBenFolderActivity.this, TaiBenActivity.class);
                intent.putExtra("title", taiBenList.get(selectedPosition).getTitle());
                intent.putExtra("content", taiBenList.get(selectedPosition).getContent());
                intent.putExtra("id", "" + taiBenList.get(selectedPosition).getId());
                TaiBenFolderActivity.this.startActivity(intent);

                return Unit.INSTANCE;
            }
        });

        View view6 = bottomView;
        TopClickKt.click((TextView) view6.findViewById(R.id.tvDelete), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView view) {
                // Loading is shown before deleteSelected because that request's callbacks are what
                // call hideLoading.
                showLoading();

                TaiBenFolderActivity.this.deleteSelected();
                PopupWindow popupWindow = bottomPopup;
                popupWindow.dismiss();

                return Unit.INSTANCE;
            }
        });

        View view7 = bottomView;
        // folderList is filled only by start()'s third callback. If that response has not arrived
        // yet, or held no sfolder_id 0 entries, the toast shows instead of the popup.
        TopClickKt.click((LinearLayout) view7.findViewById(R.id.move_in), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                PopupWindow popupWindow = bottomPopup;
                popupWindow.dismiss();

                if (!folderList.isEmpty()) {
                    // Clearing first keeps repeated opens from stacking duplicate folder rows.
                    folderAdapter.clearItems();
                    folderAdapter.items(folderList);

                    View view = folderView;
                    LinearLayout lvTaiBen = (LinearLayout) view.findViewById(R.id.lvTaiBen);
                    lvTaiBen.setVisibility(View.GONE);

                    View view2 = folderView;
                    LinearLayout lvFolder = (LinearLayout) view2.findViewById(R.id.lvFolder);
                    lvFolder.setVisibility(View.VISIBLE);

                    PopupWindow popupWindow2 = folderPopup;
                    View view3 = folderView;
                    popupWindow2.showAtLocation(view3, Gravity.BOTTOM, 0, 0);
                    bgAlpha(0.5f);
                } else {
                    showToastFailure("暂无台本");
                }

                return Unit.INSTANCE;
            }
        });

        View view8 = bottomView;
        // Cancel only dismisses; selectedPosition keeps its value until the next item tap.
        TopClickKt.click((LinearLayout) view8.findViewById(R.id.btnCancel), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                PopupWindow popupWindow = bottomPopup;
                popupWindow.dismiss();

                return Unit.INSTANCE;
            }
        });

        // Built with WRAP_CONTENT, then the width is overridden below.
        bottomPopup = new PopupWindow(bottomView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bottomPopup.setFocusable(true);
        // Sets the width to the display width in pixels, so the sheet spans the screen: 1080 on a
        // 1080-pixel-wide display.
        bottomPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());

        bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bottomPopup.setTouchable(true);
        bottomPopup.setOutsideTouchable(true);
        bottomPopup.setAnimationStyle(R.style.BottomPopupAnimation);
        bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                bgAlpha(1.0f);
            }
        });
        if (bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }
        // One view holds both recyFolder and recyTaiBen, and the caller chooses which section is
        // visible.
        folderView = LayoutInflater.from(this).inflate(R.layout.layout_view_dialog_bottm_recy, null);

        View view10 = folderView;
        ((RecyclerView) view10.findViewById(R.id.recyFolder)).setLayoutManager(new LinearLayoutManager(TaiBenFolderActivity.this));

        View view11 = folderView;
        RecyclerView recyclerView = (RecyclerView) view11.findViewById(R.id.recyFolder);
        RecyclerView view12 = recyclerView;

        view12.setAdapter(folderAdapter);

        View view13 = folderView;
        LinearLayout item = (LinearLayout) view13.findViewById(R.id.item);
        item.setVisibility(View.VISIBLE);

        View view14 = folderView;
        // The item row moves the selected entry to folder -1, the same bucket that start() lists
        // into folderTaiBenList.
        TopClickKt.click((LinearLayout) view14.findViewById(R.id.item), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                PopupWindow popupWindow = folderPopup;
                popupWindow.dismiss();

                showLoading();
                moveSelectedToFolder(-1);

                return Unit.INSTANCE;
            }
        });

        // position indexes folderList, which matches this adapter because move_in reloads the
        // adapter from folderList just before showing the popup.
        folderAdapter.setBtnClickListener(new DeskClipTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                PopupWindow popupWindow = TaiBenFolderActivity.this.folderPopup;
                popupWindow.dismiss();

                showLoading();
                TaiBenFolderActivity thisMoveSelectedFolder = TaiBenFolderActivity.this;
                // Sends the tapped folder's id as the target for taiBenList[selectedPosition].
                thisMoveSelectedFolder.moveSelectedToFolder(folderList.get(position).getId());
            }
        });

        View view15 = folderView;
        ((RecyclerView) view15.findViewById(R.id.recyTaiBen)).setLayoutManager(new LinearLayoutManager(TaiBenFolderActivity.this));

        View view16 = folderView;
        RecyclerView recyclerView2 = (RecyclerView) view16.findViewById(R.id.recyTaiBen);
        recyclerView2.setAdapter(folderTaiBenAdapter);

        // Pulls the tapped -1 entry into this folder. position indexes folderTaiBenList, which was
        // set from the same response as this adapter.
        folderTaiBenAdapter.setBtnClickListener(new DeskClipTitleContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                PopupWindow popupWindow = TaiBenFolderActivity.this.folderPopup;
                popupWindow.dismiss();

                showLoading();
                TaiBenFolderActivity thisMoveFolderItem = TaiBenFolderActivity.this;
                thisMoveFolderItem.moveItemToCurrentFolder(folderTaiBenList.get(position).getId());
            }
        });

        // Same configuration as bottomPopup: full display width, focusable, dismissed by an
        // outside tap.
        folderPopup = new PopupWindow(folderView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        folderPopup.setFocusable(true);
        folderPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());

        folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        folderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        folderPopup.setTouchable(true);
        folderPopup.setOutsideTouchable(true);
        folderPopup.setAnimationStyle(R.style.BottomPopupAnimation);
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                bgAlpha(1.0f);
            }
        });

        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        // Actions here use selectedPosition as set by the adapter's button listener.
        taiBenView = LayoutInflater.from(this).inflate(R.layout.layout_view_dialog_taiben, null);

        View view20 = taiBenView;
        TopClickKt.click((TextView) view20.findViewById(R.id.recording), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView view) {
                // Recording starts only when both checks return true. Either way the popup still
                // closes below.
                if (jurisdictionUtil.getAll(TaiBenFolderActivity.this)) {

                    if (WindowPermissionCheck.checkPermission(TaiBenFolderActivity.this)) {
                        Intent intent = new Intent(TaiBenFolderActivity.this, CameraActivity.class);
                        // CameraActivity receives only the entry's content.
                        intent.putExtra("content", taiBenList.get(selectedPosition).getContent());
                        TaiBenFolderActivity.this.startActivity(intent);
                    }
                }

                PopupWindow popupWindow = taiBenPopup;
                popupWindow.dismiss();

                return Unit.INSTANCE;
            }
        });

        View view21 = taiBenView;
        TopClickKt.click((TextView) view21.findViewById(R.id.suspension), new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView view) {
                // Needs only the window permission check, unlike recording.
                if (WindowPermissionCheck.checkPermission(TaiBenFolderActivity.this)) {
                    Intent intent = new Intent(TaiBenFolderActivity.this, SetSuspensionActivity.class);
                    intent.putExtra("title", taiBenList.get(selectedPosition).getTitle());
                    intent.putExtra("content", taiBenList.get(selectedPosition).getContent());
                    intent.putExtra("id", "" + taiBenList.get(selectedPosition).getId());
                    // Passes the entry's own sfolder_id, not this activity's folderId.
                    intent.putExtra("folderId", "" + taiBenList.get(selectedPosition).getSfolder_id());
                    TaiBenFolderActivity.this.startActivity(intent);
                }

                PopupWindow popupWindow = taiBenPopup;
                popupWindow.dismiss();

                return Unit.INSTANCE;
            }
        });

        View view22 = taiBenView;
        TopClickKt.click((LinearLayout) view22.findViewById(R.id.btnCancel), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                PopupWindow popupWindow = taiBenPopup;
                popupWindow.dismiss();

                return Unit.INSTANCE;
            }
        });

        // Configured like the other two bottom sheets, with the same dim-restoring dismiss
        // listener.
        taiBenPopup = new PopupWindow(taiBenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        taiBenPopup.setFocusable(true);
        taiBenPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());

        taiBenPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        taiBenPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        taiBenPopup.setTouchable(true);
        taiBenPopup.setOutsideTouchable(true);
        taiBenPopup.setAnimationStyle(R.style.BottomPopupAnimation);
        taiBenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                bgAlpha(1.0f);
            }
        });

        if (taiBenPopup.isShowing()) {
            taiBenPopup.dismiss();
        }
    }

    /**
     * Reloads on every resume, so coming back from TaiBenActivity, CameraActivity or
     * SetSuspensionActivity refreshes all three lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        start();
        requestMember();
    }

    /**
     * Posts three requests without waiting; their callbacks can arrive in any order. Each success
     * callback touches only its own list, the first also ends the refresh indicator, and every
     * error callback ends it.
     */
    @Override
    public void start() {
        try {
            JSONObject object = new JSONObject();
            object.put("token", SaveUtil.INSTANCE.getToken());
            object.put("folder_id", folderId);

            Logger.INSTANCE.d("test", "台本列表 json:" + maskToken(object));
            OkHttpUtils instance = OkHttpUtils.Companion.getInstance();
            String url2 = ApiUrls.INSTANCE.getTaiBenListUrl();
            String string = object.toString();

            instance.postJson(url2, string, new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "台本列表 data:" + data);
                    // If the response has no data, the method returns early, and taiBenList and
                    // the grid keep their previous contents.
                    DeskClipBean bean = new Gson().fromJson(data.toString(), DeskClipBean.class);

                    if (bean.getData() == null) {
                        return;
                    }
                    taiBenList.clear();

                    List<DeskClipBean.DataBean> data2 = bean.getData();

                    // taiBenList now refers to the response list itself, so selectedPosition
                    // indexes the same data the adapter was loaded from.
                    taiBenList = data2;

                    taiBenAdapter.clearItems();
                    taiBenAdapter.items(bean.getData());
                    // The grid is redrawn from the new list; any index stored earlier may now
                    // refer to a different entry.
                    taiBenAdapter.notifyDataSetChanged();

                    // The refresh layout is finished on this success path and in every error
                    // callback, with each lookup null-checked.
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout2 != null) {
                        refreshLayout2.finishLoadMore();
                    }
                }

                @Override
                public void onError(String meg) {
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }

                    SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout2 != null) {
                        refreshLayout2.finishLoadMore();
                    }

                    Logger.INSTANCE.d("test", "台本列表 meg:" + meg);
                }
            });

            JSONObject object3 = new JSONObject();
            object3.put("token", SaveUtil.INSTANCE.getToken());
            // -1 selects the entries with no folder; they are offered for pulling into this one.
            object3.put("folder_id", -1);

            Logger.INSTANCE.d("test", "台本列表 json:" + maskToken(object3));
            OkHttpUtils instance3 = OkHttpUtils.Companion.getInstance();

            String url3 = ApiUrls.INSTANCE.getTaiBenListUrl();
            String string3 = object3.toString();

            instance3.postJson(url3, string3, new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "台本列表 data:" + data);
                    DeskClipBean bean = new Gson().fromJson(data.toString(), DeskClipBean.class);
                    if (bean.getData() == null) {
                        return;
                    }
                    folderTaiBenList.clear();

                    List<DeskClipBean.DataBean> data3 = bean.getData();

                    // Replaced, as with taiBenList, so positions in folderTaiBenAdapter match this
                    // list.
                    folderTaiBenList = data3;

                    folderTaiBenAdapter.clearItems();
                    folderTaiBenAdapter.items(folderTaiBenList);

                    folderTaiBenAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String meg) {
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout2 != null) {
                        refreshLayout2.finishLoadMore();
                    }
                    Logger.INSTANCE.d("test", "台本列表 meg:" + meg);
                }
            });

            JSONObject object6 = new JSONObject();
            object6.put("token", SaveUtil.INSTANCE.getToken());

            Logger.INSTANCE.d("test", "台本夹列表 json:" + maskToken(object6));
            OkHttpUtils instance2 = OkHttpUtils.Companion.getInstance();
            String url = ApiUrls.INSTANCE.getFolderListUrl();
            String string2 = object.toString();
            instance2.postJson(url, string2, new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "台本夹列表 data:" + data);
                    DeskClipBean bean = new Gson().fromJson(data.toString(), DeskClipBean.class);
                    if (bean.getData() == null) {
                        return;
                    }
                    // Cleared and refilled in place, unlike the other two lists, and never pushed
                    // to an adapter here; move_in loads it.
                    folderList.clear();

                    // Only entries with sfolder_id 0 are offered as folders to move into
                    for (DeskClipBean.DataBean item : bean.getData()) {
                        if (item.getSfolder_id() == 0) {
                            folderList.add(item);
                        }
                    }
                }

                @Override
                public void onError(String meg) {
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout) TaiBenFolderActivity.this.findViewById(R.id.refreshLayout);

                    if (refreshLayout2 != null) {
                        refreshLayout2.finishLoadMore();
                    }
                    Logger.INSTANCE.d("test", "台本夹列表 meg:" + meg);
                }
            });
        } catch (JSONException e) {
            // rethrow throws the JSONException itself. The throw keyword only tells the compiler
            // the branch ends, so the checked exception leaves start() unwrapped.
            throw rethrow(e);
        }
    }

    /**
     * Deletes taiBenList[selectedPosition] on the server. Both callbacks hide the loading shown by
     * the caller. Only status 1 shows the success toast and calls start(); any other status leaves
     * the lists unchanged without a message.
     */
    public final void deleteSelected() {
        try {
            JSONObject object = new JSONObject();
            object.put("token", SaveUtil.INSTANCE.getToken());
            object.put("id", taiBenList.get(selectedPosition).getId());

            Logger.INSTANCE.d("test", "删除台本++++ json:" + maskToken(object));

            String url = ApiUrls.INSTANCE.getDeleteTaiBenUrl();
            // Same body logged again under a second label, along with the target URL.
            Logger.INSTANCE.d("test", "删除视频 json:" + maskToken(object));
            Logger.INSTANCE.d("test", "删除视频 url:" + url);
            OkHttpUtils instance = OkHttpUtils.Companion.getInstance();
            String string = object.toString();

            instance.postJson(url, string, new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "删除台本+++ data:" + data);
                    UserEdit userEdit = new Gson().fromJson(data.toString(), UserEdit.class);

                    hideLoading();
                    // Gson maps a missing status field to 0, so such a response takes the silent
                    // return.
                    if (!(userEdit.getStatus() == 1)) {
                        return;
                    }
                    showToastSuccess("删除成功");

                    TaiBenFolderActivity.this.start();
                }

                @Override
                public void onError(String meg) {
                    TaiBenFolderActivity.this.hideLoading();

                    Logger.INSTANCE.d("test", "删除台本+++ meg:" + meg);
                }
            });
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /**
     * Moves entry itemId into folderId, the opposite direction of moveSelectedToFolder. The id
     * comes from folderTaiBenList, not from selectedPosition.
     */
    public final void moveItemToCurrentFolder(int itemId) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", SaveUtil.INSTANCE.getToken());
            object.put("id", itemId);
            object.put("folder_id", folderId);

            Logger.INSTANCE.d("test", "移入台本 json:" + maskToken(object));
            OkHttpUtils instance = OkHttpUtils.Companion.getInstance();
            String url = ApiUrls.INSTANCE.getMoveTaiBenUrl();
            String string = object.toString();

            instance.postJson(url, string, new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "移入台本 data:" + data);
                    UserEdit userEdit = new Gson().fromJson(data.toString(), UserEdit.class);

                    hideLoading();
                    // Same status handling as deleteSelected: status 1 shows the toast and reloads
                    // all three lists through start().
                    if (!(userEdit.getStatus() == 1)) {
                        return;
                    }
                    showToastSuccess("操作成功");
                    start();
                }

                @Override
                public void onError(String meg) {
                    hideLoading();
                    Logger.INSTANCE.d("test", "移入台本 meg:" + meg);
                }
            });
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /**
     * Moves taiBenList[selectedPosition] to targetFolderId. It is called with a folder id from
     * folderList or with -1 from the item row, and it handles status like deleteSelected.
     */
    public final void moveSelectedToFolder(int targetFolderId) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", SaveUtil.INSTANCE.getToken());
            object.put("id", taiBenList.get(selectedPosition).getId());

            // Sent as a JSON number here, whereas moveItemToCurrentFolder sends folderId as a
            // string.
            object.put("folder_id", targetFolderId);

            Logger.INSTANCE.d("test", "移入台本 json:" + maskToken(object));

            OkHttpUtils instance = OkHttpUtils.Companion.getInstance();
            String url = ApiUrls.INSTANCE.getMoveTaiBenUrl();
            String string = object.toString();

            instance.postJson(url, string, new OkHttpUtils.HttpCallBack() {
                @Override
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "移入台本 data:" + data);
                    UserEdit userinfo = new Gson().fromJson(data.toString(), UserEdit.class);

                    hideLoading();
                    if (!(userinfo.getStatus() == 1)) {
                        return;
                    }
                    showToastSuccess("操作成功");
                    start();
                }

                @Override
                public void onError(String meg) {
                    hideLoading();
                    Logger.INSTANCE.d("test", "移入台本 meg:" + meg);
                }
            });
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /**
     * Used by the lvTaiben handler; it returns null when initData read a title but no id.
     */
    public final String getFolderId() {
        return folderId;
    }

    // Request body as text for logging, with the session token masked
    private static String maskToken(JSONObject json) {
        // Reparses the text instead of editing json, so the caller's request body keeps the real
        // token. For example, a body with token x and id 5 is logged with token *** and id 5.
        try {
            JSONObject copy = new JSONObject(json.toString());
            if (copy.has("token")) {
                copy.put("token", "***");
            }
            return copy.toString();
        } catch (JSONException e) {
            // On failure the log line gets an empty body rather than the unmasked JSON.
            return "";
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as is. At call sites T is
        // inferred as RuntimeException, which is why callers need no throws clause.
        throw (T) thrown;
    }
}
