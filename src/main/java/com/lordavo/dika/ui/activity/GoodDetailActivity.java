/*
 * Shows one good's detail screen and runs its buy dialog. On creation it requests the good's
 * detail using the id from the intent; when that response arrives it fills a top pager with
 * images, a middle pager with two web pages (detail and specification) and the title, sales and
 * price text. The buy button requests the good's standards, and only that response builds and
 * shows a popup with a radio option per value, generated text fields and a quantity stepper.
 * Confirming passes the good, amount and a "name:value" standard string to the pay screen. Both
 * requests use this activity as listener, and onSuccess tells them apart by the "key" entry of its
 * result map.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.cache.ImageLoader;
import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RccGoodDetail;
import com.lordavo.dika.pojo.RccGoodStandard;
import com.lordavo.dika.pojo.ViewPagerAdapter;
import com.lordavo.dika.ui.view.MyWebView;
import com.lordavo.dika.ui.view.WrapContentHeightViewPager;
import com.lordavo.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodDetailActivity extends BaseActivity implements OnClickListener, IApiListener, TextWatcher {

    // 中部那一条
    private RadioGroup rgGD;
    /**
     * Tabs over the middle pager; detail is page 0 and specification is page 1.
     */
    private RadioButton rb_detail, rb_specifi;
    private TextView txtDesc, txtPrice, txtTitle;
    private TextView back;
    private Button btnServerPhone, btnBuyNow, btnShop;

    private ImageLoader loader;

    private ViewPager midPager;
    private WrapContentHeightViewPager topPager;
    /**
     * Page views for the two pagers; updateView fills both lists before the adapters are built.
     */
    private List<View> midView, topView;
    private MyWebView detailView, specView;

    /**
     * Built in updateView, not initView, because the pages depend on the loaded detail.
     */
    private PagerAdapter midpageAdapter, toppageAdapter;
    private ImageView view1, view2, good_view, head_icon, closeBtn;

    /**
     * Rebuilt by initWindow on every standards response and shown by popupWindwShowing.
     */
    private PopupWindow selectPopupWindow;

    // 购买规则窗口
    private LinearLayout ll;
    private TextView desc, price, rgName;
    private RadioGroup rg;
    private EditText num;
    private Button sub, add;
    private Button btnCertain;

    /**
     * Good id from the "goodId" intent extra, or -1 when the extra is missing; used for both
     * requests and passed on to the pay screen.
     */
    private int goodId;
    private String head_url; // 头像URL

    /**
     * Null until the detail response arrives; the service-phone and shop buttons check it before
     * use.
     */
    private RccGoodDetail goodData;

    /**
     * Set only by the standards response; initWindow and the popup listeners read it by index.
     */
    private List<RccGoodStandard> goodStand;

    /**
     * Last radio choice as "name:value,", rebuilt on each check; empty means none is chosen.
     */
    private String standardrb = "";
    /**
     * Last accepted text-field value as "name:value,"; Buy drops its trailing comma.
     */
    private String standardedit = "";
    /**
     * Text fields of the current popup, searched by afterTextChanged to find which field changed.
     */
    private List<EditText> list = new ArrayList<>();
    /**
     * Set when any standard of type 1 is shown; it makes a typed value required before confirming.
     */
    private Boolean hasEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_good_detail);
        // The request below is sent even when the id falls back to -1.
        goodId = this.getIntent().getIntExtra("goodId", -1);
        head_url = this.getIntent().getStringExtra("head_url");
        initView();
        addListener();
        hasEdit = false;
        // onSuccess checks the "key" entry of its result map for this value to route the detail
        // response.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("key", "GetGoodDetail");
        apiManager.GetGoodDetail(goodId, requestMap, this);// 商品详情
    }

    /**
     * 初始化
     */
    private void initView() {
        loader = new ImageLoader(this);
        rgGD = (RadioGroup) findViewById(R.id.sc_gd_midRg);
        rb_detail = (RadioButton) findViewById(R.id.sc_gd_detail);
        rb_specifi = (RadioButton) findViewById(R.id.sc_gd_sepecifi);
        txtDesc = (TextView) findViewById(R.id.sc_gd_comment);
        txtPrice = (TextView) findViewById(R.id.sc_gd_price);
        txtTitle = (TextView) findViewById(R.id.sc_gd_title);

        back = (TextView) findViewById(R.id.backBtn);

        topPager = (WrapContentHeightViewPager) this.findViewById(R.id.gddetail_top_pager);

        midPager = (ViewPager) this.findViewById(R.id.gddetail_mid_pager);

        btnServerPhone = (Button) findViewById(R.id.good_serverphone);
        btnBuyNow = (Button) findViewById(R.id.good_buy_now);
        btnShop = (Button) findViewById(R.id.good_shop);

        // Both web views are inflated without a parent because updateView places them into the
        // middle pager.
        detailView = (MyWebView) getLayoutInflater().inflate(R.layout.sc_gd_detailweb, null);
        specView = (MyWebView) getLayoutInflater().inflate(R.layout.sc_gd__specifiweb, null);
        detailView.getSettings().setDomStorageEnabled(true);
        detailView.setHorizontalScrollBarEnabled(true);
        detailView.setVerticalScrollBarEnabled(true);
        detailView.getSettings().setSupportZoom(true);
        detailView.getSettings().setBuiltInZoomControls(true);
        detailView.getSettings().setJavaScriptEnabled(true); //支持js
        detailView.getSettings().setTextZoom(150); // 设置缩放
        detailView.setScrollbarFadingEnabled(true); //滚动条自动隐藏
        specView.getSettings().setDomStorageEnabled(true);

        topView = new ArrayList<View>();
        midView = new ArrayList<View>();

        // updateView clears these two entries before it adds the loaded images.
        topView.add(view1);
        topView.add(view2);
    }

    private void updateView() {
        topView.clear();
        // Detail is added first and specification second, matching the page numbers used by the
        // tab listeners.
        detailView.loadUrl(goodData.getContent_url());
        specView.loadUrl(goodData.getAttribute_url());
        midView.add(detailView);
        midView.add(specView);
        midpageAdapter = new ViewPagerAdapter(midView);
        midPager.setAdapter(midpageAdapter);

        for (int i = 0; i < goodData.getImg_list().size(); i++) {
            // Skips empty image URLs so the pager has no blank pages; Picasso fills each view
            // asynchronously.
            if (!goodData.getImg_list().get(i).isEmpty()) { // 数据不为空 才添加数据
                good_view = new ImageView(this);

                good_view = (ImageView) getLayoutInflater().inflate(R.layout.sc_gd_imageview, null);

                Picasso.with(GoodDetailActivity.this).load(goodData.getImg_list().get(i)).into(good_view);

                topView.add(good_view);
            }
        }
        toppageAdapter = new ViewPagerAdapter(topView);
        topPager.setAdapter(toppageAdapter);

        txtTitle.setText(goodData.getTitle());

        String packPrice = "";
        // Per GetPackgeStatus, status 0 means free delivery, so a price is appended only for other
        // statuses.
        if (goodData.getDelivery_status() != 0) { // 不是包邮的状态
            packPrice = ": " + goodData.getDelivery_price(); // 显示金额
        }
        // For example, sales 5, description "abc", status 1 and delivery price 10 give "销量:5  abc
        // 固定价格 : 10".
        txtDesc.setText(
                "销量"
                        + ":"
                        + goodData.getSales_volume() + "  " + goodData.getDescrition() + "   " + GetPackgeStatus(goodData.getDelivery_status()) + " "
                        + packPrice);
        txtPrice.setText("¥ " + goodData.getPrice_now());
    }

    private void addListener() {
        btnServerPhone.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        back.setOnClickListener(this);

        // These two listeners keep the tabs and the middle pager in step in both directions.
        rgGD.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sc_gd_detail:
                        midPager.setCurrentItem(0);
                        break;
                    case R.id.sc_gd_sepecifi:
                        midPager.setCurrentItem(1);
                        break;
                }
            }
        });

        midPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int id) {
                // Both buttons are cleared first so that only the button of the selected page
                // stays checked.
                rb_detail.setChecked(false);
                rb_specifi.setChecked(false);
                // 页码: 0 详情, 1 规格
                switch (id) {
                    case 0:
                        rb_detail.setChecked(true);
                        break;
                    case 1:
                        rb_specifi.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        detailView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        detailView.setWebChromeClient(webChromeCli);

        specView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Only delegates to the default, which does not create windows, so pages that open new windows
     * get none.
     */
    private WebChromeClient webChromeCli = new WebChromeClient() {

        @Override
        public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks from the last character back and returns false at the first one outside '0'..'9'
     * (48..57). For example, "123" gives true and "+86" gives false. An empty string gives true.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (i-- <= 0)
                return true;
        } while ((str.charAt(i) >= 48) && (str.charAt(i) <= 57));
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Brings the service center screen to the front and finishes this one.
                startServer(ServerCenterActivity.class);

                break;
            case R.id.good_serverphone:
                // The call starts only when the detail has loaded and the shop phone is all
                // digits; ACTION_CALL dials at once and needs the CALL_PHONE permission.
                if ((goodData != null) && (!StringUtil.isInvalid(goodData.getShop_phone())) && isNumeric(goodData.getShop_phone())) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + goodData.getShop_phone()));
                    startActivity(phoneIntent);
                } else {
                    Toast.makeText(this, "暂无服务热线...请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.good_buy_now:

                // The popup is not shown here; it is built and shown when the standards response
                // reaches onSuccess.
                Map<String, Object> requestMap = new HashMap<String, Object>();
                requestMap.put("key", "GetGoodStandard");
                apiManager.GetGoodStandard(goodId, requestMap, this);
                break;
            case R.id.good_shop:
                Intent intent = new Intent(this, GoodShopActivity.class);
                if (goodData == null) {
                    Toast.makeText(this, "暂无店铺信息...请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("shopId", goodData.getShop_id());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initWindow() {
        // Clears the choices and fields left by an earlier popup, since a new window is built for
        // each response.
        standardrb = "";
        standardedit = "";
        list.clear();

        View dialog = (View) getLayoutInflater().inflate(R.layout.sc_buyrule_window, null);
        rg = (RadioGroup) dialog.findViewById(R.id.sc_bw_rulesRg);

        ll = (LinearLayout) dialog.findViewById(R.id.buyrule_ll);// 给后来加的EDITTEXT

        desc = (TextView) dialog.findViewById(R.id.sc_bw_good_name);
        price = (TextView) dialog.findViewById(R.id.sc_bw_price);
        sub = (Button) dialog.findViewById(R.id.sc_bw_leftbtn);
        add = (Button) dialog.findViewById(R.id.sc_bw_rightbtn);
        num = (EditText) dialog.findViewById(R.id.sc_bw_num);
        head_icon = (ImageView) dialog.findViewById(R.id.sc_bw_headicon);
        closeBtn = (ImageView) dialog.findViewById(R.id.sc_bw_closeicon);
        btnCertain = (Button) dialog.findViewById(R.id.sc_bw_now);
        rgName = (TextView) dialog.findViewById(R.id.sc_bw_rg_name);

        loader.DisplayImage(head_url, head_icon, false);

        // Copies the description and price already shown on the detail screen.
        desc.setText(txtDesc.getText());
        price.setText(txtPrice.getText());

        // Listeners are attached before the options are added, so the pre-check of a single-value
        // option below already fills standardrb.
        addWindowListener();

        for (int i = 0; i < goodStand.size(); i++) {
            // Type 0 standards become radio options and type 1 standards become text fields; other
            // types are skipped.
            if (goodStand.get(i).getType() == 0) {// RadioButton
                rgName.setText(goodStand.get(i).getName() + ":");

                for (int j = 0; j < goodStand.get(i).getValues().size(); j++) {
                    RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.sc_gooddetail_radiobutton, null);
                    rb.setText(goodStand.get(i).getValues().get(j));
                    // The id is i * 100 + the value's index, set before addView, so checkedId in the
                    // group callback gives both the standard and the value (a standard has fewer
                    // than 100 values). All options share the one group, so one choice is kept.
                    rb.setId(i * 100 + j);
                    LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    layout.leftMargin = 20;
                    rg.addView(rb, layout);
                    if (goodStand.get(i).getValues().size() == 1) { // 只有一个选项 check之
                        rb.setChecked(true);
                    }
                }
            } else if (goodStand.get(i).getType() == 1) {// 输入框
                // Each text field gets its own row in the extra layout, with a label and a field.
                hasEdit = true;
                LinearLayout subll = new LinearLayout(this);
                TextView rgName = new TextView(this);
                rgName.setText(goodStand.get(i).getName() + " : ");
                rgName.setTextSize(20f);
                rgName.setTextColor(getResources().getColor(R.color.black));
                LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                layout.topMargin = 8;
                // 添加Edittext
                EditText editAble = new EditText(this);
                // The tag is this standard's index in goodStand, which afterTextChanged uses to
                // look up its name.
                editAble.setTag(i);
                editAble.setHint(goodStand.get(i).getPrompt_words());
                // The activity watches every generated field, so afterTextChanged must work out
                // which one changed.
                editAble.addTextChangedListener(this);
                list.add(editAble);

                subll.addView(rgName, layout);
                subll.addView(editAble, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                params.leftMargin = 40;
                ll.addView(subll, params);

            }
        }

        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        // The popup is full width and two thirds of the screen high (for example, 1280 px on a
        // 1920 px screen); the last argument makes it focusable so its fields can take input.
        selectPopupWindow = new PopupWindow(dialog, LayoutParams.MATCH_PARENT, height * 2 / 3, true);

        // Lets the keyboard resize the popup so the typed fields stay visible.
        selectPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        selectPopupWindow.setOutsideTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.main_bg));
        selectPopupWindow.setBackgroundDrawable(dw);

        // Every way of closing the popup goes through dismiss(), which restores the dimmed screen.
        selectPopupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Runs after any dismissal, including an outside touch, so the background alpha is always
     * reset.
     */
    class poponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            dismiss();
        }
    }

    private void addWindowListener() {
        // Quantity starts at 1 each time the popup is built.
        num.setText(String.valueOf(1));
        rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // The checked id encodes the standard and value as i * 100 + j. For example, id
                // 102 is value 2 of standard 1, which gives "name:value," with those entries.
                standardrb = "";
                standardrb = standardrb + goodStand.get(checkedId / 100).getName() + ":";
                standardrb = standardrb + goodStand.get(checkedId / 100).getValues().get(checkedId % 100) + ",";
                Log.i("RCC_DEBUG", "checkedId : " + checkedId);

            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        btnCertain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A radio choice is always needed, and a recorded text value is needed as well
                // when the popup has a text field.
                if ((standardrb.length() == 0) || (hasEdit && (standardedit.length() == 0))) { // 表示无选项参数
                    Toast.makeText(GoodDetailActivity.this, "请选择规格,填写号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Buy();
            }
        });

        sub.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Quantity text that is not a number makes both buttons do nothing, and the minus
                // button stops at 1.
                int i;
                try {
                    i = Integer.valueOf(num.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (i <= 1) {
                    return;
                } else {
                    i--;
                    num.setText(String.valueOf(i));
                }

            }
        });
        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                int i;
                try {
                    i = Integer.valueOf(num.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }

                i++;
                num.setText(String.valueOf(i));
            }
        });
    }

    /**
     * Passes the good, amount, id, head icon URL and standard string to the pay screen.
     */
    private void Buy() {
        Intent intent = new Intent(this, GoodPayActivity.class);

        // 序列化商品数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodData", goodData);
        intent.putExtras(bundle);

        int amount;
        // The quantity field is editable, so it is parsed again here and a non-number stops the
        // purchase with a hint.
        try {
            amount = Integer.valueOf(num.getText().toString()).intValue();
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("amount", amount);
        intent.putExtra("goodId", goodId);
        intent.putExtra("head_url", head_url);
        // Removes the trailing comma only from the text part. For example, "Size:L," plus
        // "No:12345678901," becomes "Size:L,No:12345678901".
        String edit = standardedit;
        if (edit.length() > 0) {
            edit = edit.substring(0, edit.length() - 1);
        }
        Log.i("RCC_DEBUG", standardrb + edit);
        intent.putExtra("standard", standardrb + edit);

        startActivity(intent);
    }

    /**
     * Both responses share this callback, and the request key decides whether the detail or the
     * standards arrived.
     */
    @Override
    public void onSuccess(final Map resultMap, final Object responseObj) {
        if ("GetGoodDetail".equals(resultMap.get("key"))) {
            goodData = (RccGoodDetail) responseObj;
            updateView();
            Log.i("RCC_DEBUG", "GetGoodDetail");

        }

        if ("GetGoodStandard".equals(resultMap.get("key"))) {
            // Building and showing the popup happen here because they need the standards list.
            goodStand = (List<RccGoodStandard>) responseObj;
            initWindow();
            popupWindwShowing();
        }

    }

    private void start(final Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Reorders an existing instance of the target to the front if one exists, then finishes this
     * screen.
     */
    private void startServer(final Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFail(final Map resultMap, final ApiException exception) {
        Toast.makeText(this, exception.GetErrMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Dims the whole activity window to 0.7 alpha and anchors the popup at the bottom centre of
     * the detail layout.
     */
    public void popupWindwShowing() {
        // 背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        selectPopupWindow.showAtLocation((View) findViewById(R.id.detail_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Restores full alpha; this is called both by the close icon and by the dismiss listener.
     */
    public void dismiss() {
        selectPopupWindow.dismiss();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * 运费状态描述
     * 0：包邮,1：固定价格,2：浮动价格
     * @param status 状态码
     * @return 描述
     */
    private String GetPackgeStatus(final int status) {
        // Codes other than 0, 1 and 2 give an empty description.
        String desc = "";
        switch (status) {
            case 0:// 包邮
                desc = "包邮";
                break;
            case 1:// 固定价格
                desc = "固定价格";
                break;
            case 2:// 浮动价格
                desc = "浮动价格";
                break;
        }
        return desc;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Finds the changed field by comparing the text of each field with s, because the Editable
        // carries no tag. If two fields hold the same text, the last one in the list wins. If none
        // matches, index 0 is used.
        int tag = 0;
        for (EditText editTextTemp : list) {
            if (editTextTemp.getText().toString().equals(s.toString())) {
                tag = (Integer) editTextTemp.getTag();
            }
        }
        // Only lengths of 11 or 13 are recorded; other lengths keep the previous value, and each
        // accepted value replaces the value of any other field.
        if ((s.length() == 11)||(s.length() == 13)) { // 长度为11或13时才记录
            standardedit = "";
            standardedit = standardedit + goodStand.get(tag).getName() + ":";
            standardedit = standardedit + s.toString() + ",";
        }
    }
}
