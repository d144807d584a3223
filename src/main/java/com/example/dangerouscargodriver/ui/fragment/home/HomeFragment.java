/*
 * Builds the home screen: a two-page pager of list fragments linked to a tab strip that bolds the
 * selected title, plus a four-column grid of quick links loaded from the server. onCreate sends
 * the quick-link request before the view exists, and its success callback fills rvlist, which
 * ButterKnife binds only in onCreateView. Tapping a grid item first requires a login, then routes
 * by the item's jump type either to a web page in InvoiceActivity or to an in-app screen chosen by
 * item id. The location-based screen goes through a permission request whose result
 * UnionPermissionCallback handles. Each page change is published as the page index through a
 * shared application event.
 */
package com.example.dangerouscargodriver.ui.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.example.dangerouscargodriver.BaseApplication;
import com.example.dangerouscargodriver.R;
import com.example.dangerouscargodriver.adapter.HomeItemAdapter;
import com.example.dangerouscargodriver.base.httputils.HttpClient;
import com.example.dangerouscargodriver.bean.QuickLinkHomeBean;
import com.example.dangerouscargodriver.entry.controller.AuthController;
import com.example.dangerouscargodriver.net.Api;
import com.example.dangerouscargodriver.net.MyCallBack;
import com.example.dangerouscargodriver.ui.activity.log_in.LogInActivity;
import com.example.dangerouscargodriver.ui.activity.msds.CheckChemicalsActivity;
import com.example.dangerouscargodriver.ui.activity.recruitment.RecruitmentActivity;
import com.example.dangerouscargodriver.ui.activity.union.UnionMembersActivity;
import com.example.dangerouscargodriver.ui.dialog.NotLoggedInDialog;
import com.example.dangerouscargodriver.ui.fragment.HttpRequestFragment;
import com.example.dangerouscargodriver.ui.html.InvoiceActivity;
import com.example.dangerouscargodriver.utils.SPUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeFragment extends HttpRequestFragment {

    @BindView(R.id.vp_home)
    ViewPager2 vpHome;
    @BindView(R.id.tab_home)
    TabLayout tabHome;
    private View mRootView;
    @BindView(R.id.rvlist)
    RecyclerView rvlist;
    private PopupWindow mPopWindow;
    public static String ADDACTION = "com.example.dangerouscargodriver.home";
    /**
     * Quick-link items from the latest non-null response, in the same order as the list handed to
     * the grid adapter; the click handler looks items up here by adapter position, so the two must
     * stay aligned.
     */
    private List<QuickLinkHomeBean.ListDTO> toBeans;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.initHttpComponent(HomeFragment.class);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ADDACTION);
        // Sent here rather than in onCreateView, so the request runs once per fragment instance
        // and not each time the view is rebuilt.
        quickLink();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, mRootView);

        // Removes the stored "id" entry each time this view is created.
        SPUtil.remove("id");

        // Titles and fragments are parallel lists: index 0 is the list page of type 1 and index 1
        // the list page of type 2. The adapter and the tab mediator both rely on these indexes
        // matching.
        List<String> title = new ArrayList<>();

        title.add("货源大厅");
        title.add("车源大厅");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SgListHomeFragment().newInstance(1));
        fragments.add(new SgListHomeFragment().newInstance(2));

        HomeTabAdapter homeTabAdapter = new HomeTabAdapter(fragments, title, this);
        vpHome.setAdapter(homeTabAdapter);
        vpHome.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Posts the page index as a string, for example "0" for the first tab and "1" for
                // the second, so observers of the screening event know which list is showing.
                BaseApplication.eventViewModelInstance.getScreeningEvent().postValue(String.valueOf(position));
            }
        });


        //TabLayout 文本变化
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabHome, vpHome, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // The first tab is the page shown at start, so its title is bolded here to match
                // the style that onTabSelected applies on later selections.
                if (position == 0) {
                    SpannableString spannableString = new SpannableString(title.get(position));
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.get(position).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);
                } else {
                    tab.setText(title.get(position));
                }
            }
        });
        tabLayoutMediator.attach();

        // Restyles a tab's title when selection changes, bold when selected and normal when
        // deselected. Each call rebuilds the span from the plain text, so any earlier span is
        // dropped. The span covers the whole title, from index 0 to its length.
        tabHome.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    SpannableString spannableString = new SpannableString(tab.getText().toString());
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tab.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getText() != null) {
                    SpannableString spannableString = new SpannableString(tab.getText().toString());
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, tab.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tab.setText(spannableString);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return mRootView;
    }

    /**
     * 快捷链接
     */
    public void quickLink() {
        HashMap<String, String> map = new HashMap<>();
        map.put("position", "1");
        // The request body is the JSON object {"position":"1"} with a UTF-8 JSON content type.
        HttpClient.request(Api.getApiService().getQuickLink(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(map))), new MyCallBack<QuickLinkHomeBean>(requireContext()) {
            @Override
            public void onSuccess(QuickLinkHomeBean result) {
                // A null result leaves the grid as it was. A non-null result replaces toBeans with
                // a fresh list copied from the response and installs a new adapter on a new
                // four-column grid layout.
                if (result != null) {
                    toBeans = new ArrayList<>();
                    toBeans.addAll(result.getList());
                    rvlist.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    HomeItemAdapter homeItemAdapter = new HomeItemAdapter(getActivity(), null, toBeans, new HomeItemAdapter.Click() {
                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public void onClick(View view, int position) {
                            // Every tap needs a logged-in user; without one the dialog is shown
                            // and no screen is opened.
                            if (!AuthController.Instance().checkLogin()) {
                                NotLoggedInDialog dialog = new NotLoggedInDialog();
                                dialog.show(getChildFragmentManager(), "NotLoggedInDialog");
                                return;
                            }
                            // A null jump type, login flag or id makes equals or the switch throw
                            // NullPointerException. It is caught and printed here, so a tap on
                            // such an item opens nothing.
                            try {
                                // Jump type "2" opens jumpUrl in InvoiceActivity with the item
                                // title. When mustLogin is "1", the session token is appended as a
                                // query parameter; for example, jumpUrl "page/a" with token "abc"
                                // becomes "page/a?token=abc".
                                if (toBeans.get(position).getJumpType().equals("2")) {//链接模式
                                    if (toBeans.get(position).getMustLogin().equals("1")) {
                                        if (AuthController.Instance().checkLogin()) {
                                            Intent intent = new Intent(getActivity(), InvoiceActivity.class);
                                            intent.putExtra("url", toBeans.get(position).getJumpUrl() + "?token=" + AuthController.Instance().getToken());
                                            intent.putExtra("title", toBeans.get(position).getTitle());
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), LogInActivity.class);
                                            startActivity(intent);
                                        }
                                    } else {
                                        {
                                            Intent intent = new Intent(getActivity(), InvoiceActivity.class);
                                            intent.putExtra("url", toBeans.get(position).getJumpUrl());
                                            intent.putExtra("title", toBeans.get(position).getTitle());
                                            startActivity(intent);
                                        }
                                    }
                                } else if (toBeans.get(position).getJumpType().equals("1")) {//app内页模式
                                    switch (toBeans.get(position).getId()) {//通过模块ID来判断跳转的页面
                                        case "2":
                                            startActivity(new Intent(getContext(), RecruitmentActivity.class));
                                            break;
                                        case "3":
                                            //判断有无地理位置权限，无则弹窗提示
                                            if (!XXPermissions.isGranted(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                                PopNotification.build()
                                                        .noAutoDismiss()
                                                        .setMessage("为了实现物流园功能，需要访问您的位置权限，您如果拒绝将无法完整使用上述功能")
                                                        .setOnPopNotificationClickListener(new OnDialogButtonClickListener<PopNotification>() {
                                                            @Override
                                                            public boolean onClick(PopNotification notification, View v) {
                                                                notification.dismiss();
                                                                return true;
                                                            }
                                                        })
                                                        .autoDismiss(10000)
                                                        .show();
                                                XXPermissions.with(requireContext()).permission(Manifest.permission.ACCESS_FINE_LOCATION).permission(Manifest.permission.ACCESS_COARSE_LOCATION).request(new UnionPermissionCallback(HomeFragment.this));
                                            } else startActivity(new Intent(getContext(), UnionMembersActivity.class));
                                            break;
                                        case "5":
                                            startActivity(new Intent(getContext(), CheckChemicalsActivity.class));
                                            break;
                                    }
                                } else if (toBeans.get(position).getJumpType().equals("3")) {//APK模式

                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    rvlist.setAdapter(homeItemAdapter);
                }
            }
        });
    }

    /**
     * Shows the item_location_pop layout as a popup at the top of the window, full width and only
     * as tall as its content. Because it is focusable and outside touches are enabled, a tap
     * outside it or the back key dismisses it. The popup is kept in mPopWindow.
     */
    void openNotification() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.item_location_pop, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With clipping disabled, the popup may extend past the screen edges, for example under
        // the status bar.
        mPopWindow.setClippingEnabled(false);

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The quick-link request handles its own result through MyCallBack, so the base class's
     * response hooks have nothing to handle.
     */
    @Override
    protected void onHttpResponse(int identify, String result) {
    }

    @Override
    protected void onHttpErrorResponse(int identify, String errorMessage) {
    }
}
