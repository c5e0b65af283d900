/*
 * Estimates a car-insurance premium on screen from a typed purchase price, a registration date, a
 * chosen brand and a set of dialog and toggle choices. The click handlers, date dialog, choice
 * dialogs and price watcher store choice indexes and car_value in fields and then call
 * insuranceAccount. insuranceAccount turns these into per-cover premiums, applies the
 * claim-history factor in BusinessRisks and a market discount, and shows the rounded figures. The
 * first calculation comes only from a confirmed choice dialog, the "new car" button or a
 * registration under twelve months old, and needs a nonzero price and a brand; the price watcher
 * and toggles recalculate only once cpy_total is nonzero. A calculation may also post its result
 * to the server, and isUpdateData keeps at most one such request outstanding.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.util.BMapUtil;
import com.lordavo.util.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Map;

/**
 * 快速估算车险
 */
public class InsuranceAccountNewActivity extends BaseActivity implements View.OnClickListener, IApiListener {
    private TextView tvBackBtn;
    private TextView share;
    private TextView tvCpyPrice;//保险公司报价
    private TextView tvMarkePrice;//市场价

    private TextView tvCarBrand;//车辆
    private TextView tvRegisterDate;//登记日期
    private TextView tvClaimSt;//出险情况
    private TextView tvJiaoqiang;//交强
    private TextView tvSanze;//三者
    private TextView tvChesun;//车损 
    private TextView tvDaoqiang;//盗抢 
    private TextView tvBoli;//玻璃 
    private TextView tvZiran;//自燃
    private TextView tvMianpei;
    private TextView tvWuguo;
    private TextView tvCheze;
    private TextView tvHuahen;
    private RelativeLayout brandSeriesLayout;
    private RelativeLayout registerDateLayout;
    private RelativeLayout claimStLayout;
    private RelativeLayout jiaoqiangLayout;
    private RelativeLayout sanzeLayout;
    private RelativeLayout bolilLayout;
    private RelativeLayout chezeLayout;
    private RelativeLayout huahenLayout;

    private ToggleButton tbChesun;
    private ToggleButton tbDaoqiang;
    private ToggleButton tbZiran;
    private ToggleButton tbMianpei;
    private ToggleButton tbWuguo;
    private EditText etCarPric;     //输入车辆购置价格

    /**
     * Built in onNewIntent as brand plus series name. The dialog and date paths run the
     * calculation only while this string is valid.
     */
    private String carBrand; //车型
    /**
     * Index into R.array.claimst. BusinessRisks maps indexes 0 to 5 to factors, and it is forced
     * back to 0 whenever the car has been registered for under twelve months.
     */
    private int claimId;//出险情况
    private int jiaoqiangId;//交强购买
    private int sanzeId;//三者购买
    private int boliId;//玻璃
    private int chezeId;//车上人员
    private int huahenId;

    /**
     * Parsed from the price field with Integer.parseInt just before most calculations, then
     * widened to float.
     */
    private float car_value = 0;//车辆购置价
    /**
     * Holds the quote after the last calculation. While it is 0, no calculation has happened yet,
     * so the price watcher, the toggles and the date confirm for older cars skip recalculating.
     */
    private float cpy_total = 0;//保险公司总价
    private float market_total = 0;//市场价格

    private float jiao_qiang = 0f;//交强险交费
    private float san_ze = 0f;//三者险交费
    private float che_sun = 0f;//车损交费
    private float mian_pei = 0f;//免赔交费
    private float che_ze = 0f;//车上人员责任险交费
    private float wu_guo = 0f;//无过错免赔
    private float dao_qiang = 0f;//盗抢交费
    private float hua_hen = 0f;//划痕
    private float zi_ran = 0f;//自燃
    private float bo_li = 0f; //玻璃交费



    /**
     * Remembers which string array the open choice dialog shows, so the shared item listener knows
     * which index field to update. A newer dialog overwrites it.
     */
    private int listId; //dialog属性
    /**
     * Months between the chosen registration month and the current month, or 0 for an unregistered
     * new car. Under 12 means no claim factor and a 95% market price; 12 or more means the claim
     * factor applies and the market price is 90%.
     */
    private int useTime = 0; //登记后已使用的月数
    /**
     * Set when a server update is sent and cleared by either callback, so calculations made while
     * a request is pending only refresh the screen.
     */
    private boolean isUpdateData = false;//是否在调用后台修改服务器保险

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_account_new);

        // initView must run first, because addListener attaches listeners to the views it looks
        // up.
        initView();
        addListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("cqzhong","InsuranceAccountNewActivity.....onNewIntent");
        // Only an intent carrying a "brand" extra changes the car. The brand and series are joined
        // with one space, so "A" and "B" become "A B". Nothing is recalculated here; the next
        // confirmed choice does that.
        if(intent.hasExtra("brand")){
            carBrand=intent.getStringExtra("brand")+" "+intent.getStringExtra("seriesName");
            tvCarBrand.setText(carBrand);
            tvCarBrand.setTextColor(Color.BLACK);

        }
    }

    private void initView() {
        // Default choice indexes. These are also passed as the preselected rows of the choice
        // dialogs, so with sanzeId 6 the third-party premium starts at 1721 once a calculation
        // runs.
        claimId = 0;
        jiaoqiangId = 0;
        sanzeId = 6;
        boliId = 2;
        chezeId = 1;
        huahenId = 2;

        tvBackBtn = (TextView) findViewById(R.id.backBtn);
        share = (TextView) findViewById(R.id.share);
        tvBackBtn.setOnClickListener(this);
        share.setOnClickListener(this);

        tvCpyPrice = (TextView) findViewById(R.id.tvCpyPrice);//保险公司报价
        tvMarkePrice = (TextView) findViewById(R.id.tvMarket);//市场价格

        tvCarBrand = (TextView) findViewById(R.id.tvBrand);
        tvRegisterDate = (TextView) findViewById(R.id.tvRegister);
        tvClaimSt = (TextView) findViewById(R.id.tvClaim);
        tvJiaoqiang = (TextView) findViewById(R.id.tvJiaoqiang);
        tvSanze = (TextView) findViewById(R.id.tvSanze);
        tvChesun = (TextView) findViewById(R.id.tvChesun);
        tvDaoqiang = (TextView) findViewById(R.id.tvDaoqiang);
        tvBoli = (TextView) findViewById(R.id.tvBoli);
        tvZiran = (TextView) findViewById(R.id.tvZiran);
        tvMianpei = (TextView) findViewById(R.id.tvMianpei);
        tvWuguo = (TextView) findViewById(R.id.tvWuguo);
        tvCheze = (TextView) findViewById(R.id.tvCheze);
        tvHuahen = (TextView) findViewById(R.id.tvHuahen);

        brandSeriesLayout = (RelativeLayout) findViewById(R.id.rlBrand);
        registerDateLayout = (RelativeLayout) findViewById(R.id.rlRegister);
        claimStLayout = (RelativeLayout) findViewById(R.id.rlClaim);
        jiaoqiangLayout = (RelativeLayout) findViewById(R.id.rlJiaoqiang);
        sanzeLayout = (RelativeLayout) findViewById(R.id.rlSanze);
        bolilLayout = (RelativeLayout) findViewById(R.id.rlBoli);
        chezeLayout = (RelativeLayout) findViewById(R.id.rlRenyuan);
        huahenLayout = (RelativeLayout) findViewById(R.id.rlHuahen);

        etCarPric = (EditText) findViewById(R.id.etInputPrice);
        tbChesun = (ToggleButton) findViewById(R.id.tbChesun);
        tbDaoqiang = (ToggleButton) findViewById(R.id.tbDaoqiang);
        tbZiran = (ToggleButton) findViewById(R.id.tbZiran);
        tbMianpei = (ToggleButton) findViewById(R.id.tbMianpei);
        tbWuguo = (ToggleButton) findViewById(R.id.tbWuguo);

    }

    private void addListener() {
        brandSeriesLayout.setOnClickListener(this);
        registerDateLayout.setOnClickListener(this);
        claimStLayout.setOnClickListener(this);
        jiaoqiangLayout.setOnClickListener(this);
        sanzeLayout.setOnClickListener(this);
        bolilLayout.setOnClickListener(this);
        chezeLayout.setOnClickListener(this);
        huahenLayout.setOnClickListener(this);

        tbChesun.setOnClickListener(this);
        tbDaoqiang.setOnClickListener(this);
        tbZiran.setOnClickListener(this);
        tbMianpei.setOnClickListener(this);
        tbWuguo.setOnClickListener(this);

        // The price field drives recalculation as it is typed, but only after a first quote
        // exists. Clearing it blanks every displayed figure.
        etCarPric.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("cqzhong", "InsuranceAccountNewActivity...onTextChanged....s=" + s + "...start="+start+"...count="+count+"...before="+before);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("cqzhong", "InsuranceAccountNewActivity...beforeTextChanged....s=" + s+"...start="+start+"...count="+count+"...after="+after);

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("cqzhong", "InsuranceAccountNewActivity...afterTextChanged....s=" + s);
                // The text is trimmed before the validity check, so a field holding only spaces
                // counts as empty.
                String carValue=etCarPric.getText().toString().trim();
                if(StringUtil.isValid(carValue)){
                    car_value = Integer.parseInt(carValue);
                    // Before the first quote, typing a price only stores car_value and waits for a
                    // dialog confirmation to start the calculation.
                    if(cpy_total!=0){
                        insuranceAccount();
                    }
                }else{
                    // Only the displayed figures and car_value are reset. The computed premiums
                    // keep their previous values.
                    car_value = 0;
                    tvJiaoqiang.setText("0");//交强险交费
                    tvSanze.setText("0") ;//三者险交费
                    tvChesun.setText("0");//车损交费
                    tvDaoqiang.setText("0");//盗抢交费
                    tvBoli.setText("0"); //玻璃交费
                    tvZiran.setText("0");//自燃
                    tvMianpei.setText("0");//免赔交费
                    tvWuguo.setText("0");//无过错免赔
                    tvCheze.setText("0");//车上人员责任险交费
                    tvHuahen.setText("0");//划痕
                    tvCpyPrice.setText("0");//保险公司报价
                    tvMarkePrice.setText("0");//市场价格


                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        Log.i("cqzhong","InsuranceAccountNewActivity.java...onClick...");
        switch (v.getId()) {

            case R.id.backBtn:
                start(HomeActivity.class);
                break;
            case R.id.share:
                // Takes a screenshot of the content view with the watermark bitmap, saves it to a
                // fixed cache path, and shares that file if it was written.
                String imgPath = RccApplication.CACHE_PIC_ROOT +"/rccScreenshot.jpg";
                Bitmap bmwater = BitmapFactory.decodeResource(this.getResources(), R.drawable.watermark);
                BMapUtil.getScreenHot(getWindow().findViewById(android.R.id.content), bmwater, imgPath);
                File f = new File(imgPath);

                // If the screenshot was not written, a toast shows the path and nothing is shared.
                if (!f.exists()) {
                    Toast.makeText(InsuranceAccountNewActivity.this, "文件不存在 path = " + imgPath, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    intent.putExtra(Intent.EXTRA_TEXT, "车险计算");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "选择分享"));
                }
                break;
            // Each choice row opens the same single-choice dialog, differing only in title, string
            // array and preselected index.
            case R.id.rlClaim:
                showChooseDailog("理赔情况", R.array.claimst, claimId);
                break;
            case R.id.rlJiaoqiang:
                showChooseDailog("车辆座位数", R.array.seatnum, jiaoqiangId);
                break;
            case R.id.rlSanze:
                showChooseDailog("第三者责任险", R.array.sanzexian, sanzeId);
                break;
            case R.id.rlBoli:
                showChooseDailog("玻璃种类", R.array.bolixian, boliId);
                break;
            // The brand comes back through onNewIntent rather than a result callback, so this only
            // starts the brand page.
            case R.id.rlBrand:
                Intent intent = new Intent(this, CarBrandActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.rlRegister:
                dateSeletor();
                break;
            case R.id.rlRenyuan:
                showChooseDailog("车上人员数量", R.array.mannum, chezeId);
                break;
            case R.id.rlHuahen:
                showChooseDailog("保险公司报价", R.array.huahenxian, huahenId);
                break;
            // The damage toggle enables or disables the theft and deductible toggles, then
            // deliberately falls through to the shared recalculation below.
            case R.id.tbChesun:
                tbDaoqiang.setEnabled(tbChesun.isChecked());
                tbMianpei.setEnabled(tbChesun.isChecked());
                // 继续重新计算
            case R.id.tbDaoqiang:
            case R.id.tbZiran:
            case R.id.tbMianpei:
            case R.id.tbWuguo:
                // Toggles recalculate only after a first quote exists and while the price field is
                // non-empty. The price is reparsed first, in case car_value is stale.
                if (cpy_total != 0 && StringUtil.isValid(etCarPric.getText().toString())) {
                    car_value = Integer.parseInt(etCarPric.getText().toString());
                    insuranceAccount();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds and shows a dialog with a DatePicker for choosing the registration month. A future
     * date is snapped back to today. Confirming computes useTime and may recalculate, and a
     * neutral button marks the car as not yet registered. After showing, the picker's inner views
     * are adjusted directly.
     */
    private void dateSeletor() {
        //创建日期选择器Dialog
        AlertDialog.Builder dateSelecterBuilder = new AlertDialog.Builder(this);

        //设置对话框内容
        View loginView = View.inflate(this, R.layout.date_choose_dialog, null);
        dateSelecterBuilder.setView(loginView);
        final DatePicker datePicker = (DatePicker) loginView.findViewById(R.id.date_picker);

        // The picker opens on today's date.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker dpView, int year,
                                              int monthOfYear, int dayOfMonth) {
                        // 如果你选择的日期超过了今天，则会直接跳回到今天。
                        if (isDateAfter(dpView)) {
                            // Re-running init with the same listener resets the picker to today,
                            // so no date after today can be confirmed.
                            final Calendar c = Calendar.getInstance();
                            dpView.init(c.get(Calendar
                                    .YEAR), c.get(Calendar
                                    .MONTH), c.get(Calendar
                                    .DAY_OF_MONTH), this);

                        }
                    }

                    @SuppressWarnings("deprecation")
                    private boolean isDateAfter(DatePicker dpView) {
                        // Compares the picked day at 00:00:00 with now. Picking today is never
                        // "after", but any later day is.
                        final Calendar c = Calendar.getInstance();
                        final Calendar c2 = Calendar.getInstance();
                        c2.set(dpView.getYear(),
                                dpView.getMonth(),
                                dpView.getDayOfMonth(),
                                0, 0, 0);


                        if (c2.after(c)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

        );
        //设置对话框确定按钮
        dateSelecterBuilder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                // Only year and month are shown, with the 0-based month shifted up by one, so year
                // 2 and month index 0 show as "2年01月".
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("%d年%02d月", datePicker.getYear(),
                        datePicker.getMonth() + 1));
                Log.i("cqzhong","InsuranceAccountNewActivity...选择的日期..."+"年"+datePicker.getYear()+"月"+datePicker.getMonth());
                tvRegisterDate.setText(sb);
                tvRegisterDate.setTextColor(Color.BLACK);

                claimStLayout.setEnabled(true);
                Calendar c = Calendar.getInstance();
                Log.i("cqzhong","选择的年"+datePicker.getYear()+"月"+datePicker.getMonth()+"当前的年"+c.get(Calendar.YEAR)+"月"+c.get(Calendar.MONTH));

                // useTime counts whole calendar months and ignores the day. For example, picking
                // month index 10 of last year while the current month index is 2 gives 1*12 + 2 -
                // 10 = 4.
                if (datePicker.getYear() == c.get(Calendar.YEAR)) {
                    useTime = c.get(Calendar.MONTH) - datePicker.getMonth();
                } else {
                    useTime = ((c.get(Calendar.YEAR) - datePicker.getYear()) * 12) + c.get(Calendar.MONTH) - datePicker.getMonth();
                }

                Log.i("cqzhong","计算得到使用月数"+useTime);


                // Under a year, the claim row is fixed to its first entry and disabled, and the
                // quote is computed whenever price and brand are present, even if no quote existed
                // before.
                if (useTime < 12) {
                    tvClaimSt.setText(getResources().getStringArray(R.array.claimst)[0]);
                    tvClaimSt.setTextColor(Color.BLACK);
                    claimStLayout.setEnabled(false);
                    claimId = 0;

                    if (StringUtil.isValid(etCarPric.getText().toString())) {
                        car_value = Integer.parseInt(etCarPric.getText().toString());
                        if (car_value != 0 && StringUtil.isValid(carBrand)) {
                            insuranceAccount();
                        }
                    }
                } else {
                    // For older cars the claim row stays as it was, and the quote is refreshed
                    // only if one already exists.
                    if (cpy_total != 0 && StringUtil.isValid(etCarPric.getText().toString())) {
                        car_value = Integer.parseInt(etCarPric.getText().toString());
                        insuranceAccount();
                    }
                }

            }
        });
        //设置对话框取消按钮
        dateSelecterBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // An unregistered new car is treated like a registration this month: useTime 0, claim
        // index 0 with its row disabled, then a calculation if the price and brand allow it.
        dateSelecterBuilder.setNeutralButton("新车未上牌", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvRegisterDate.setText("新车未上牌");
                tvClaimSt.setText(getResources().getStringArray(R.array.claimst)[0]);
                tvRegisterDate.setTextColor(Color.BLACK);
                tvClaimSt.setTextColor(Color.BLACK);
                claimStLayout.setEnabled(false);
                claimId = 0;
                useTime = 0;
                if (StringUtil.isValid(etCarPric.getText().toString())) {
                    car_value = Integer.parseInt(etCarPric.getText().toString());
                }

                if (car_value != 0 && StringUtil.isValid(carBrand)) {
                    insuranceAccount();
                }
            }
        });
        // The dialog must be shown before its decor view holds the DatePicker that the search
        // below looks for.
        AlertDialog dateSelecterDialog = dateSelecterBuilder.create();

        dateSelecterDialog.show();

        // The picker is found again through the window's view tree, and fixed child positions
        // inside it are used. The second child of its inner layout is widened by 1.2 times its
        // measured width, and a third child is hidden; which level that child sits on depends on
        // the SDK check.
        DatePicker picker = findDatePicker((ViewGroup) dateSelecterDialog.getWindow().getDecorView());
        if (picker != null) {
            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(1).measure(0, 0);//拿到月视图
            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(1).getLayoutParams().width = (int) (((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(1).getMeasuredWidth() * 1.2f);
            // A version string that is not a number yields 0 here, which takes the pre-11 branch.
            int mSDKVersion = getSDKVersionNumber();
            if (mSDKVersion < 11) {
                ((ViewGroup) picker.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            } else {
                ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获得系统版本号
     */
    private int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK is a string, so it is parsed, and a NumberFormatException falls
            // back to 0.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * Depth-first search that returns the first DatePicker found in child order, or null for a
     * null group or when none exists.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    private void showChooseDailog(String title, int id, int checkId) {

        // The listener below reads this field rather than the id parameter, so it acts on
        // whichever array the latest dialog was opened with.
        this.listId = id;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);


        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen index is stored the moment a row is tapped, before OK, so it stays
                // chosen even if the dialog is then cancelled.
                switch (listId) {
                    case R.array.claimst:
                        claimId = which;
                        break;
                    case R.array.seatnum:
                        jiaoqiangId = which;
                        break;
                    case R.array.sanzexian:
                        sanzeId = which;

                        // Choosing any third-party level other than index 0 re-enables the two
                        // deductible toggles that insuranceAccount disables when the level is 0.
                        if (sanzeId != 0) {
                            tbMianpei.setEnabled(true);
                            tbWuguo.setEnabled(true);

                        }
                        break;
                    case R.array.bolixian:
                        boliId = which;
                        break;
                    case R.array.mannum:
                        chezeId = which;
                        break;
                    case R.array.huahenxian:
                        huahenId = which;
                        break;
                    default:
                        break;
                }

            }
        };
        // checkId preselects the currently stored index, so reopening a dialog shows the last
        // choice.
        builder.setSingleChoiceItems(id, checkId, listener);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the claim choice updates its row text here; the other choices show up only
                // through the recalculated figures.
                if (listId == R.array.claimst) {
                    tvClaimSt.setTextColor(Color.BLACK);
                    tvClaimSt.setText(getResources().getStringArray(R.array.claimst)[claimId]);
                }

                // car_value is reparsed from the field but only kept when the text is valid, so an
                // empty field leaves the previous value in place for the check below.
                if (StringUtil.isValid(etCarPric.getText().toString())) {
                    car_value = Integer.parseInt(etCarPric.getText().toString());

                }
                // This is one of the paths that can produce the first quote; it needs a nonzero
                // price and a brand but not an existing quote.
                if (car_value != 0 && StringUtil.isValid(carBrand)) {
                    insuranceAccount();
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Works out each cover's premium from the stored indexes, the toggles and car_value. It sums
     * them into cpy_total, applies BusinessRisks, and derives market_total. It writes every figure
     * to its view rounded to two places and, unless a request is pending, sends the result to the
     * server. For car_value 200000 with the defaults and only damage checked: 950 + 1721 + 2400 +
     * 0 + 300 + 0 + 0 + 344.2 + 50 + 570.
     */
    private void insuranceAccount() {
        // Indexes outside the handled cases leave jiao_qiang at its previous value; the same holds
        // for the third-party, glass and scratch switches below.
        switch (jiaoqiangId) {
            case 0://5个座位
                jiao_qiang = 950;
                break;
            case 1://5个座位以上
                jiao_qiang = 1100;
                break;
            default:
                break;
        }

        // Third-party premiums are fixed per index, with index 0 meaning no cover, from 0 up to
        // 2242 at index 7.
        switch (sanzeId) {
            case 0:
                san_ze = 0;
                break;
            case 1:
                san_ze = 710;
                break;
            case 2:
                san_ze = 1026;
                break;
            case 3:
                san_ze = 1169;
                break;
            case 4:
                san_ze = 1270;
                break;
            case 5:
                san_ze = 1434;
                break;
            case 6:
                san_ze = 1721;
                break;
            case 7:
                san_ze = 2242;
                break;

            default:
                break;
        }
        Log.i("cqzhong","车辆损失险````"+tbChesun.isChecked()+"..."+car_value);
        // Theft and the deductible depend on damage cover. With damage off, all three are zeroed
        // whatever their toggles show.
        if (tbChesun.isChecked()) {
            che_sun = 12 * car_value / 1000;
            if (tbDaoqiang.isChecked()) {
                // Theft is 0.6% of the price plus 120, times 1.2. At car_value 200000 this is
                // (1200 + 120) * 1.2 = 1584.
                dao_qiang = (6 * car_value / 1000 + 120) * 1.2F;
            } else {
                dao_qiang = 0F;
            }
            // The deductible is a fifth of third-party plus damage, for example (1721 + 2400) / 5
            // = 824.2. Without third-party cover it is 0 and its toggle is disabled until a
            // nonzero level is picked again.
            if (sanzeId != 0) {
                if (tbMianpei.isChecked()) {
                    mian_pei = (san_ze + che_sun) / 5;
                } else {
                    mian_pei = 0f;
                }

            } else {
                mian_pei = 0f;
                tbMianpei.setEnabled(false);
            }

        } else {
            che_sun = 0F;
            dao_qiang = 0f;
            mian_pei = 0f;
        }

        // Glass is 0.25% of the price for index 1 and 0.15% for index 2, so 200000 gives 500 or
        // 300.
        switch (boliId) {

            case 0:
                bo_li = 0;
                break;
            case 1:
                bo_li = 25F * car_value / 10000;
                break;
            case 2:
                bo_li = 15F * car_value / 10000;
                break;
            default:
                break;
        }

        // Self-ignition is 0.15% of the price, for example 300 at 200000.
        if (tbZiran.isChecked()) {
            zi_ran = 15F * car_value / 10000;
        } else {
            zi_ran = 0F;
        }

        // The no-fault deductible is a fifth of the third-party premium, for example 1721 / 5 =
        // 344.2. It needs a nonzero third-party level, and its toggle is disabled otherwise.
        if (sanzeId != 0) {
            if (tbWuguo.isChecked()) {
                wu_guo = san_ze / 5;
            } else {
                wu_guo = 0f;
            }
        } else {
            wu_guo = 0f;
            tbWuguo.setEnabled(false);
        }


        // Passenger liability is 50 per step of the chosen index, so index 3 gives 150.
        if (chezeId != 0) {
            che_ze = 50 * chezeId;

        } else {
            che_ze = 0f;
        }


        // The scratch premium depends on both the chosen tier and the price band: under 300000,
        // 300000 to 500000 inclusive, or above 500000. For example, index 2 at 400000 gives 900.
        switch (huahenId) {

            case 0:
                hua_hen = 0f;
                break;
            case 1://2000元
                if (car_value < 300000) {
                    hua_hen = 400f;
                } else if (car_value >= 300000 && car_value <= 500000) {
                    hua_hen = 585f;
                } else if (car_value > 500000) {
                    hua_hen = 850f;
                }

                break;
            case 2://3000元
                if (car_value < 300000) {
                    hua_hen = 570f;
                } else if (car_value >= 300000 && car_value <= 500000) {
                    hua_hen = 900f;
                } else if (car_value > 500000) {
                    hua_hen = 1100f;
                }

                break;
            case 3://4000元
                if (car_value < 300000) {
                    hua_hen = 760f;
                } else if (car_value >= 300000 && car_value <= 500000) {
                    hua_hen = 1170f;
                } else if (car_value > 500000) {
                    hua_hen = 1500f;
                }

                break;
            case 4://5000元
                if (car_value < 300000) {
                    hua_hen = 1140f;
                } else if (car_value >= 300000 && car_value <= 500000) {
                    hua_hen = 1780f;
                } else if (car_value > 500000) {
                    hua_hen = 2250f;
                }

                break;
            default:
                break;
        }
        // For the example in the method comment, the sum is 6335.2 before the claim factor.
        cpy_total = jiao_qiang + san_ze + che_sun + mian_pei + che_ze + wu_guo + dao_qiang + hua_hen + zi_ran + bo_li;

        // Under a year of use the factor is 1. Otherwise claimId scales the total, for example
        // 6335.2 at index 0 becomes 5384.92.
        cpy_total = BusinessRisks(cpy_total);
        // The market price is a fixed share of the adjusted quote, for example 1000 becomes 950
        // under a year of use and 900 otherwise.
        if (useTime < 12) {
            market_total = cpy_total * 95 / 100;

        } else {
            market_total = cpy_total * 90 / 100;
        }

        //显示数据
        tvJiaoqiang.setText("" + outputFormat(jiao_qiang));//交强险交费
        tvSanze.setText("" + outputFormat(san_ze))    ;//三者险交费
        tvChesun.setText("" + outputFormat(che_sun));//车损交费
        tvDaoqiang.setText("" + outputFormat(dao_qiang));//盗抢交费
        tvBoli.setText("" + outputFormat(bo_li)); //玻璃交费
        tvZiran.setText("" + outputFormat(zi_ran));//自燃
        tvMianpei.setText("" + outputFormat(mian_pei));//免赔交费
        tvWuguo.setText("" + outputFormat(wu_guo));//无过错免赔
        tvCheze.setText("" + outputFormat(che_ze));//车上人员责任险交费
        tvHuahen.setText("" + outputFormat(hua_hen));//划痕
        tvCpyPrice.setText("" + outputFormat(cpy_total));//保险公司报价
        tvMarkePrice.setText("" + outputFormat(market_total));//市场价

        // The price is parsed again from the field as a float, and useTime is sent as whole years
        // by integer division, so 30 months becomes 2. The remaining parameter is passed as null,
        // and this activity receives the callback.
        if (!isUpdateData) {
            apiManager.updateInsurance(carBrand, Float.parseFloat(etCarPric.getText().toString()),
                    useTime / 12, claimId, jiao_qiang, san_ze, che_sun, dao_qiang, bo_li, zi_ran,
                    mian_pei, wu_guo, che_ze, hua_hen, outputFormat(market_total),
                    null, this);
            isUpdateData = true;
        }


    }

    /**
     * 商业风险返回车辆的最终价格
     */
    private float BusinessRisks(float total) {
        // Returns the total scaled by the claim-history factor, which applies only once the car
        // has at least twelve months of use.
        Log.i("cqzhong","使用的月数："+useTime+"...total:"+total);
        // Multiplying by 100 and dividing by 100 leaves the value essentially unchanged, so new
        // cars get no factor.
        if (useTime < 12) {
            //使用不满一年，不乘商业风险系数
            total = total * 100f / 100f;
        } else {
            //使用一年以上，按出险情况乘商业风险系数
            switch (claimId) {
                // claimId indexes 0 to 5 give factors of 0.85, 1, 1.25, 1.5, 1.75 and 2; any other
                // index leaves the total unscaled.
                case 0://连续3年及以上未出险
                    total = total * 85f / 100f;
                    break;
                case 1://不变
                    total = total * 100f / 100;
                    break;
                case 2://上浮25%
                    total = total * 125f / 100;
                    break;
                case 3://上浮50%
                    total = total * 150f / 100;
                    break;
                case 4://上浮75%
                    total = total * 175f / 100;
                    break;
                case 5://上浮100%
                    total = total * 200f / 100;
                    break;
                default:
                    break;

            }
        }
        return total;

    }

    private float outputFormat(float f) {
        // The float is turned into its exact decimal value and rounded half-up to two places
        // before converting back, so 1234.567 shows as 1234.57.
        BigDecimal bigDecimal = new BigDecimal(f);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Opens the given activity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task
     * is brought forward and the activities above it are cleared. The right-side animations are
     * then applied.
     */
    @SuppressLint("NewApi")
    private void start(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of back, with no repeats, navigates home through start. The method
        // returns false in every case, so no key is reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            start(HomeActivity.class);
            return false;
        }

        return false;
    }

    @Override
    public void onSuccess(Map params, Object result) {
        // A finished request, whether it succeeded or failed, lets the next calculation send
        // another update. The result itself is not used.
        isUpdateData = false;
    }

    @Override
    public void onFail(Map params, ApiException e) {
        // Failure is treated the same way as success: the pending flag is cleared and nothing else
        // happens.
        isUpdateData = false;

    }


}
