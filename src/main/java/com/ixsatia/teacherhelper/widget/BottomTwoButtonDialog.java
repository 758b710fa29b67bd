/*
 * Bottom dialog with a message line and two buttons: the first runs an optional listener the
 * caller sets, and either button dismisses the dialog. The setters swap in fixed string resources
 * or hide the message, and work once the constructor has bound the views.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.zalvibex.baselibrary.ui.BottomDialog;

public final class BottomTwoButtonDialog extends BottomDialog {
	protected Button firstButton;
	protected Button secondButton;
	private Activity activity;
	protected TextView messageView;
	public View.OnClickListener firstButtonListener;

	public BottomTwoButtonDialog(Activity paramActivity) {
		super(paramActivity);
		this.activity = paramActivity;
		setContentView(LayoutInflater.from(this.activity).inflate(R.layout.dialog_bottom_2, null));
		messageView = ((TextView) findViewById(R.id.dialog_bottom_2_tv_text));
		this.firstButton = ((Button) findViewById(R.id.dialog_bottom_2_btn_1));
		this.firstButton.setOnClickListener(this);

		this.secondButton = ((Button) findViewById(R.id.dialog_bottom_2_btn_2));
		this.secondButton.setOnClickListener(this);
	}


	public final void setLogoutMessage() {
		messageView.setText(R.string.dialog_logout_warn);
	}

	/**
	 * stringId must be a string resource id, because it goes to the resource overload of setText.
	 */
	public final void setFirstButtonText(int stringId) {
		this.firstButton.setText(stringId);
	}

	public final void setSecondButtonCancel() {
		this.secondButton.setText(R.string.cancel);
	}

	public final void hideMessage() {
		messageView.setVisibility(View.GONE);
	}

	/**
	 * The second button has no case, so it only dismisses. The first button's listener, if set,
	 * runs before dismiss().
	 */
	public final void onClick(View paramView) {
		int id = paramView.getId();
		switch (id) {
			case R.id.dialog_bottom_2_btn_1:
				if (this.firstButtonListener != null)
					this.firstButtonListener.onClick(paramView);
				break;
		}
		dismiss();
	}
}
