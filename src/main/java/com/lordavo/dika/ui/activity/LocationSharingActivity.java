/*
 * Starts a location-sharing invitation sent through WeChat. onCreate first checks that the WeChat
 * client is installed. The share button then makes sure a nickname is stored and asks the server,
 * through apiManager.reqLocShare, for a share link built from HomeActivity's coordinates. The
 * answer comes back in onSuccess or onFail, because this activity is passed as the listener.
 * onSuccess sends the link to a WeChat chat as a webpage message. It then stores the share URL and
 * id in the same per-user preferences file that holds the nickname.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.LocShareInit;
import com.lordavo.dika.pojo.WXPAY;
import com.lordavo.util.StringUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Map;

public class LocationSharingActivity extends Activity implements
		View.OnClickListener, IApiListener {
    /**
     * Suffix of the preferences file name. Joined with the logged-in user name, it gives each user
     * a separate store for the nickname and the share data.
     */
    private static final String LOCATION_SHARE = "location_share";
	private Button btBackHome;         // 返回主界面按钮
	private Button shareButton2;         // 发起位置共享

	private String mobileId;         // 手机ID
	private String nick;         // 呢称
	
	private String shareUrl;         // 位置共享链接
	private String shareId;         // 位置共享Id

	private IWXAPI api;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationsharing);

		WXPAY wxPay = new WXPAY(this, "");
		if (!wxPay.getMsgApi(this).isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			// Returning here skips initView and addListener, so neither button gets a listener and
			// api stays null.
			return;
		}

		api = wxPay.getMsgApi(this);

		initView();
		addListener();
	}
	
	private void initView() {
		btBackHome = (Button) findViewById(R.id.equipmentinfo_backHome);
		shareButton2 = (Button) findViewById(R.id.bt2_sl);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission. The id is sent with every share
		// request.
		mobileId = tm.getDeviceId();

		sharedPreferences = getSharedPreferences(LoginActivity.loginUserName + LOCATION_SHARE, MODE_PRIVATE);
		nick = sharedPreferences.getString("nick", "");
	}

	private void addListener() {
		btBackHome.setOnClickListener(this);
		shareButton2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.equipmentinfo_backHome:
			start(HomeActivity.class);
			break;
		case R.id.bt2_sl:
			Log.i("loc_share", "发起位置共享..nick=" + nick);
			// Users whose login name starts with "1" get a message that the feature needs a bound
			// device. Only other users go on to share.
			if (StringUtil.isValid(LoginActivity.loginUserName)
                    && LoginActivity.loginUserName.substring(0,1).equals("1")) {
				Toast.makeText(LocationSharingActivity.this, "此功能需要绑定设备方可操作！", Toast.LENGTH_SHORT).show();
			} else {
				// When no nickname is stored, a dialog asks for one first, and the request is sent
				// only from the dialog's confirm handler after the name is saved.
				if (StringUtil.isInvalid(nick)) {
					final View textEntryView = LayoutInflater.from(LocationSharingActivity.this)
							.inflate(R.layout.loc_share_nick_entry, null);

					AlertDialog.Builder builder = new AlertDialog.Builder(LocationSharingActivity.this);
					builder.setTitle("请输入您的昵称")
							.setView(textEntryView)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											EditText nickTxt = (EditText) textEntryView.findViewById(R.id.nick_entry);
											nick = nickTxt.getText().toString();
											if (StringUtil.isInvalid(nick)) {
												Toast.makeText(LocationSharingActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
											} else {
												SharedPreferences.Editor editor = sharedPreferences.edit();
												editor.putString("nick", nick);
												// commit writes synchronously, so the nickname is
												// stored before the request goes out.
												editor.commit();
												if (api.isWXAppInstalled()) {
													// If either coordinate is still 0, no request is
													// sent and no message is shown; the branch below has
													// the same guard. Longitude is passed before
													// latitude.
													if (HomeActivity.latitude != 0 && HomeActivity.longitude != 0) {
                                                        BaseActivity.apiManager.reqLocShare(
                                                                HomeActivity.longitude,
                                                                HomeActivity.latitude,
                                                                HomeActivity.address, nick, mobileId, null, LocationSharingActivity.this);
												    }
												} else {
													Toast.makeText(LocationSharingActivity.this, "您还没有安装微信APP,暂不支持此功能!", Toast.LENGTH_SHORT).show();
												}
											}
										}
									})
							.setNegativeButton(R.string.home_negative, new DialogInterface.OnClickListener() {
								// The cancel button only closes the dialog.
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
				} else {
					if (api.isWXAppInstalled()) {
						if (HomeActivity.latitude != 0 && HomeActivity.longitude != 0) {
                            BaseActivity.apiManager.reqLocShare(HomeActivity.longitude,HomeActivity.latitude,
                                    HomeActivity.address,nick, mobileId, null, LocationSharingActivity.this);
						}
					} else {
						Toast.makeText(LocationSharingActivity.this, "您还没有安装微信APP,暂不支持此功能!", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	private void start(Class<?> clazz) {
		Intent intent = new Intent(LocationSharingActivity.this, clazz);
		// CLEAR_TOP returns to an existing HomeActivity by removing the screens above it. finish
		// closes this screen, and the right-slide transition is then applied.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onSuccess(Map params, Object tag) {
		if (tag != null) {
			Log.i("share_trace", "LocationSharingActivity.java....onSuccess().....enter");
			LocShareInit data = (LocShareInit) tag;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = data.getShareUrl();
			Log.i("RCC_DEBUG", "shareObject.getUrl : " + webpage.webpageUrl);

            WXMediaMessage msg = new WXMediaMessage(webpage);
			// The title and the description both name the sender. The description also holds the
			// share URL as plain text.
			msg.title = "来自"+nick+"的位置共享邀请";
			msg.description = nick + "想邀请你共享位置，赶紧点击" + data.getShareUrl();

			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.share_icon);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is "webpage" followed by the current time in milliseconds, so
			// requests sent in different milliseconds get different ids.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneSession sends the message to a single chat chosen in WeChat, not to the
			// timeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);

			// The URL and id are saved after the send request, so they stay available after this
			// screen closes.
			shareUrl = data.getShareUrl();
			shareId = data.getShareId();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("shareUrl", shareUrl);
			editor.putString("shareId", shareId);
			editor.commit();

			Log.i("loc_share", "locshare...onSuccess..shareId=" + shareId
					+ "..shareUrl=" + shareUrl);
		} else {
			// A success with no payload gets the same "server has no data" toast as onFail.
			Toast.makeText(LocationSharingActivity.this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(Map params, ApiException apiException) {
		Toast.makeText(LocationSharingActivity.this, "服务器端没有数据",
				Toast.LENGTH_SHORT).show();
	}

	private String buildTransaction(final String type) {
		// With a null type, the id is just the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
    public void onBackPressed() {
		// Back goes to HomeActivity through start instead of only closing this screen.
		start(HomeActivity.class);
    }
}
