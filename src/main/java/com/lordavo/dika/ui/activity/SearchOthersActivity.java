/*
 * Lets the user run a nearby point-of-interest search around a position passed in by the launching
 * intent, either from a typed keyword or by tapping a category label whose visible text becomes
 * the keyword. onCreate reads the coordinates, and initViews wires every button to onClick and
 * creates the PoiSearch with this activity as its result listener. getData shows a loading dialog
 * and issues the asynchronous search. The answer arrives in onGetPoiResult, which dismisses the
 * dialog and either shows a not-found toast or hands the results to AroundActivity through its
 * static fields and a key_word extra before finishing. onDestroy releases the PoiSearch.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.ui.view.LoadingDialog;

/**
 * 周边搜索界面
 */
public class SearchOthersActivity extends Activity implements View.OnClickListener,
		OnGetPoiSearchResultListener {

	/**
	 * Free-text keyword box; its content is read only when bt_search is tapped.
	 */
	private EditText etSearch;
	/**
	 * Back button plus the fixed category labels; each label's displayed text is sent as the
	 * search keyword, so changing a label's text in the layout changes the query.
	 */
	private TextView search_others_back, huoguo, chuancai, xican, kfc, kuaican,
			haixian, mianguan, cinema, ktv, bar, caffea, internet_bar,
			sight_spot, beauty, supermarket, drugstore, atm, bank, hospital,
			wc, market, bus_station, train_station, motor_station, sale_tickets;

	/**
	 * Keyword of the latest search, kept in a field because onGetPoiResult runs later and forwards
	 * it to AroundActivity as the key_word extra.
	 */
	private String keyWord;
	/**
	 * Radius sent with every nearby search from getData; the same value appears in its log line.
	 */
	private int radius = 3000;
	/**
	 * Search centre, filled from the launching intent's extras in onCreate and left at 0.0 if no
	 * intent is present.
	 */
	private double locationLat, locationLon;

	/**
	 * Created in initViews and released in onDestroy; every search and its callback go through
	 * this one instance.
	 */
	protected PoiSearch mPoiSearch = null;
	/**
	 * Dialog for the search in flight; onGetPoiResult dismisses it and resets the field to null so
	 * a later result does not dismiss it again.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RccApplication.getInstance();
		this.setContentView(R.layout.search_others);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			// The keys location_lan and location_lon must match what the launching screen puts;
			// Bundle.getDouble yields 0.0 for a missing key.
			locationLat = b.getDouble("location_lan");
			locationLon = b.getDouble("location_lon");
		}
		initViews();
	}

	private void initViews() {

		etSearch = (EditText) findViewById(R.id.search);
		TextView tvSearch = (TextView) findViewById(R.id.bt_search);
		// The search button has no field; onClick tells its clicks apart by the bt_search id.
		tvSearch.setOnClickListener(this);

		search_others_back = (TextView) findViewById(R.id.search_others_back);

		huoguo = (TextView) findViewById(R.id.huoguo);
		chuancai = (TextView) findViewById(R.id.chuancai);
		xican = (TextView) findViewById(R.id.xican);
		kfc = (TextView) findViewById(R.id.kfc);
		kuaican = (TextView) findViewById(R.id.kuaican);
		haixian = (TextView) findViewById(R.id.haixian);
		mianguan = (TextView) findViewById(R.id.mianguan);
		cinema = (TextView) findViewById(R.id.cinema);
		ktv = (TextView) findViewById(R.id.ktv);
		bar = (TextView) findViewById(R.id.bar);
		caffea = (TextView) findViewById(R.id.caffea);
		internet_bar = (TextView) findViewById(R.id.internet_bar);
		sight_spot = (TextView) findViewById(R.id.sight_spot);
		beauty = (TextView) findViewById(R.id.beauty);
		supermarket = (TextView) findViewById(R.id.supermarket);
		drugstore = (TextView) findViewById(R.id.drugstore);
		atm = (TextView) findViewById(R.id.atm);
		bank = (TextView) findViewById(R.id.bank);
		hospital = (TextView) findViewById(R.id.hospital);
		wc = (TextView) findViewById(R.id.wc);
		market = (TextView) findViewById(R.id.market);
		bus_station = (TextView) findViewById(R.id.bus_station);
		train_station = (TextView) findViewById(R.id.train_station);
		motor_station = (TextView) findViewById(R.id.motor_station);
		sale_tickets = (TextView) findViewById(R.id.sale_tickets);

		search_others_back.setOnClickListener(this);

		huoguo.setOnClickListener(this);
		chuancai.setOnClickListener(this);
		xican.setOnClickListener(this);
		kfc.setOnClickListener(this);
		kuaican.setOnClickListener(this);
		haixian.setOnClickListener(this);
		mianguan.setOnClickListener(this);
		cinema.setOnClickListener(this);
		ktv.setOnClickListener(this);
		bar.setOnClickListener(this);
		caffea.setOnClickListener(this);
		internet_bar.setOnClickListener(this);
		sight_spot.setOnClickListener(this);
		beauty.setOnClickListener(this);
		supermarket.setOnClickListener(this);
		drugstore.setOnClickListener(this);
		atm.setOnClickListener(this);
		bank.setOnClickListener(this);
		hospital.setOnClickListener(this);
		market.setOnClickListener(this);
		bus_station.setOnClickListener(this);
		train_station.setOnClickListener(this);
		motor_station.setOnClickListener(this);
		sale_tickets.setOnClickListener(this);
		wc.setOnClickListener(this);

		// The listener must be set before any getData call, because results come back only through
		// onGetPoiResult on this activity.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each registered view has its own case; an unknown id falls to default and is ignored.
		switch (v.getId()) {

		// Back starts a fresh AroundActivity instead of relying on the back stack, then finishes
		// this screen and plays the slide animation.
		case R.id.search_others_back:
			Intent intent = new Intent(SearchOthersActivity.this,
					AroundActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.bt_search:
			// Trimmed so input of only spaces counts as empty; for example "  ktv " searches for
			// "ktv".
			keyWord = etSearch.getText().toString().trim();
			Log.i("RCC_DEBUG", "search: " + keyWord);
			// An empty keyword sends no request and only shows a centred toast asking for a
			// keyword.
			if (keyWord != null && !keyWord.equals("")) {

				getData(keyWord);
			} else {
				Toast searchToast = Toast.makeText(this, "请输入关键字",
						Toast.LENGTH_SHORT);
				searchToast.setGravity(Gravity.CENTER, 0, 0);
				searchToast.show();
			}
			break;
		// Category labels send their text untrimmed and skip the empty check, since the label text
		// itself is the keyword.
		case R.id.huoguo:
			keyWord = huoguo.getText().toString();
			getData(keyWord);
			break;
		case R.id.chuancai:
			keyWord = chuancai.getText().toString();
			getData(keyWord);
			break;
		case R.id.xican:
			keyWord = xican.getText().toString();
			getData(keyWord);
			break;
		case R.id.kfc:
			keyWord = kfc.getText().toString();
			getData(keyWord);
			break;
		case R.id.kuaican:
			keyWord = kuaican.getText().toString();
			getData(keyWord);
			break;
		case R.id.haixian:
			keyWord = haixian.getText().toString();
			getData(keyWord);
			break;
		case R.id.mianguan:
			keyWord = mianguan.getText().toString();
			getData(keyWord);
			break;
		case R.id.cinema:
			keyWord = cinema.getText().toString();
			getData(keyWord);
			break;
		case R.id.ktv:
			keyWord = ktv.getText().toString();
			getData(keyWord);
			break;
		case R.id.bar:
			keyWord = bar.getText().toString();
			getData(keyWord);
			break;
		case R.id.caffea:
			keyWord = caffea.getText().toString();
			getData(keyWord);
			break;
		case R.id.internet_bar:
			keyWord = internet_bar.getText().toString();
			getData(keyWord);
			break;
		case R.id.sight_spot:
			keyWord = sight_spot.getText().toString();
			getData(keyWord);
			break;
		case R.id.beauty:
			keyWord = beauty.getText().toString();
			getData(keyWord);
			break;
		case R.id.supermarket:
			keyWord = supermarket.getText().toString();
			getData(keyWord);
			break;
		case R.id.drugstore:
			keyWord = drugstore.getText().toString();
			getData(keyWord);
			break;
		case R.id.atm:
			keyWord = atm.getText().toString();
			getData(keyWord);
			break;
		case R.id.bank:
			keyWord = bank.getText().toString();
			getData(keyWord);
			break;
		case R.id.hospital:
			keyWord = hospital.getText().toString();
			getData(keyWord);
			break;
		case R.id.market:
			keyWord = market.getText().toString();
			getData(keyWord);
			break;
		case R.id.bus_station:
			keyWord = bus_station.getText().toString();
			getData(keyWord);
			break;
		case R.id.train_station:
			keyWord = train_station.getText().toString();
			getData(keyWord);
			break;
		case R.id.motor_station:
			keyWord = motor_station.getText().toString();
			getData(keyWord);
			break;
		case R.id.sale_tickets:
			keyWord = sale_tickets.getText().toString();
			getData(keyWord);
			break;
		case R.id.wc:
			keyWord = wc.getText().toString();
			getData(keyWord);
			break;

		default:
			break;
		}
	}

	/**
	 * Starts one asynchronous nearby search and returns at once; the outcome arrives later in
	 * onGetPoiResult.
	 */
	private void getData(String key) {
		loadingDialog = new LoadingDialog()
				.createLoadingDialog(SearchOthersActivity.this, "");
		// Cancelable, so the user can close the dialog; nothing here cancels the search, so its
		// result still navigates when it arrives.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		Log.i("RCC_DEBUG", "key: " + key + " " + radius);
		// Centred on the coordinates read in onCreate. The first page (0) of the results is
		// requested with the keyword and radius above.
		mPoiSearch.searchNearby((new PoiNearbySearchOption())
				.location(new LatLng(locationLat, locationLon)).pageNum(0)
				.keyword(key).radius(radius));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button: opens AroundActivity, finishes this
		// screen and slides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SearchOthersActivity.this,
					AroundActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Single entry point for nearby-search answers; the dialog is dismissed first so it closes
	 * whether or not anything was found.
	 */
	@Override
	public void onGetPoiResult(PoiResult mPoiResult) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A null result or a null POI list counts as not found and keeps the user here to try
		// another keyword.
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			Toast searchToast = Toast.makeText(this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT);
			searchToast.setGravity(Gravity.CENTER, 0, 0);
			searchToast.show();
		} else {
			Log.d("SearchOther",
					"onGetPoiResult: " + mPoiResult.getAllPoi().size());
			// The results travel through static fields of AroundActivity rather than the intent,
			// so they are set before startActivity; only the keyword goes as an extra.
			AroundActivity.tmpPois = mPoiResult.getAllPoi();
			AroundActivity.mPoiResult = mPoiResult;
			Intent intent = new Intent(SearchOthersActivity.this,
					AroundActivity.class);
			intent.putExtra("key_word", keyWord);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	/**
	 * Required by the listener interface; this screen issues only nearby searches, so detail
	 * results are ignored.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult mPoiDetailResult) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	/**
	 * Releases the PoiSearch created in initViews; nulling the field makes a repeated call skip
	 * the destroy.
	 */
	@Override
	protected void onDestroy() {
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		super.onDestroy();
	}
}
