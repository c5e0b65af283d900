/*
 * Computes car insurance quotes in three tiers (simple, general, luxury) from a car price, a seat
 * count and an origin, and for used cars also from the registration year, month and prior claim
 * count. Each premium item and each tier total is shown in its own text view. onCreate inflates
 * the layout, binds views and fills the spinners in settingView, then wires listeners in
 * addListener. Spinner and checkbox callbacks only record choices in fields; the work happens when
 * the account button calls insuranceAccount. That method validates input, derives each premium
 * from the price in yuan, depreciates the price for used cars, scales the commercial part through
 * BusinessRisks and rounds every displayed figure with outputFormat.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.math.BigDecimal;
import java.util.Calendar;

public class InsuranceAccountingActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Result rows per tier: the simple tier has six item views, general eight and luxury ten, and
	 * each tier also has its own total view.
	 */
	private TextView tvBackBtn, tvSimpleTotal, tvSimple1, tvSimple2, tvSimple3,
			tvSimple4, tvSimple5, tvSimple6, tvGeneralTotal, tvGeneral1,
			tvGeneral2, tvGeneral3, tvGeneral4, tvGeneral5, tvGeneral6,
			tvGeneral7, tvGeneral8, tvLuxuryTotal, tvLuxury1, tvLuxury2,
			tvLuxury3, tvLuxury4, tvLuxury5, tvLuxury6, tvLuxury7, tvLuxury8,
			tvLuxury9, tvLuxury10;
	private EditText etCarValue, etSeat;
	private Button btAccount;
	private Dialog dialog;
	private Spinner spOrigin, spClaim, spYear, spMonth;
	private CheckBox register;
	private LinearLayout lldetails;
	/**
	 * Seat count and car price, parsed afresh on every calculation; value is entered in units of
	 * ten thousand yuan and is rescaled and, for used cars, depreciated in place before the
	 * premiums are derived.
	 */
	private int seat = 0;
	private float value = 0;
	/**
	 * Premium items are reused for all three tiers within one calculation and reassigned before
	 * each is shown, so after a click they hold the luxury tier's figures.
	 */
	private float total = 0, jiao_qiang = 0, san_ze = 0, che_sun = 0,
			mian_pei = 0, che_ze = 0, wu_guo = 0, dao_qiang = 0, hua_hen = 0,
			zi_ran = 0, bo_li = 0;
	/**
	 * Compared with the domestic label when choosing the glass rate; it keeps this default until
	 * the origin spinner reports a selection.
	 */
	private String origin = "国产";
	/**
	 * years is filled in settingView with the current year first; claim positions map to the
	 * discount cases in BusinessRisks.
	 */
	private String[] originOptions={"国产","进口"}, years, months, claim = { "上年无理赔",
			"上年1次理赔", "上年2次理赔", "上年3次及以上理赔" };
	private ArrayAdapter<String> adapter;
	/**
	 * Set by the new-car checkbox; when true, depreciation and the claim-history factor are both
	 * skipped.
	 */
	private Boolean fgNewCar = false;
	/**
	 * sltyear counts years back from the current year (0 means this year), sltmonth runs 1 to 12,
	 * and sltclaim is the claim spinner position.
	 */
	private int sltyear = 0, sltmonth = 0, sltclaim = 0;

	/**
	 * Binds every view from the layout and attaches adapters. The single adapter field is
	 * reassigned for each spinner, and every spinner keeps the adapter it was given.
	 */
	private void settingView() {

		tvBackBtn = (TextView) findViewById(R.id.backBtn);
		etCarValue = (EditText) findViewById(R.id.edcar_value);
		etSeat = (EditText) findViewById(R.id.edseat_num);
		btAccount = (Button) findViewById(R.id.account_bt);
		spOrigin = (Spinner) findViewById(R.id.spinner_origin);
		spClaim = (Spinner) findViewById(R.id.spinner_claim);
		spYear = (Spinner) findViewById(R.id.spinner_year);
		spMonth = (Spinner) findViewById(R.id.spinner_month);
		register = (CheckBox) findViewById(R.id.checkBox1);
		lldetails = (LinearLayout) findViewById(R.id.insurance_details);

		tvSimpleTotal = (TextView) findViewById(R.id.simple_total);
		tvSimple1 = (TextView) findViewById(R.id.simple_1);
		tvSimple2 = (TextView) findViewById(R.id.simple_2);
		tvSimple3 = (TextView) findViewById(R.id.simple_3);
		tvSimple4 = (TextView) findViewById(R.id.simple_4);
		tvSimple5 = (TextView) findViewById(R.id.simple_5);
		tvSimple6 = (TextView) findViewById(R.id.simple_6);

		tvGeneralTotal = (TextView) findViewById(R.id.general_total);
		tvGeneral1 = (TextView) findViewById(R.id.general_1);
		tvGeneral2 = (TextView) findViewById(R.id.general_2);
		tvGeneral3 = (TextView) findViewById(R.id.general_3);
		tvGeneral4 = (TextView) findViewById(R.id.general_4);
		tvGeneral5 = (TextView) findViewById(R.id.general_5);
		tvGeneral6 = (TextView) findViewById(R.id.general_6);
		tvGeneral7 = (TextView) findViewById(R.id.general_7);
		tvGeneral8 = (TextView) findViewById(R.id.general_8);

		tvLuxuryTotal = (TextView) findViewById(R.id.luxury_total);
		tvLuxury1 = (TextView) findViewById(R.id.luxury_1);
		tvLuxury2 = (TextView) findViewById(R.id.luxury_2);
		tvLuxury3 = (TextView) findViewById(R.id.luxury_3);
		tvLuxury4 = (TextView) findViewById(R.id.luxury_4);
		tvLuxury5 = (TextView) findViewById(R.id.luxury_5);
		tvLuxury6 = (TextView) findViewById(R.id.luxury_6);
		tvLuxury7 = (TextView) findViewById(R.id.luxury_7);
		tvLuxury8 = (TextView) findViewById(R.id.luxury_8);
		tvLuxury9 = (TextView) findViewById(R.id.luxury_9);
		tvLuxury10 = (TextView) findViewById(R.id.luxury_10);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, originOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spOrigin.setAdapter(adapter);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, claim);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spClaim.setAdapter(adapter);

		// Twenty year labels counting down from the current year, so position i is i years ago;
		// onItemSelected stores that position directly as sltyear.
		years = new String[20];
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < years.length; i++) {
			int year = calendar.get(Calendar.YEAR) - i;
			years[i] = year + "年";
		}
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, years);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spYear.setAdapter(adapter);

		// Month labels in calendar order; position 0 is January, which onItemSelected turns into
		// sltmonth 1.
		months = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
				"8月", "9月", "10月", "11月", "12月" };
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, months);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMonth.setAdapter(adapter);
	}

	/**
	 * Routes both clickable views to onClick and all four spinners to onItemSelected, where they
	 * are told apart by view id.
	 */
	private void addListener() {
		tvBackBtn.setOnClickListener(this);
		btAccount.setOnClickListener(this);
		spOrigin.setOnItemSelectedListener(this);
		spClaim.setOnItemSelectedListener(this);
		spYear.setOnItemSelectedListener(this);
		spMonth.setOnItemSelectedListener(this);
		register.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {

				// Checked means a new car: registration date and claim history do not apply, so
				// their spinners are hidden and the flag selects the branch without depreciation.
				if (isChecked) {
					spClaim.setVisibility(View.GONE);
					spYear.setVisibility(View.GONE);
					spMonth.setVisibility(View.GONE);
					fgNewCar = true;
				} else {
					spClaim.setVisibility(View.VISIBLE);
					spYear.setVisibility(View.VISIBLE);
					spMonth.setVisibility(View.VISIBLE);
					fgNewCar = false;
				}

			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Only records the choice; nothing is recalculated until the account button is pressed.
		switch (parent.getId()) {
		case R.id.spinner_origin:
			origin = originOptions[position];
			break;
		case R.id.spinner_claim:
			sltclaim = position;
			break;
		case R.id.spinner_year:
			sltyear = position;
			break;
		case R.id.spinner_month:
			// Shifted to a 1-based month so it lines up with Calendar.MONTH + 1 in the
			// depreciation formula.
			sltmonth = position + 1;
			break;
		}

	}

	/**
	 * Nothing to reset; the previous selection stays in its field.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_accounting);
		// settingView must run before addListener, because the listeners are attached to the views
		// it looks up.
		settingView();
		addListener();
	}

	@Override
	public void onClick(View v) {

		// Back returns to the home screen; the account button runs the whole calculation.
		switch (v.getId()) {
		case R.id.backBtn:
			start(HomeActivity.class);
			break;
		case R.id.account_bt:
			insuranceAccount();
			break;

		default:
			break;
		}

	}

	/**
	 * Validates both inputs, then fills all three tiers; the results panel is made visible only
	 * after validation passes.
	 */
	private void insuranceAccount() {

		if (etCarValue.getText().toString() == null
				|| etCarValue.getText().toString().length() == 0) {
			etCarValue.requestFocus();
			Dialog dialog = getResetDialog("车价不能为空，请重新输入！");
			dialog.show();
			return;
		}
		if (etSeat.getText().toString() == null
				|| etSeat.getText().toString().length() == 0) {
			etSeat.requestFocus();
			Dialog dialog = getResetDialog("车座数不能为空，请重新输入！");
			dialog.show();
			return;
		}
		// Both fields are parsed as whole numbers on each click, so the earlier rescale and
		// depreciation of value never accumulate across calculations.
		value = Integer.parseInt(etCarValue.getText().toString());
		seat = Integer.parseInt(etSeat.getText().toString());
		if (value == 0 || seat == 0) {
			etSeat.requestFocus();
			Dialog dialog = getResetDialog("输入不正确，请重新输入！");
			dialog.show();
			return;
		}
		lldetails.setVisibility(View.VISIBLE);
		Log.i("RCC_ACCOUNT", "车价=" + value + "   座位数=" + seat + "  产地：" + origin);
		// The compulsory premium depends only on seats: 7 or more seats cost 1100, otherwise 950.
		if (seat > 6) {
			jiao_qiang = 1100;
		} else {
			jiao_qiang = 950;
		}
		value = value * 10000; // 方便下面计算，先将车价转化为元;  注意这里是对车价本身需要修改，而非副本的车价数据
		// Worked example for a price input of 15: value becomes 150000, the damage item is 150000
		// × 12 / 1000 = 1800, the deductible waiver is (1120 + 1800) / 5 = 584 and theft is 1500.
		if (fgNewCar) {
			tvSimple1.setText(" " + outputFormat(jiao_qiang));// 交强

			san_ze = 1120;// 三责
			tvSimple2.setText(" " + outputFormat(san_ze));

			che_sun = value * 12 / 1000;// 车损
			tvSimple3.setText(" " + outputFormat(che_sun));

			mian_pei = (san_ze + che_sun) / 5;// 免赔只对车损和三责负责
			tvSimple4.setText(" " + outputFormat(mian_pei));

			che_ze = seat * 50;// 车责险
			tvSimple5.setText(" " + outputFormat(che_ze));

			wu_guo = san_ze / 5;// 无过责任险
			tvSimple6.setText(" " + outputFormat(wu_guo));

			// New cars pay every item at full price; no claim-history factor is applied in this
			// branch.
			total = jiao_qiang + san_ze + che_sun + mian_pei + che_ze + wu_guo;
			tvSimpleTotal.setText(" " + outputFormat(total));

			// /////////////////////general////////////
			tvGeneral1.setText(" " + outputFormat(jiao_qiang));

			san_ze = 1120;// 三责
			tvGeneral2.setText(" " + outputFormat(san_ze));

			che_sun = value * 12 / 1000;// 车损
			tvGeneral3.setText(" " + outputFormat(che_sun));

			mian_pei = (san_ze + che_sun) / 5;// 免赔只对车损和三责负责
			tvGeneral4.setText(" " + outputFormat(mian_pei));

			che_ze = seat * 50;// 车责险
			tvGeneral5.setText(" " + outputFormat(che_ze));

			wu_guo = san_ze / 5;// 无过责任险
			tvGeneral6.setText(" " + outputFormat(wu_guo));

			dao_qiang = value / 100;// 盗抢
			tvGeneral7.setText(" " + outputFormat(dao_qiang));

			// Scratch cover is a flat fee by price band: below 300000, 300000 to 500000 inclusive,
			// and above 500000.
			if (value < 300000) {// 划痕
				hua_hen = 760;
			} else if (value >= 300000 && value <= 500000) {
				hua_hen = 1170;
			} else if (value > 500000) {
				hua_hen = 1500;
			}
			tvGeneral8.setText(" " + outputFormat(hua_hen));

			total = jiao_qiang + san_ze + che_sun + mian_pei + che_ze + wu_guo
					+ dao_qiang + hua_hen;
			tvGeneralTotal.setText(" " + outputFormat(total));

			// ////////////////////luxury//////////
			tvLuxury1.setText(" " + outputFormat(jiao_qiang));

			// The luxury tier uses a higher third-party premium, which also raises its deductible
			// waiver and no-fault items, since both are derived from san_ze.
			san_ze = 1293;// 三责
			tvLuxury2.setText(" " + outputFormat(san_ze));

			che_sun = value * 12 / 1000;// 车损
			tvLuxury3.setText(" " + outputFormat(che_sun));

			mian_pei = (san_ze + che_sun) / 5;// 免赔只对车损和三责负责
			tvLuxury4.setText(" " + outputFormat(mian_pei));

			che_ze = 50 * seat;// 车责险
			tvLuxury5.setText(" " + outputFormat(che_ze));

			wu_guo = san_ze / 5;// 无过责任险
			tvLuxury6.setText(" " + outputFormat(wu_guo));

			dao_qiang = value / 100;// 盗抢
			tvLuxury7.setText(" " + outputFormat(dao_qiang));

			if (value < 300000) {// 划痕
				hua_hen = 1140;
			} else if (value >= 300000 && value <= 500000) {
				hua_hen = 1780;
			} else if (value > 500000) {
				hua_hen = 2250;
			}
			tvLuxury8.setText(" " + outputFormat(hua_hen));

			zi_ran = value * 15 / 10000;// 自然之灾
			tvLuxury9.setText(" " + outputFormat(zi_ran));

			// Any origin other than the domestic label takes the higher glass rate of 25 per ten
			// thousand instead of 15.
			if ("国产".equals(origin)) {
				bo_li = value * 15 / 10000;// 国产玻璃险
			} else {
				bo_li = value * 25 / 10000;// 进口玻璃险
			}

			tvLuxury10.setText(" " + outputFormat(bo_li));

			total = jiao_qiang + san_ze + che_sun + mian_pei + che_ze + wu_guo
					+ dao_qiang + hua_hen + zi_ran + bo_li;
			tvLuxuryTotal.setText(" " + outputFormat(total));
		} else {

			// 二手车应该减去折旧的车辆部分
			Calendar calendar = Calendar.getInstance();
			Log.i("rcc_insur", "选择的年份：" + sltyear + " 选择的月份：" + sltmonth);
			int sub = 0;// 计算的实际年和月份的差值
			// sub is the number of months between the chosen registration month and now. For an
			// earlier year it adds the full years in between, the months left in the registration
			// year and the months elapsed this year. For example, in March with October of last
			// year chosen: 0 + (12 − 10) + 3 = 5.
			if (sltyear >= 1) {
				sub = 12 * (sltyear - 1) + 12 - sltmonth
						+ calendar.get(Calendar.MONTH) + 1;
			} else {
				// Same year: the current month minus the chosen month. A chosen month later than
				// now gives a negative sub, and the loop below then applies no depreciation.
				sub = calendar.get(Calendar.MONTH) + 1 - sltmonth;// 计算时从1月开始到12月结束，所以系统月份加一
			}
			// Depreciation compounds monthly: after 5 months, 150000 becomes about 150000 ×
			// 0.994^5 ≈ 145554.
			for (int i = 0; i < sub; i++) {// 每个月折旧0.6%
				value = value - value * 6 / 1000;
			}
			Log.i("rcc_insur", "距离现在月数：" + sub + " 今天月份："
					+ calendar.get(Calendar.MONTH) + " 折旧车价：" + value);
			
			// Every used-car item that depends on price uses the depreciated value, while the
			// flat-fee items stay as in the new-car branch.
			tvSimple1.setText(" " + outputFormat(jiao_qiang));// 交强

			san_ze = 1120;// 三责
			tvSimple2.setText(" " + outputFormat(san_ze));

			che_sun = value * 12 / 1000;// 车损
			tvSimple3.setText(" " + outputFormat(che_sun));

			mian_pei = (san_ze + che_sun) / 5;// 免赔只对车损和三责负责
			tvSimple4.setText(" " + outputFormat(mian_pei));

			che_ze = seat * 50;// 车责险
			tvSimple5.setText(" " + outputFormat(che_ze));

			wu_guo = san_ze / 5;// 无过责任险
			tvSimple6.setText(" " + outputFormat(wu_guo));

			// Only the commercial items are scaled by the claim-history factor; the compulsory
			// premium is added afterwards at full price.
			total = san_ze + che_sun + mian_pei + che_ze + wu_guo;// 商业保险份额需要考虑
			total = jiao_qiang + BusinessRisks(total);
			tvSimpleTotal.setText(" " + outputFormat(total));

			// /////////////////////general////////////
			tvGeneral1.setText(" " + outputFormat(jiao_qiang));

			san_ze = 1120;// 三责
			tvGeneral2.setText(" " + outputFormat(san_ze));

			che_sun = value * 12 / 1000;// 车损
			tvGeneral3.setText(" " + outputFormat(che_sun));

			mian_pei = (san_ze + che_sun) / 5;// 免赔只对车损和三责负责
			tvGeneral4.setText(" " + outputFormat(mian_pei));

			che_ze = seat * 50;// 车责险
			tvGeneral5.setText(" " + outputFormat(che_ze));

			wu_guo = san_ze / 5;// 无过责任险
			tvGeneral6.setText(" " + outputFormat(wu_guo));

			dao_qiang = value / 100;// 盗抢
			tvGeneral7.setText(" " + outputFormat(dao_qiang));

			if (value < 300000) {// 划痕
				hua_hen = 760;
			} else if (value >= 300000 && value <= 500000) {
				hua_hen = 1170;
			} else if (value > 500000) {
				hua_hen = 1500;
			}
			tvGeneral8.setText(" " + outputFormat(hua_hen));

			total = san_ze + che_sun + mian_pei + che_ze + wu_guo + dao_qiang
					+ hua_hen;// 商业保险份额需要考虑
			total = jiao_qiang + BusinessRisks(total);
			tvGeneralTotal.setText(" " + outputFormat(total));

			// ////////////////////luxury//////////
			tvLuxury1.setText(" " + outputFormat(jiao_qiang));

			san_ze = 1293;// 三责
			tvLuxury2.setText(" " + outputFormat(san_ze));

			che_sun = value * 12 / 1000;// 车损
			tvLuxury3.setText(" " + outputFormat(che_sun));

			mian_pei = (san_ze + che_sun) / 5;// 免赔只对车损和三责负责
			tvLuxury4.setText(" " + outputFormat(mian_pei));

			che_ze = 50 * seat;// 车责险
			tvLuxury5.setText(" " + outputFormat(che_ze));

			wu_guo = san_ze / 5;// 无过责任险
			tvLuxury6.setText(" " + outputFormat(wu_guo));

			dao_qiang = value / 100;// 盗抢
			tvLuxury7.setText(" " + outputFormat(dao_qiang));

			if (value < 300000) {// 划痕
				hua_hen = 1140;
			} else if (value >= 300000 && value <= 500000) {
				hua_hen = 1780;
			} else if (value > 500000) {
				hua_hen = 2250;
			}
			tvLuxury8.setText(" " + outputFormat(hua_hen));

			zi_ran = value * 15 / 10000;// 自然之灾
			tvLuxury9.setText(" " + outputFormat(zi_ran));

			if ("国产".equals(origin)) {
				bo_li = value * 15 / 10000;// 国产玻璃险
			} else {
				bo_li = value * 25 / 10000;// 进口玻璃险
			}

			tvLuxury10.setText(" " + outputFormat(bo_li));

			total = san_ze + che_sun + mian_pei + che_ze + wu_guo + dao_qiang
					+ hua_hen + zi_ran + bo_li;
			total = jiao_qiang + BusinessRisks(total);
			tvLuxuryTotal.setText(" " + outputFormat(total));
		}

	}
	//计算商业保险份额
	//按照二手车续保折扣，进行计算
	private float BusinessRisks(float factor){
		// Multiplies the commercial sum by the renewal factor for the claim history: positions 0
		// to 3 give 57, 67, 95 and 110 percent, so 10000 with no claims becomes 5700. Any other
		// position leaves the sum unchanged.
		float result=factor;
		// A car registered this year (sltyear 0) gets no renewal factor, whatever the claim
		// spinner shows.
		if (sltyear ==0) {
			return factor;
		}
		switch (sltclaim) {
		case 0:
			result = factor * 57 / 100;
			break;
		case 1:
			result = factor * 67 / 100;
			break;
		case 2:
			result = factor * 95 / 100;
			break;
		case 3:
			result = factor * 110 / 100;
			break;
		default:
			break;
		}
		return result;
	}
	

	/**
	 * Rounds to two decimal places, half up, through BigDecimal and converts back to float for
	 * display; the BigDecimal starts from the float's exact binary value.
	 */
	private float outputFormat(float number) {

		return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	/**
	 * Opens the target screen and finishes this one so it leaves the back stack; the slide
	 * animation is set right after, as overridePendingTransition requires.
	 */
	@SuppressLint("NewApi")
	private void start(Class<?> targetClass) {
		Intent intent = new Intent(InsuranceAccountingActivity.this,
				targetClass);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	// 处理手机自带back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of the back key, not an auto-repeat, navigates home the same way as the
		// on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			start(HomeActivity.class);
			return false;
		}
		return false;

	}


	/**
	 * Builds a prompt with a single button; keeping it in the dialog field lets the OK listener
	 * dismiss this same instance.
	 */
	private Dialog getResetDialog(String content) {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.prompts_dialog);

		// 实例化dialog的组件
		TextView tvContent = (TextView) dialog.findViewById(R.id.tishi_content);
		TextView tvBtnOk = (TextView) dialog.findViewById(R.id.confirm_bt);
		TextView TvBtnCancel = (TextView) dialog.findViewById(R.id.cancel_bt);

		// 为dialog 组件赋值
		tvContent.setText(content);

		// 为dialog按钮添加响应事件
		TvBtnCancel.setVisibility(View.GONE);
		// OK only dismisses; the caller has already moved focus to the field that needs
		// correcting.
		tvBtnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		return dialog;
	}

}
