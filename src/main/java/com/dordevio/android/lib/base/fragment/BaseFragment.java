/*
 * Fragment base that inflates the layout a subclass names and lets the subclass set up its views
 * through initView before the view is returned. It also offers a shortcut for opening an activity
 * by its class.
 */
package com.dordevio.android.lib.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        return view;
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

}
