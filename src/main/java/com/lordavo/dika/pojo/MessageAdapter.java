/*
 * Lists RccMessage items with send time, indented content and a delete icon, shading unread rows
 * grey. Deleting asks for confirmation, removes the message from the local MessageDao store, then
 * either asks the server through BaseActivity.apiManager when a listener was given or drops the
 * item from the in-memory list.
 */
package com.lordavo.dika.pojo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.activity.BaseActivity;
import com.lordavo.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 消息的Adapter
 * 
 */
public class MessageAdapter extends BaseAdapter {
	ArrayList<RccMessage> msgs = null;// 消息
	Context context;
	int oldposition;
	IApiListener apilistener;

	public MessageAdapter(Context context, ArrayList<RccMessage> msgs) {
		this.context = context;
		this.msgs = msgs;
	}

	/**
	 * Supplying a listener switches deletion to the server call; the two-argument constructor
	 * leaves it null, so deletes stay local.
	 */
	public MessageAdapter(Context context, ArrayList<RccMessage> msgs,
			IApiListener apilistener) {
		this.context = context;
		this.msgs = msgs;
		this.apilistener = apilistener;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only writes a debug log; position is ignored.
	 */
	public void showSelectedPos(int position) {
		Log.i("RCC_DEBUG", "showSelectedPos");
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		// Rows are inflated once and reused; child views are looked up again on each bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_msg,
					null);
		}
		TextView tvMsgSendTime = (TextView) view
				.findViewById(R.id.tvMsgSendTime);
		TextView tvMsgContent = (TextView) view.findViewById(R.id.tvMsgContent);
		ImageView ivDeleteIcon = (ImageView) view
				.findViewById(R.id.ivDeleteIcon);

		final RccMessage msg = msgs.get(index);
		String sentAt = msg.getSentAt();
		Log.i("sendAt", "发送时间: " + sentAt + "是否已读：" + msg.isReaded());
		// When sentAt is not valid, the time view is cleared.
		if (StringUtil.isValid(sentAt)) {
			tvMsgSendTime.setText(formatString(sentAt));
		} else {
			tvMsgSendTime.setText("");
		}

		// Four leading spaces indent the first line of the content text.
		tvMsgContent.setText("    " + msg.getContent());

		// Both branches set a colour because rows are recycled: read rows white, unread light
		// grey.
		if (msg.isReaded()) {
			view.setBackgroundColor(Color.WHITE);
		} else {
			view.setBackgroundColor(Color.LTGRAY);
		}

		ivDeleteIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setMessage("是否确定删除信息？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("提示")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The local record is deleted first, before any server
										// reply, so it is gone locally whatever the server call
										// later returns.
										new MessageDao(context).delete(msg
												.getMsgid());
										if (apilistener != null) {
											// The map tags the request with key "deleteMessage"
											// and the row index captured when getView bound this
											// row, so the listener can tell which delete finished.
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("key", "deleteMessage");
											map.put("index", index);
											BaseActivity.apiManager
													.deleteMessages(
															msg.getMsgid() + "",
															map, apilistener);
										} else {
											msgs.remove(msg);
										}
										// With a listener, msgs itself is not changed here, so the
										// row stays in the list until the caller removes it.
										notifyDataSetChanged();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
		});
		return view;
	}

	/**
	 * Reparses a "yyyy-MM-dd HH:mm:ss" string and returns just the date as year年month月day日,
	 * dropping the time; on a parse error it prints the stack trace and returns the input
	 * unchanged.
	 */
	private String formatString(String date) {
		try {
			if (date != null && !"".equals(date)) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				Date d = format.parse(date);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
						Locale.CHINA);
				date = sdf.format(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
