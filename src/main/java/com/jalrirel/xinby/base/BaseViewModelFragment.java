/*
 * Fragment base that inflates layoutId() without attaching it. In onViewCreated it gets the view
 * model, then runs initData(), initView() and start(). Its loading, toast and dim helpers only
 * forward to the hosting activity, which must be a BaseActivity for the casts to succeed.
 */
package com.jalrirel.xinby.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fragments run initData(), initView() and start() once their view from layoutId() exists; the
 * view model comes from providerVMClass(). Loading, toasts and dimming go to the BaseActivity.
 */
public abstract class BaseViewModelFragment<VM extends ViewModel> extends Fragment {
    protected VM viewModel;

    public abstract int layoutId();

    public abstract void initData();

    public abstract void initView();

    public abstract void start();

    public abstract Class<VM> providerVMClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Class<VM> vmClass = providerVMClass();
        // If providerVMClass returns null, viewModel stays null. The provider is scoped to this
        // fragment, so a re-created view gets the same view model instance.
        if (vmClass != null) viewModel = new ViewModelProvider(this).get(vmClass);
        initData();
        initView();
        start();
    }

    public void showLoading(Activity activity) {
        ((BaseActivity) activity).showLoading();
    }

    public void hideLoading() {
        // Unlike the other helpers, this one reads the current activity and does nothing once the
        // fragment is detached.
        if (getActivity() != null) ((BaseActivity) getActivity()).hideLoading();
    }

    public void showToastSuccess(Activity activity, String msg) {
        ((BaseActivity) activity).showToastSuccess(msg);
    }

    public void showToastFailure(Activity activity, String msg) {
        ((BaseActivity) activity).showToastFailure(msg);
    }

    public void bgAlpha(float alpha) {
        ((BaseActivity) requireActivity()).bgAlpha(alpha);
    }
}
