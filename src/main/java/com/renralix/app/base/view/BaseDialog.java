/*
 * Template for dialogs. onCreate runs initView, initListener and initData in that order, so views
 * exist before listeners are bound and before data fills them. Every click routed to this dialog
 * goes to processClick.
 */
package com.renralix.app.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 对话框基类：创建时依次 initView、initListener、initData，点击交给 processClick
 */
public abstract class BaseDialog extends AlertDialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);
}
