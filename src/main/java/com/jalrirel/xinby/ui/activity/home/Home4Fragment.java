/*
 * Shows the user's profile page: a three-image banner, a menu of icon-and-label rows, the app
 * version, and the current user's avatar, ID, name and membership expiry. initData fills mList,
 * and initView binds that list to an ImageTextListAdapter and routes each tapped row by its label
 * text, either to an activity or to a confirm dialog that clears the token and resets the profile
 * views. onResume calls start, which posts the stored token to the user-info URL and writes the
 * parsed reply into the same views the dialogs reset. editName posts a new name and, on status 1,
 * updates the name label. Each view is fetched again through getView where it is used, not cached
 * in a field.
 */
package com.jalrirel.xinby.ui.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseApplication;
import com.jalrirel.xinby.base.BaseViewModelFragment;
import com.jalrirel.xinby.bean.PublicBean;
import com.jalrirel.xinby.bean.UserDetailBean;
import com.jalrirel.xinby.bean.UserEdit;
import com.jalrirel.xinby.mvvm.view_model.TestViewModel;
import com.jalrirel.xinby.ui.activity.ClauseActivity;
import com.jalrirel.xinby.ui.activity.CustomerServiceActivity;
import com.jalrirel.xinby.ui.activity.GuidanceActivity;
import com.jalrirel.xinby.ui.activity.InformationActivity;
import com.jalrirel.xinby.ui.activity.LoginActivity;
import com.jalrirel.xinby.ui.activity.PrivateActivity;
import com.jalrirel.xinby.ui.activity.SettingActivity;
import com.jalrirel.xinby.ui.activity.VipActivity;
import com.jalrirel.xinby.utils.APKVersionCodeUtils;
import com.jalrirel.xinby.utils.DateUtil;
import com.jalrirel.xinby.utils.Logger;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;
import com.jalrirel.xinby.utils.TopCheckKt;
import com.jalrirel.xinby.utils.TopClickKt;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import module.app.core.api.ApiUrls;
import app.adapter.BannerAdapter;
import app.adapter.ImageTextListAdapter;
import app.widget.dialog.DialogHelper;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public final class Home4Fragment extends BaseViewModelFragment<TestViewModel> {
    /**
     * Menu rows shared by initData, which appends them, the adapter, which displays them, and the
     * click listener, which reads a row's label by adapter position; the listener relies on
     * adapter positions matching this list's order.
     */
    private final List<PublicBean> mList = new ArrayList<>();

    /**
     * Binds the three local drawables to the banner in list order and makes only a tap at position
     * 1 open GuidanceActivity; every other position does nothing.
     */
    private final void initBanner() {
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.home4_banner1);
        images.add(R.drawable.home4_banner2);
        images.add(R.drawable.home4_banner3);
        // The first lookup is chained straight into the builder calls with no null check, so the
        // banner must exist in the inflated layout by the time this runs.
        View root = this.getView();
        ((Banner) (root == null ? null : root.findViewById(R.id.banner))).addBannerLifecycleObserver(this).setAdapter(new BannerAdapter(images)).setIndicator(new CircleIndicator(this.getActivity()));
        // The listener is attached in a separate null-guarded lookup of the same R.id.banner view.
        root = this.getView();
        Banner banner = (Banner) (root != null ? root.findViewById(R.id.banner) : null);
        if (banner != null) {
            banner.setOnBannerListener((data, position) -> {
                if (position == 1) {
                    Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), GuidanceActivity.class));
                }
            });
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void initView() {
        // The banner is set up before the list, version text and click handlers; none of these
        // steps reads state from another.
        this.initBanner();
        View root = this.getView();
        RecyclerView rv = (RecyclerView) (root == null ? null : root.findViewById(R.id.rvMine));
        // rv and rvMine are two lookups of the same R.id.rvMine view: the first gets the layout
        // manager, the second the adapter.
        rv.setLayoutManager(new LinearLayoutManager(this.getContext()));
        ImageTextListAdapter adapter = new ImageTextListAdapter();
        adapter.setList(this.mList);
        root = this.getView();
        RecyclerView rvMine = (RecyclerView) (root == null ? null : root.findViewById(R.id.rvMine));
        rvMine.setAdapter(adapter);
        root = this.getView();
        TextView edition = (TextView) (root == null ? null : root.findViewById(R.id.edition));
        // Prefixes the version name from APKVersionCodeUtils with the label text, for example "版本"
        // plus a version name of 1.0 shows "版本1.0".
        edition.setText("版本" + APKVersionCodeUtils.getVerName(this.getActivity()));
        root = this.getView();
        // TopClickKt.click takes a lambda returning Unit, so Unit.INSTANCE is returned after the
        // activity starts.
        TopClickKt.click(root != null ? root.findViewById(R.id.lvInformation) : null, it -> {
            Intent intent = new Intent(Home4Fragment.this.getActivity(), InformationActivity.class);
            Home4Fragment.this.startActivity(intent);
            return Unit.INSTANCE;
        });
        // Rows are matched by their content string, not by position, so reordering initData does
        // not change where a row leads; a null or unmatched label does nothing.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            String content = Home4Fragment.this.mList.get(position).getContent();
            if (content != null) {
                switch (content) {
                    case "会员专属权益":
                        Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), VipActivity.class));
                        break;
                    case "客服":
                        Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), CustomerServiceActivity.class));
                        break;
                    case "设置":
                        Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), SettingActivity.class));
                        break;
                    case "删除账户":
                        // Confirm dialog with the "取消" and "退出" buttons and false as its flag; the
                        // first listener only dismisses, the second runs the account reset below.
                        DialogHelper.showConfirm(Home4Fragment.this.getActivity(), "提示", "是否要删除当前账号？", "取消", "退出", false,
                                (dialog, which) -> dialog.dismiss(),
                                (dialog, which) -> {
                                    // The reset opens LoginActivity first, then clears the saved
                                    // token and restores the default avatar and placeholder texts
                                    // on this fragment's views, dismissing the dialog last.
                                    Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), LoginActivity.class));
                                    SaveUtil.INSTANCE.setToken(null);
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.Companion.getMContext()).load(R.drawable.default_avatar);
                                    View page = Home4Fragment.this.getView();
                                    // This cast result is passed to Glide's into without a null
                                    // check, unlike the text views that follow.
                                    requestBuilder.into((ImageView) (page == null ? null : page.findViewById(R.id.head_view)));
                                    page = Home4Fragment.this.getView();
                                    TextView tvID = (TextView) (page == null ? null : page.findViewById(R.id.tvID));
                                    if (tvID != null) {
                                        tvID.setText("用户ID：暂未登录");
                                    }

                                    page = Home4Fragment.this.getView();
                                    TextView tvName = (TextView) (page == null ? null : page.findViewById(R.id.tvName));
                                    if (tvName != null) {
                                        tvName.setText("用户名称：暂未登录");
                                    }

                                    page = Home4Fragment.this.getView();
                                    TextView tvTime = (TextView) (page != null ? page.findViewById(R.id.tvTime) : null);
                                    if (tvTime != null) {
                                        tvTime.setText("升级VIP，享受更多专属特权");
                                    }
                                    dialog.dismiss();
                                });
                        break;
                    case "用户协议":
                        Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), ClauseActivity.class));
                        break;
                    case "退出账户":
                        // Runs the same reset steps as the "删除账户" branch: LoginActivity, token
                        // cleared, default avatar and placeholder texts.
                        DialogHelper.showConfirm(Home4Fragment.this.getActivity(), "提示", "是否要退出当前账号？", "取消", "退出", false,
                                (dialog, which) -> dialog.dismiss(),
                                (dialog, which) -> {
                                    Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), LoginActivity.class));
                                    SaveUtil.INSTANCE.setToken(null);
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.Companion.getMContext()).load(R.drawable.default_avatar);
                                    View page = Home4Fragment.this.getView();
                                    requestBuilder.into((ImageView) (page == null ? null : page.findViewById(R.id.head_view)));
                                    page = Home4Fragment.this.getView();
                                    TextView tvID = (TextView) (page == null ? null : page.findViewById(R.id.tvID));
                                    if (tvID != null) {
                                        tvID.setText("用户ID：暂未登录");
                                    }

                                    page = Home4Fragment.this.getView();
                                    TextView tvName = (TextView) (page == null ? null : page.findViewById(R.id.tvName));
                                    if (tvName != null) {
                                        tvName.setText("用户名称：暂未登录");
                                    }

                                    page = Home4Fragment.this.getView();
                                    TextView tvTime = (TextView) (page != null ? page.findViewById(R.id.tvTime) : null);
                                    if (tvTime != null) {
                                        tvTime.setText("升级VIP，享受更多专属特权");
                                    }
                                    dialog.dismiss();
                                });
                        break;
                    case "隐私协议":
                        Home4Fragment.this.startActivity(new Intent(Home4Fragment.this.getActivity(), PrivateActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Six rows are appended in display order; each label here must equal a case string in the
        // initView listener for its tap to do anything.
        this.mList.add(new PublicBean(R.drawable.mine_vip, "会员专属权益"));
        this.mList.add(new PublicBean(R.drawable.mine_private, "隐私协议"));
        this.mList.add(new PublicBean(R.drawable.mine_clause, "用户协议"));
        this.mList.add(new PublicBean(R.drawable.mine_service, "客服"));
        this.mList.add(new PublicBean(R.drawable.mine_delete, "删除账户"));
        this.mList.add(new PublicBean(R.drawable.mine_logout, "退出账户"));
    }

    @Override
    public void onResume() {
        // start runs on every resume, so the profile views are refreshed each time the fragment
        // comes back into view, such as after returning from LoginActivity or VipActivity.
        super.onResume();
        start();
    }

    @Override
    public void start() {
        try {
            // The request body is the JSON object with the single key token taken from SaveUtil.
            JSONObject json = new JSONObject();
            json.put("token", SaveUtil.INSTANCE.getToken());
            OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getUserInfoUrl(), json.toString(), new OkHttpUtils.HttpCallBack() {
                @Override
                public void onError(String msg) {
                    Logger.INSTANCE.d("test", "用户详情 meg:" + msg);
                }

                @Override
                @SuppressLint({"SetTextI18n"})
                public void onSuccess(JSONObject data) {
                    Logger.INSTANCE.d("test", "用户详情 data:" + data);
                    // The whole reply is parsed with Gson into UserDetailBean; when its data part
                    // is null the method returns and every profile view keeps its current text.
                    UserDetailBean bean = new Gson().fromJson(data.toString(), UserDetailBean.class);
                    if (bean.getData() == null) {
                        return;
                    }
                    // The avatar is loaded through the application context from BaseApplication
                    // rather than the fragment.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(BaseApplication.Companion.getMContext()).load(bean.getData().getAvatar());
                    // getView can return null once the fragment's view is gone, so each view is
                    // null-checked before it is written.
                    View root = Home4Fragment.this.getView();
                    ImageView headView = (ImageView) (root == null ? null : root.findViewById(R.id.head_view));
                    if (headView != null) {
                        requestBuilder.into(headView);
                    }
                    root = Home4Fragment.this.getView();
                    TextView tvID = (TextView) (root == null ? null : root.findViewById(R.id.tvID));
                    if (tvID != null) {
                        tvID.setText("用户ID：" + bean.getData().getId());
                    }
                    root = Home4Fragment.this.getView();
                    TextView tvName = (TextView) (root == null ? null : root.findViewById(R.id.tvName));
                    if (tvName != null) {
                        tvName.setText("用户名称：" + bean.getData().getName());
                    }
                    // A non-null member_time shows the formatted expiry; a null one shows the
                    // upgrade prompt, the same text the logout reset sets. intValue is multiplied
                    // by 1000L, so the product is a long, for example 90 becomes 90000, and that
                    // value is passed to DateUtil.TimeYMDHM as the string "90000".
                    if (bean.getData().getMember_time() != null) {
                        root = Home4Fragment.this.getView();
                        TextView tvTime = (TextView) (root != null ? root.findViewById(R.id.tvTime) : null);
                        if (tvTime != null) {
                            // member time is given in seconds
                            tvTime.setText("会员有效期：" + DateUtil.TimeYMDHM(String.valueOf(bean.getData().getMember_time().intValue() * 1000L)));
                        }
                    } else {
                        root = Home4Fragment.this.getView();
                        TextView tvTime = (TextView) (root != null ? root.findViewById(R.id.tvTime) : null);
                        if (tvTime != null) {
                            tvTime.setText("升级VIP，享受更多专属特权");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // sneakyThrow never returns; writing throw in front of it lets the compiler accept
            // that start ends here without a return or a throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int layoutId() {
        // Layout that supplies every view id this fragment looks up, such as banner, rvMine,
        // head_view, tvID, tvName and tvTime.
        return R.layout.fragment_home4;
    }

    @Override
    public Class<TestViewModel> providerVMClass() {
        // View model type handed to BaseViewModelFragment.
        return TestViewModel.class;
    }

    /**
     * Posts token, name and avatar to the edit-user URL. JSONObject.put with a null value leaves
     * the avatar key out of the body.
     */
    private final void editName(String content) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", SaveUtil.INSTANCE.getToken());
        json.put("name", content);
        json.put("avatar", (Object) null);
        OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getEditUserUrl(), json.toString(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onError(String msg) {
                Logger.INSTANCE.d("test", "用户详情 meg:" + msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Logger.INSTANCE.d("test", "用户详情 data:" + data);
                UserEdit entity = new Gson().fromJson(data.toString(), UserEdit.class);
                // Only a reply with status 1 changes the screen; any other status returns without
                // touching the views.
                if (entity.getStatus() != 1) {
                    return;
                }
                // The name label is rewritten from the content argument, not from the reply, and
                // only when TopCheckKt.isNotNull accepts the stored token.
                if (TopCheckKt.isNotNull(SaveUtil.INSTANCE.getToken())) {
                    View root = Home4Fragment.this.getView();
                    TextView tvName = (TextView) (root == null ? null : root.findViewById(R.id.tvName));
                    if (tvName != null) {
                        tvName.setText("用户名称：" + content);
                    }
                }
            }
        });
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T does nothing at run time and the original
        // exception object is thrown unchanged; at the call site T is inferred as an unchecked
        // type, so callers need no throws clause.
        throw (T) thrown;
    }

    /**
     * Factory for a new fragment with no arguments.
     */
    public static Home4Fragment newInstance() {
        return new Home4Fragment();
    }
}
