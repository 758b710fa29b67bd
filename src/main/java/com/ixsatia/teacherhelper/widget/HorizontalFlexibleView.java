/*
 * Shows text collapsed to one ellipsized line, with an expand/collapse button that appears only
 * when the text needs more than one line. setTextViewText sets the text and posts a line-count
 * check that runs after layout. From then on the button's tag holds the state, 1 for collapsed and
 * 2 for expanded, and onClick flips it.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;

public class HorizontalFlexibleView extends LinearLayout implements View.OnClickListener{
	private TextView textView;
	private Button spreadButton;
	private Context context;
	public HorizontalFlexibleView(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public HorizontalFlexibleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	private void initView(){
		LayoutInflater inflater=LayoutInflater.from(context);
		inflater.inflate(R.layout.v_flexible_horizontal, this, true); 
		textView=(TextView)findViewById(R.id.v_flexible_textView_horizontal);
		spreadButton=(Button)findViewById(R.id.v_flexible_btn);
		spreadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_flexible_btn:
			//1收缩 2展开
			int expand_shrink=(Integer) v.getTag();
			// Tag 1 means collapsed, so the line limit is lifted and 2 is stored. Any other tag
			// collapses back to one line and stores 1.
			if(expand_shrink==1){
				textView.setMaxLines(Integer.MAX_VALUE);
				textView.requestLayout();
				spreadButton.setText(R.string.shrink);
				spreadButton.setTag(2);
			}else{
				textView.setMaxLines(1);
				textView.requestLayout();
				spreadButton.setText(R.string.spread2);
				spreadButton.setTag(1);
			}

			break;

		default:
			break;
		}

	}

	public void setTextViewText(String text){
		// Lifts any earlier one-line limit first, so the posted check counts every line of the new
		// text.
		textView.setMaxLines(Integer.MAX_VALUE);
		textView.setText(text);
		// Posted so the count is read after the text has been laid out, because before layout
		// getLineCount returns 0.
		textView.post(new LineCountCheckTask());
	}

	final class LineCountCheckTask implements Runnable {  
		@Override  

		public final void run() {  

			int l = textView.getLineCount();  
			if (l > 1) { 
				//设置省略
				textView.setMaxLines(1); 
				textView.setEllipsize(TextUtils.TruncateAt.END);
				spreadButton.setVisibility(VISIBLE);
				spreadButton.setTag(1);
				spreadButton.setText(R.string.spread2);
			} else {  
				spreadButton.setVisibility(GONE);  
			}  

		}  
	} 
}
