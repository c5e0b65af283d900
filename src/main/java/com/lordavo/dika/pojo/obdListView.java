/*
 * ListView that measures itself tall enough to show every row, for use inside a scrolling layout.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * OBD数据列表：在滚动布局中展开全部行，不再自己滚动
 */
public class obdListView extends ListView {

	public obdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度取最大值，使每一行都测量出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by two because MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
