/*
 * Vehicle-management menu with six tiles routed by view id in onClick. Five tiles open a screen
 * with REORDER_TO_FRONT, either through startClass or, for the DMV tile, with a title extra as
 * well. The phone tile asks for confirmation, then places a call at once. The IApiListener
 * callbacks are empty, and no request is sent from this class.
 */
package com.lordavo.dika.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;

import java.util.Map;

/**
 * 管车界面
 */
public class ManagerActivity extends InterceptKeyBackActivity implements View.OnClickListener, IApiListener {

	private LinearLayout flself_save, fldmv_business, flmessage_board, flubi,
			flaccident, flphone_help;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager);
		
		initView();
		addListener();
	}

	private void initView() {

		flaccident = (LinearLayout) findViewById(R.id.accident);
		flself_save = (LinearLayout) findViewById(R.id.self_save);
		fldmv_business = (LinearLayout) findViewById(R.id.dmv_business);
		flmessage_board = (LinearLayout) findViewById(R.id.message_board);
		flubi = (LinearLayout) findViewById(R.id.ubi);
		flphone_help = (LinearLayout) findViewById(R.id.phone_help);
	}

	private void addListener() {

		flaccident.setOnClickListener(this);
		flself_save.setOnClickListener(this);
		fldmv_business.setOnClickListener(this);
		flmessage_board.setOnClickListener(this);
		flubi.setOnClickListener(this);
		flphone_help.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.accident:
			startClass(AccidentActivity.class);
			break;

		case R.id.self_save:
			startClass(SelfHelpActivity.class);
			break;

		case R.id.dmv_business:
			// Passes the heading text as the "title" extra, which the other tiles don't send.
			Intent in = new Intent(this, DMVActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			in.putExtra("title", "车管业务");
			startActivity(in);
			break;

		case R.id.message_board:
			startClass(MessageBoardActivity.class);
			break;

		case R.id.ubi:
			startClass(UBIActivity.class);
			break;

		case R.id.phone_help:
			
			// ACTION_CALL dials the number in the dialog title directly, with no dialer screen,
			// and needs the CALL_PHONE permission; cancel only dismisses the dialog.
			new AlertDialog.Builder(this).setTitle("是否拨打12580？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:12580"));
					startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dir, int which) {
					dir.dismiss();
				}
			}).show();  
			break;
		}
	}

	/**
	 * Both callbacks do nothing, since this screen issues no API calls.
	 */
	@Override
	public void onSuccess(Map params, Object result) {
	}

	@Override
	public void onFail(Map params, ApiException e) {
	}

	/**
	 * REORDER_TO_FRONT brings an existing instance of clazz forward instead of starting a second
	 * one.
	 */
	private void startClass(Class<?> clazz) {
		Intent i = new Intent(this, clazz);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
}
