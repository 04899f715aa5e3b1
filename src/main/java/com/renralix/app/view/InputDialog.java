/*
 * A bottom-anchored input dialog with a length limit and a live count of characters left. An
 * InputFilter caps the text box at maxLenght. afterTextChanged keeps the count, the confirm
 * button's enabled state and VideoDetailActivity.tempContent in step with the text. Confirm passes
 * the text to OnInputDialogListener.onConfirm, a touch outside the window calls onCancel, and both
 * then close the dialog after hiding the keyboard.
 */
package com.renralix.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renralix.app.R;
import com.renralix.app.activity.VideoDetailActivity;
import com.renralix.app.base.utils.DialogUtil;
import com.renralix.app.base.utils.InputUtil;
import com.renralix.app.base.view.BaseDialog;

/**
 * 输入组件
 */
public class InputDialog extends BaseDialog  implements TextWatcher{
	private String hintText;

	private OnInputDialogListener onInputDialogListener;
	private EditText et_text;
	private TextView tv_allow_input_number;
	private Button bt_inputdialog_confirm;
	private int maxLenght;


	public InputDialog(Context context,String hintText,int maxLenght,OnInputDialogListener onInputDialogListener) {
		super(context);
		this.hintText = hintText;
		this.onInputDialogListener = onInputDialogListener;
		this.maxLenght = maxLenght;
	}


	/**
	 * 创建新实例并显示
	 * @param context 上下文
	 * @param onInputDialogListener 输入完毕后，确定事件的回调监听
	 * @return 返回该新实例
	 */
	public static InputDialog showDialog(Context context,String hintText,int maxLenght,OnInputDialogListener onInputDialogListener) {
		// Builds the dialog and shows it at once; show below also anchors it to the bottom and
		// opens the keyboard.
		InputDialog dialog =  new InputDialog(context,hintText,maxLenght, onInputDialogListener);

		dialog.setView(new EditText(context));
		dialog.show();
		return dialog;
	}

	/**
	 * 获取输入框组件
	 */
	public EditText getEditText(){
		return et_text;
	}
	
	/**
	 * 编辑文本
	 */
	public void setEditText(String text){
		// Null or empty text is ignored; otherwise the cursor moves to the end of the new text.
		if(!TextUtils.isEmpty(text)){
			et_text.setText(text);
			et_text.setSelection(text.length());
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.dialog_input);

		tv_allow_input_number = (TextView)findViewById(R.id.tv_allow_input_number);
		tv_allow_input_number.setText(""+maxLenght);

		et_text = (EditText) findViewById(R.id.et_inputdialog_message);
		/**
		 * 限制输入长度
		 */
		InputFilter[] filters = {new InputFilter.LengthFilter(maxLenght)};
		et_text.setFilters(filters);


		bt_inputdialog_confirm = (Button) findViewById(R.id.bt_inputdialog_confirm);
	}

	@Override
	public void initListener() {
		// This depends on et_text and the button found in initView, so initView must run first.
		et_text.addTextChangedListener(this);
		bt_inputdialog_confirm.setOnClickListener(this);

	}

	

	@Override
	public void initData() {
		if (!TextUtils.isEmpty(hintText)) {
			et_text.setHint(hintText);
		}else{
			et_text.setHint("");
		}
	}

	@Override
	public void processClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_inputdialog_confirm) {
			if (onInputDialogListener != null) {
				onInputDialogListener.onConfirm(et_text.getText().toString());
			}
		}
		// The dialog closes on any click handled here, not only on confirm.
		colseDialog();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An outside touch reports onCancel before closing, and the event still goes on to the
		// default handling.
		if (isOutOfBounds(getContext(), event)) {
			if (onInputDialogListener != null) {
				onInputDialogListener.onCancel();
			}
			colseDialog();
		}
		return super.onTouchEvent(event);
	}

	/** 关闭输入框   */
	private void colseDialog() {
		InputUtil.closeKeybord(et_text, getContext());
		DialogUtil.dismiss(getContext(), this);
	}

	private boolean isOutOfBounds(Context context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		// x and y are relative to the window, so the slop margin tolerates touches just past the
		// edge: with a slop of 16 and a width of 1080, x = 1090 counts as inside and x = 1100 as
		// outside.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public void show() {
		super.show();
		// Each show resets the window to span the full width at the bottom, sized to its content.
		WindowManager.LayoutParams layoutParams =  getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Removing the decor padding lets the dialog reach the screen edges instead of sitting
		// inside the window's default inset.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);

		getWindow().setAttributes(layoutParams);

		InputUtil.openKeybord(et_text, getContext());
	}
	
	/**
	 * 输入完毕之后的监听，点击的是确定
	 */
	public interface OnInputDialogListener {
		/**
		 * onConfirm gets the box's text when confirm is tapped; onCancel fires only for touches
		 * outside the window.
		 */
		public void onConfirm(String text);
		public void onCancel();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, whether typed or set through setEditText, is copied into this static field.
		VideoDetailActivity.tempContent = s.toString();

		// The count left is maxLenght minus the current length: with a limit of 140 and 20
		// characters typed it shows 120, while empty text disables confirm and shows the full 140.
		if(s.toString().length()>0){
			bt_inputdialog_confirm.setEnabled(true);
			tv_allow_input_number.setText(""+(maxLenght-s.toString().length()));
		}else{
			bt_inputdialog_confirm.setEnabled(false);
			tv_allow_input_number.setText(""+maxLenght);
		}
	}
}
