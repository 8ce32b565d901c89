package com.dordevio.android.lib.base.adapter;

import android.view.View;

/**
 * Declares the item click callback, which passes the clicked view and its bound data.
 */
public interface Interface {

    interface IOnItemClickListener {
        void onItemClick(View itemView, Object obj);
    }
}
