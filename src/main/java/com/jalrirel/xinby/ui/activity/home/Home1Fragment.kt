/*
 * Shows the user's script folders and scripts as a two-column list loaded from the server, with a
 * banner and option dialogs for capture quality and countdown. start() posts the session token to
 * the folder-list endpoint and replaces both the backing list and the adapter contents. It runs on
 * resume, on pull-to-refresh, on load-more and after every successful add, rename, delete or move.
 * Tapping an item stores its position in num and opens a bottom popup whose actions read list[num]
 * and call one of the request helpers. The visibility of the move_in row doubles as the mode flag
 * that tells folder actions from script actions.
 */
package com.jalrirel.xinby.ui.activity.home

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jalrirel.xinby.R
import com.jalrirel.xinby.base.BaseActivity
import com.jalrirel.xinby.base.BaseViewModelFragment
import com.jalrirel.xinby.bean.DeskClipBean
import com.jalrirel.xinby.bean.UserEdit
import com.jalrirel.xinby.mvvm.view_model.TestViewModel
import com.jalrirel.xinby.ui.activity.CameraActivity
import com.jalrirel.xinby.ui.activity.GuidanceActivity
import com.jalrirel.xinby.ui.activity.SetSuspensionActivity
import com.jalrirel.xinby.ui.activity.TaiBenActivity
import com.jalrirel.xinby.ui.activity.VipActivity
import com.jalrirel.xinby.utils.Logger
import com.jalrirel.xinby.utils.OkHttpUtils
import com.jalrirel.xinby.utils.SaveUtil
import com.jalrirel.xinby.utils.click
import com.jalrirel.xinby.utils.VipDialog
import com.jalrirel.xinby.utils.WindowPermissionCheck
import com.jalrirel.xinby.utils.jurisdictionUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import module.app.core.api.ApiUrls
import module.app.core.ui.dialog.InputDialog
import module.app.core.ui.dialog.OptionDialog

import app.adapter.BannerAdapter
import app.adapter.DeskClipAdapter
import app.adapter.DeskClipTitleAdapter

import org.json.JSONObject

class Home1Fragment : BaseViewModelFragment<TestViewModel>() {
    /**
     * Main list adapter; its data is also handed to folderAdapter when the move-to-folder chooser
     * opens.
     */
    private val mAdapter = DeskClipAdapter()
    /**
     * Holds the last successfully fetched items and is indexed by num in every popup action, so it
     * must stay in step with what mAdapter shows.
     */
    private var list: MutableList<DeskClipBean.DataBean> = arrayListOf()
    private var popWidth = 0
    private var popHeight = 0
    /**
     * The four popups and their content views are created once in setPopWindow and reused for
     * every item.
     */
    private lateinit var bottomPopup: PopupWindow
    private lateinit var bottomView: View
    private lateinit var centerPopup: PopupWindow
    private lateinit var centerView: View
    private lateinit var folderPopup: PopupWindow
    private lateinit var folderView: View
    private lateinit var taiBenView: View
    private lateinit var taiBenPopup: PopupWindow

    /**
     * Looked up in the host activity's layout rather than the fragment's own view, so the activity
     * must contain this id.
     */
    private lateinit var addTo: ImageView

    /**
     * Position of the item whose popup was last opened; set by both adapter listeners before their
     * popup is shown and read later by the popup's click handlers.
     */
    private var num = 0

    companion object {
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_home1
    }

    override fun initView() {
         // Two columns, scrolling vertically.
         requireView().findViewById<RecyclerView>(R.id.recyList).setLayoutManager(StaggeredGridLayoutManager(2, RecyclerView.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.recyList).setAdapter(mAdapter)

        addTo = requireActivity().findViewById(R.id.addTo)

        initBanner()
        setPopWindow()
        initClick()

        // Refresh and load-more both reload the whole list through start(), so load-more replaces
        // items rather than appending a page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            start()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            start()
        }
    }

    /**
     * Reloading on every resume picks up changes made in the script or suspension screens.
     */
    override fun onResume() {
        super.onResume()
        start()
    }

    override fun providerVMClass(): Class<TestViewModel>? {
        return TestViewModel::class.java
    }

    override fun initData() {

    }

    /**
     * Fetches the folder list and replaces the shown items; called from several places, so it
     * always does a full reload.
     */
    override fun start() {
        val json = JSONObject()
        json.put("token",SaveUtil.token)
        Logger.d("test", "台本夹列表 json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(ApiUrls.folderListUrl, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "台本夹列表 data:$data")

                val userEdit = Gson().fromJson(data.toString(), DeskClipBean::class.java)
                // The refresh and load-more indicators are finished before the null check, so they
                // stop even when the response has no data; view may already be gone when the
                // callback arrives, hence the safe calls.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()

                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                // A response without data keeps the previous list and adapter contents untouched.
                if (userEdit.data == null)return
                list.clear()
                // list is pointed at the parsed list instead of refilled, so later list[num]
                // lookups see exactly the data just given to the adapter.
                list = userEdit.data
                mAdapter.clearItems()
                mAdapter.items(userEdit.data)
                mAdapter.notifyDataSetChanged()

            }

            override fun onError(meg: String?) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                Logger.d("test", "台本夹列表 meg:$meg")
            }
        })
    }

    private fun initClick(){
        mAdapter.setMoreListener(object : DeskClipAdapter.MoreClickListener {
            override fun onItemClick(position: Int, view: View, str: String) {
                // Folder items hide move_in and script items show it; tvEdit and taiBenDel later
                // read this visibility to choose rename versus open, and which delete endpoint to
                // call.
                if (str == "deskClip"){
                    bottomView.findViewById<LinearLayout>(R.id.move_in).visibility = View.GONE
                }else{
                    bottomView.findViewById<LinearLayout>(R.id.move_in).visibility = View.VISIBLE
                }
                num = position
                // Dims the background while the popup is open; each popup's dismiss listener
                // restores it with bgAlpha(1f).
                bottomPopup?.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
                bgAlpha(0.5f)
            }
        })
        mAdapter.setBtnClickListener(object : DeskClipAdapter.BtnClickListener{
            // Action button opens the record or suspension choice for the tapped item.
            override fun onItemClick(position: Int, view: View, s: String) {
                num = position
                taiBenPopup?.showAtLocation(taiBenView, Gravity.BOTTOM, 0, 0);
                bgAlpha(0.5f)
            }
        })

        addTo.click {
            // Shows the create-folder and create-script choices.
            centerPopup?.showAtLocation(addTo, Gravity.BOTTOM, 0, 0);
            bgAlpha(0.5f)
        }

        requireView().findViewById<LinearLayout>(R.id.lv_distinguish).click {
            val optionDialog =
                OptionDialog(activity as BaseActivity)
            // The picked position is stored directly as SaveUtil.video; getSelectedWithHeight maps
            // 1, 2 and 3 to sizes and treats 0 ("auto") like standard quality.
            optionDialog.setOptions(listOf("自动", "低画质", "标准画质", "高清画质"))
            optionDialog.setListener { _, position -> SaveUtil.video = position }
            optionDialog.show()
        }

        requireView().findViewById<LinearLayout>(R.id.lvCountdown).click {
            val optionDialog =
                OptionDialog(activity as BaseActivity)
            optionDialog.setOptions(listOf("关闭", "3秒", "5秒", "9秒"))
            // Maps positions 0–3 to 0, 3, 5 and 9 seconds, so picking "5秒" (position 2) stores 5.
            optionDialog.setListener { _, position ->
                when(position){
                    0->{
                        SaveUtil.delayTime = 0
                    }
                    1->{
                        SaveUtil.delayTime = 3
                    }
                    2->{
                        SaveUtil.delayTime = 5
                    }
                    3->{
                        SaveUtil.delayTime = 9
                    }
                }
                // Posted only after delayTime is stored, so a subscriber to "anim" that reads
                // SaveUtil.delayTime sees the new value.
                LiveEventBus.get<String>("anim").post("")
            }
            optionDialog.show()
        }
    }

    /**
     * Banner with a single local image; tapping page 0 opens GuidanceActivity.
     */
    private fun initBanner(){
        val list: MutableList<Int> = ArrayList()
        list.add(R.drawable.ic_launcher_background)

        // The fragment is registered as the banner's lifecycle owner, and a circle indicator is
        // attached.
        requireView().findViewById<Banner<Int, BannerAdapter>>(R.id.banner).addBannerLifecycleObserver(this).setAdapter(BannerAdapter(list)).indicator =
            CircleIndicator(activity)
        view?.findViewById<Banner<Int, BannerAdapter>>(R.id.banner)?.setOnBannerListener(OnBannerListener { _, position ->
            if (position == 0) {
                startActivity(Intent(activity, GuidanceActivity::class.java))
            }
        })
    }
    /**
     * Returns width and height for the stored quality, for example video = 1 gives 480 × 360; 0 or
     * any value outside 1–3 gives 1280 × 720.
     */
    private fun getSelectedWithHeight(): IntArray {
        return when (SaveUtil.video) {
            1 -> intArrayOf(480, 360)
            2 -> intArrayOf(1280, 720)
            3 -> intArrayOf(1920, 1080)
            else -> intArrayOf(1280, 720)
        }
    }

    @SuppressLint("WrongConstant")
    private fun setPopWindow() {

        centerView = LayoutInflater.from(activity).inflate(R.layout.layout_taiben_pop, null)
        centerView.findViewById<LinearLayout>(R.id.lvDeskClip).click {
            // Non-members are counted in SaveUtil.popup and shown the VIP dialog instead of the
            // folder-name input.
            if (!(activity as BaseActivity).isMember) {
                SaveUtil.popup = SaveUtil.popup + 1
                VipDialog(activity as BaseActivity).builder()
                    .setOnClickItemListener { `object`, pos ->
                        startActivity(Intent(activity, VipActivity::class.java))
                    }.show()
            } else {
                val inputDialog = InputDialog(requireContext())
                inputDialog.setTitle("请输入题词台本夹的名称")
                inputDialog.setConfirmText("确定")
                inputDialog.setCancelText("取消")
                inputDialog.setInputListener { etContent ->
                    val apiKey: String = etContent.text.toString().trim()
                    // Names that are empty after trimming are rejected with a toast, and no
                    // request is sent.
                    if (apiKey.isNotEmpty()) {
                        folderAdd(apiKey)
                    } else {
                        showToastFailure(activity, "请输入名称")
                    }
                }
                inputDialog.show()
                // The popup is dismissed only after the input dialog is shown, and the dismissal
                // restores background alpha.
                centerPopup.dismiss()
            }
        }
        centerView.findViewById<LinearLayout>(R.id.lvTaiben).click {
            if (!(activity as BaseActivity).isMember) {
                // Non-members get the VIP dialog if it was never shown yet or once the taiBen count reaches 3
                if (!(activity as BaseActivity).isMember && SaveUtil.popup == 0 || SaveUtil.taiBen >= 3){
                    // Example: popup = 0 and taiBen = 0 shows the dialog and sets popup to 1; the
                    // next tap goes to TaiBenActivity; once taiBen reaches 3 the dialog shows
                    // again on every tap.
                    SaveUtil.popup = SaveUtil.popup + 1
                    VipDialog(activity as BaseActivity).builder()
                        .setOnClickItemListener { `object`, pos ->
                            startActivity(Intent(activity, VipActivity::class.java))
                        }.show()
                }else{
                    val taiben = Intent(activity, TaiBenActivity::class.java)
                    startActivity(taiben)
                    centerPopup.dismiss()
                }
            } else {
                val taiben = Intent(activity, TaiBenActivity::class.java)
                startActivity(taiben)
                centerPopup.dismiss()
            }

        }
        centerPopup = PopupWindow(centerView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        centerPopup.isFocusable = true
        // Width is forced to the display width, overriding the layout parameter given above.
        centerPopup.width = requireActivity().windowManager.defaultDisplay.width
        centerPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        centerPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        centerPopup.isTouchable = true
        //设置点击popupWindow外屏幕其它地方消失
        centerPopup.isOutsideTouchable = true
        centerPopup.animationStyle = R.style.AnimBottom
        centerPopup.setOnDismissListener {
            bgAlpha(1f)
        }
        if (centerPopup!!.isShowing) {
            centerPopup.dismiss()
        }

        bottomView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_bottm, null)
        bottomView.findViewById<TextView>(R.id.tvEdit).click {
            // The popup is dismissed first; move_in keeps its visibility, so the branch below
            // still sees which kind of item was tapped.
            bottomPopup.dismiss()
            // move_in is hidden for desk clips: rename the folder, otherwise open the script
            if (bottomView.findViewById<LinearLayout>(R.id.move_in).getVisibility() != View.VISIBLE){
                val inputDialog = InputDialog(requireContext())
                inputDialog.setTitle("请输入题词台本夹的名称")
                // Prefills the input with the folder's current title.
                val string = list[num].title
                inputDialog.setContent(string)
                inputDialog.setConfirmText("确定")
                inputDialog.setCancelText("取消")
                inputDialog.setInputListener { etContent ->
                    val apiKey: String = etContent.text.toString().trim()
                    if (apiKey.isNotEmpty()) {
                        // showLoading here is matched by hideLoading in both of folderEdit's
                        // callbacks.
                        showLoading(activity)
                        folderEdit(apiKey)
                    } else {
                        showToastFailure(activity, "请输入名称")
                    }
                }
                inputDialog.show()
            }else{
                val intent = Intent(activity, TaiBenActivity::class.java)
                intent.putExtra("title",list[num].title)
                intent.putExtra("content",list[num].content)
                // The id is passed as a string extra.
                intent.putExtra("id", ""+list[num].id)
                startActivity(intent)
            }

        }
        bottomView.findViewById<TextView>(R.id.tvDelete).click {
            // Loading is hidden in taiBenDel's callbacks; the popup is closed after the request is
            // started, while move_in still holds the mode.
            showLoading(activity)
            taiBenDel()
            bottomPopup.dismiss()
        }
        bottomView.findViewById<LinearLayout>(R.id.move_in).click {
            bottomPopup.dismiss()
            // The chooser lists the same items as the main list, and it opens only if there is at
            // least one.
            if (mAdapter.data.isNotEmpty()){
                folderAdapter.items(mAdapter.data)
                folderPopup?.showAtLocation(folderView, Gravity.BOTTOM, 0, 0)
                bgAlpha(0.5f)
            }else{
                showToastFailure(activity, "暂无台本夹")
            }
        }
        bottomView.findViewById<LinearLayout>(R.id.btnCancel).click {
            bottomPopup.dismiss()
        }
        bottomPopup = PopupWindow(bottomView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        bottomPopup.isFocusable = true
        bottomPopup.width = requireActivity().windowManager.defaultDisplay.width
        bottomPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        bottomPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        bottomPopup.isTouchable = true
        //设置点击popupWindow外屏幕其它地方消失
        bottomPopup.isOutsideTouchable = true
        bottomPopup.animationStyle = R.style.AnimBottom
        bottomPopup.setOnDismissListener {
            bgAlpha(1f)
        }
        if (bottomPopup!!.isShowing) {
            bottomPopup.dismiss()
        }

        folderView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_bottm_recy, null)
        // Single-column vertical list for choosing a target folder.
        folderView.findViewById<RecyclerView>(R.id.recyFolder).setLayoutManager(LinearLayoutManager(context))
        folderView.findViewById<RecyclerView>(R.id.recyFolder).setAdapter(folderAdapter)
        folderAdapter.setBtnClickListener(object : DeskClipTitleAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, view: View) {
                folderPopup.dismiss()
                // The tapped position indexes mAdapter.data, the same data handed to
                // folderAdapter when this popup opened. A reload between opening and tapping can
                // change which folder id a position maps to. The item being moved is list[num].
                scriptEdit(mAdapter.data.get(position).id)
                // hideLoading in scriptEdit's callbacks ends this loading state.
                showLoading(activity)
            }
        })
        folderPopup = PopupWindow(folderView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        folderPopup.isFocusable = true
        folderPopup.width = requireActivity().windowManager.defaultDisplay.width
        folderPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        folderPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        folderPopup.isTouchable = true
        //设置点击popupWindow外屏幕其它地方消失
        folderPopup.isOutsideTouchable = true
        folderPopup.animationStyle = R.style.AnimBottom
        folderPopup.setOnDismissListener {
            bgAlpha(1f)
        }
        if (folderPopup!!.isShowing) {
            folderPopup.dismiss()
        }

        taiBenView = LayoutInflater.from(activity).inflate(R.layout.layout_view_dialog_taiben, null)
        taiBenView.findViewById<TextView>(R.id.recording).click {
            // Recording opens only when both jurisdictionUtil.getAll and the window-permission
            // check return true; the popup closes either way.
            if (jurisdictionUtil.getAll(activity)) {
                if (WindowPermissionCheck.checkPermission(activity)) {
                    val intent = Intent(activity, CameraActivity::class.java)
                    intent.putExtra("content", list[num].content)
                    startActivity(intent)
                }
            }
            taiBenPopup.dismiss()
        }
        taiBenView.findViewById<TextView>(R.id.suspension).click {
            // The suspension screen needs only the window permission, and it also receives the
            // item's folder id.
            if ( WindowPermissionCheck.checkPermission(activity)) {
                val intent = Intent(activity, SetSuspensionActivity::class.java)
                intent.putExtra("title",list[num].title)
                intent.putExtra("content",list[num].content)
                intent.putExtra("id", ""+list[num].id)
                intent.putExtra("folderId", "" + list[num].sfolder_id)
                startActivity(intent)
            }
            taiBenPopup.dismiss()
        }
        taiBenView.findViewById<LinearLayout>(R.id.btnCancel).click {
            taiBenPopup.dismiss()
        }
        taiBenPopup = PopupWindow(taiBenView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        taiBenPopup.isFocusable = true
        taiBenPopup.width = requireActivity().windowManager.defaultDisplay.width
        taiBenPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        taiBenPopup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        taiBenPopup.isTouchable = true
        //设置点击popupWindow外屏幕其它地方消失
        taiBenPopup.isOutsideTouchable = true
        taiBenPopup.animationStyle = R.style.AnimBottom
        taiBenPopup.setOnDismissListener {
            bgAlpha(1f)
        }
        if (taiBenPopup!!.isShowing) {
            taiBenPopup.dismiss()
        }
    }

    // Copy of a request body without the session token, for logging
    private fun withoutToken(json: JSONObject): JSONObject {
        // Rebuilding from the serialized string gives a separate object, so removing the token
        // does not change the body that is actually sent.
        val copy = JSONObject(json.toString())
        copy.remove("token")
        return copy
    }

    /**
     * Creates a folder with the given title; only status 1 shows a toast and reloads, any other
     * status or an error is just logged.
     */
    private fun folderAdd(string: String){
        val json = JSONObject()
        json.put("token",SaveUtil.token)
        json.put("title",string)
        Logger.d("test", "添加台本夹 json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(ApiUrls.folderAddUrl, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "添加台本夹 data:$data")
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                if (userEdit.status == 1){
                    showToastSuccess(activity,"创建成功")
                    start()
                }
            }

            override fun onError(meg: String?) {
                Logger.d("test", "添加台本夹 meg:$meg")
            }
        })
    }

    /**
     * Renames the folder at list[num]; success shows the same toast text as creation and reloads
     * the list.
     */
    private fun folderEdit(string: String){
        val json = JSONObject()
        json.put("token",SaveUtil.token)
        json.put("title",string)
        json.put("id",list[num].id)
        Logger.d("test", "编辑台本夹+++ json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(ApiUrls.folderEditUrl, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "编辑台本夹++++ data:$data")
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                hideLoading()
                if (userEdit.status == 1){
                    showToastSuccess(activity,"创建成功")
                    start()
                }
            }

            override fun onError(meg: String?) {
                hideLoading()
                Logger.d("test", "编辑台本夹+++ meg:$meg")
            }
        })
    }
    /**
     * Deletes the item at list[num], using the script or folder endpoint based on move_in
     * visibility as last set when the item popup opened.
     */
    private fun taiBenDel(){
        val json = JSONObject()
        json.put("token",SaveUtil.token)
        json.put("id",list[num].id)
        Logger.d("test", "删除台本++++ json:${withoutToken(json)}")
        // move_in is only visible for scripts, desk clips use the other delete endpoint
        val strUrl = if (bottomView.findViewById<LinearLayout>(R.id.move_in).getVisibility() == View.VISIBLE){
            ApiUrls.deleteTaiBenUrl
        }else{
            ApiUrls.deskClipDeleteUrl
        }
        Logger.d("test", "删除视频 json:${withoutToken(json)}")
        Logger.d("test", "删除视频 url:$strUrl")
        OkHttpUtils.getInstance().postJson(strUrl, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "删除台本+++ data:$data")
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                hideLoading()
                if (userEdit.status == 1){
                    showToastSuccess(activity,"删除成功")
                    start()
                }
            }

            override fun onError(meg: String?) {
                hideLoading()
                Logger.d("test", "删除台本+++ meg:$meg")
            }
        })
    }

    /**
     * Moves the script at list[num] into folderId; status 1 triggers a toast and a full reload.
     */
    private fun scriptEdit(folderId: Int){
        val json = JSONObject()
        json.put("token",SaveUtil.token)
        json.put("id",list[num].id)
        json.put("folder_id",folderId)
        Logger.d("test", "移入台本 json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(ApiUrls.moveTaiBenUrl, json.toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "移入台本 data:$data")
                val userEdit = Gson().fromJson(data.toString(), UserEdit::class.java)
                hideLoading()
                if (userEdit.status == 1){
                    showToastSuccess(activity,"操作成功")
                    start()
                }
            }

            override fun onError(meg: String?) {
                hideLoading()
                Logger.d("test", "移入台本 meg:$meg")
            }
        })
    }

    /**
     * Property initializers run during construction, so this adapter already exists when initView
     * calls setPopWindow, even though it is declared further down.
     */
    private val folderAdapter = DeskClipTitleAdapter()

    private val mLockScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Broadcast actions other than screen-off are ignored.
            if (Intent.ACTION_SCREEN_OFF == action) {
                SaveUtil.lockContinue
            }
        }
    }

}
