/*
 * Bottom popup that shows a place's name and address above a single navigation button. A tap on
 * the button is forwarded to the listener registered through setOnButtonClick. setKeyword fills
 * the name line and also keeps the value so that getKeyword can return it later.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordavo.dika.R;

public class NavigationPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private Button mPhoneNavigation;
	private TextView mPoiName;
	private TextView mPoiAddress;
	private String mKeyword;
	private onNavigationButtonListener mNavigationButtonListener;

	public NavigationPopupWindow(Context context, boolean isBusNavi) {
		super(context);
		View view = View.inflate(context, R.layout.popupwindow_navigation_bottom_bar, null);
		setContentView(view);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.push_bottom);
		// Makes the popup focusable so that it takes input while it is shown.
		setFocusable(true);
		// A fully transparent background lets only the inflated layout show.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		initViews(view, isBusNavi);
		initEvents();
	}

	private void initViews(View view, boolean isBusNavi) {
		mPhoneNavigation = (Button) view.findViewById(R.id.navigation_phone_navigation);

		mPoiName = (TextView) view.findViewById(R.id.navigation_bar_poi_name);
		mPoiAddress = (TextView) view.findViewById(R.id.navigation_bar_poi_address);
	}

	private void initEvents() {
		mPhoneNavigation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener has to be registered before the button is tapped, or this call throws a
		// NullPointerException.
		if (id == R.id.navigation_phone_navigation) {
			mNavigationButtonListener.onPhoneNavigation();
		}
		
	}

	public void setKeyword(String keyword) {
		mPoiName.setText(keyword);
		mKeyword = keyword;
	}

	public void setAddress(String address) {
		mPoiAddress.setText(address);
	}

	/**
	 * Returns the last value passed to setKeyword, or null if setKeyword was never called.
	 */
	public String getKeyword() {
		return mKeyword;
	}

	public interface onNavigationButtonListener {
		public void onPhoneNavigation();
		
	}

	public void setOnButtonClick(onNavigationButtonListener buttonListener) {
		mNavigationButtonListener = buttonListener;
	}
}
