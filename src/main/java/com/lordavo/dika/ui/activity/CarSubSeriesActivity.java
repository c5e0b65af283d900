/*
 * Shows the models of one car series in a plain ListView. onCreate reads the brandId, brand,
 * seriesId and seriesName extras, titles the screen with seriesName and requests models by
 * seriesId. onSuccess fills the list with CarSubSerieslAdapter, and onFail shows a toast. brandId
 * and brand are only kept so they can be handed back to CarSeriesActivity, whose onCreate needs
 * them to reload its list.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarSubSeries;
import com.lordavo.dika.pojo.CarSubSerieslAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车型
 */
public class CarSubSeriesActivity extends BaseActivity implements View.OnClickListener, IApiListener {
    private ListView seriesList;

    /**
     * Not used by the request here; it is forwarded to CarSeriesActivity when going back.
     */
    private int brandId;//上接口数据
    private int seriesId;
    private String brand;
    private String seriesName;
    private TextView tvBackBtn;
    private TextView tvtitle;
    private ArrayList<CarSubSeries> SourceDateList;


    private void settingView() {
        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        tvtitle = (TextView) findViewById(R.id.title);

        seriesList = (ListView) findViewById(R.id.sublist);
    }

    private void addListener() {
        tvBackBtn.setOnClickListener(this);

        // Row taps are received but have no effect.
        seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_subseries);
        settingView();
        addListener();
        Bundle bundle = new Bundle();
        // The extras replace the empty Bundle, so the launching intent must carry all four keys.
        bundle = this.getIntent().getExtras();
        brandId = bundle.getInt("brandId");
        brand = bundle.getString("brand");
        seriesId = bundle.getInt("seriesId");
        seriesName = bundle.getString("seriesName");
        tvtitle.setText(seriesName);
        // The model list comes back through onSuccess, and failures through onFail.
        apiManager.GetCarSubSeriesList(seriesId, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                start(CarSeriesActivity.class);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void start(Class<?> cls) {
        Intent intent = new Intent(CarSubSeriesActivity.this, cls);
        Bundle mbBundle = new Bundle();
        mbBundle.putString("brand", brand);
        mbBundle.putInt("brandId", brandId);
        intent.putExtras(mbBundle);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back is handled like the back button, returning to CarSeriesActivity; the first
            // press is acted on.
            start(CarSeriesActivity.class);
            return false;
        }
        return false;
    }

    @Override
    public void onSuccess(Map data, Object result) {
        if (result != null) {
            SourceDateList = (ArrayList<CarSubSeries>) result;
            // An empty result leaves the list unset and shows nothing, unlike onFail, which shows
            // a toast.
            if (SourceDateList.size() > 0) {
                CarSubSerieslAdapter adapter = new CarSubSerieslAdapter(this, SourceDateList);
                seriesList.setAdapter(adapter);
            }
        }

    }

    @Override
    public void onFail(Map data, ApiException exception) {
        // The toast asks the user to check the network and try again.
        Toast.makeText(this, "加载车型失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
