/*
 * Keeps a per-account list of companion push IDs in SharedPreferences and shows it as a
 * multiple-choice list. It sends each checked companion an invitation carrying this user's current
 * position. Adding an ID stores the whole list as one comma-joined string under PEOPLE, and
 * onCreate splits that string back into IDs. Inviting needs a known RccApplication.USERID and a
 * location fix from HomeActivity; it then opens InvitingMapActivity and closes this screen.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;

import java.util.ArrayList;

/**
 * 选择同行人：给勾选的同行人发送推送邀请，然后打开同行地图
 */
public class SelectPeopleActivity extends BaseActivity implements View.OnClickListener {

	private static final String PEOPLE = "people";
	private EditText etPeopleId;
	private ListView lvPeople;
	/**
	 * The list order matches list positions, so the checked position i in lvPeople refers to
	 * people.get(i).
	 */
	private ArrayList<String> people = new ArrayList<String>();
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_people);
		etPeopleId = (EditText) findViewById(R.id.people_id);
		lvPeople = (ListView) findViewById(R.id.people_list);
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.add_bt).setOnClickListener(this);
		findViewById(R.id.invite_bt).setOnClickListener(this);

		// 同行人按账号分别保存
		sp = getSharedPreferences(LoginActivity.loginUserName + PEOPLE, MODE_PRIVATE);
		// Stored as one comma-joined string; for example, "1234,5678" yields two IDs.
		String saved = sp.getString(PEOPLE, "");
		if (saved.length() > 0) {
			for (String id : TextUtils.split(saved, ",")) {
				people.add(id);
			}
		}
		showPeople();
	}

	private void showPeople() {
		// Rebuilt after each add so the new ID appears as a new checkable row.
		lvPeople.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, people));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.add_bt:
			// 推送ID是数字，同行地图按数字ID记录同行人
			String id = etPeopleId.getText().toString().trim();
			// Only digits are accepted, so an ID can never contain the comma that separates stored
			// entries.
			if (!id.matches("\\d+")) {
				Toast.makeText(this, "请输入同行人的推送ID", Toast.LENGTH_SHORT).show();
			} else if (!people.contains(id)) {
				people.add(id);
				sp.edit().putString(PEOPLE, TextUtils.join(",", people)).commit();
				etPeopleId.setText("");
				showPeople();
			}
			break;
		case R.id.invite_bt:
			invite();
			break;
		}
	}

	private void invite() {
		SparseBooleanArray checked = lvPeople.getCheckedItemPositions();
		ArrayList<String> selected = new ArrayList<String>();
		for (int i = 0; i < people.size(); i++) {
			// getCheckedItemPositions returns null when the list has no choice mode, in which case
			// nothing counts as selected.
			if (checked != null && checked.get(i)) {
				selected.add(people.get(i));
			}
		}
		if (selected.isEmpty()) {
			Toast.makeText(this, "请选择同行人", Toast.LENGTH_SHORT).show();
			return;
		}
		// A position with both coordinates exactly 0 is treated as no fix yet.
		if (RccApplication.USERID == null || (HomeActivity.latitude == 0 && HomeActivity.longitude == 0)) {
			Toast.makeText(this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// 与同行地图发送坐标的格式相同，例如 "key:invite;name:<USERID>;data:22.5,113.9;inviter:<name>"
		String msg = "key:invite;name:" + RccApplication.USERID + ";data:" + HomeActivity.latitude
				+ "," + HomeActivity.longitude + ";inviter:" + LoginActivity.loginUserName;
		// One push message is sent to each selected ID.
		for (String id : selected) {
			PushManager.sendMsgToUser(getApplicationContext(), RccApplication.APPID, id, "geopoint", msg);
		}
		Intent intent = new Intent(this, InvitingMapActivity.class);
		intent.putExtra("haveInvite", false);
		startActivity(intent);
		finish();
		// Runs after finish so the closing screen plays this transition.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}
}
