/*
 * Activity that shows one self-help emergency guide, chosen by the "title" and "position" intent
 * extras. It reads the asset "doc/emergency/emergency<position>.txt" as UTF-8 and fills the
 * content layout line by line. Consecutive non-empty lines are joined with <br/> into one HTML
 * TextView. Each blank line first flushes any pending text and then adds an image whose drawable
 * name is "emergency", the position and a counter from 1. The back button returns to
 * SelfHelpActivity.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavo.dika.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EmergencyActivity extends Activity implements View.OnClickListener{

    private TextView mTitle;
    private int position;
    private String title;
    private TextView mBackbtn;
    private BufferedReader bf;
    private TextView tvName;
    private LinearLayout mLinearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_emergency);
        initView();
        addListener();
    }

    private void initView() {
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        // Defaults to 0, which selects the asset emergency0.txt.
        position=intent.getIntExtra("position",0);
        String name="emergency"+position;

        mTitle= (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        mBackbtn= (TextView) findViewById(R.id.backBtn);
        tvName= (TextView) findViewById(R.id.name);

        tvName.setText(title);
        mLinearlayout= (LinearLayout)findViewById(R.id.content);

        String line;
        String value="";
        // Image counter. For position 3, the first blank line looks up drawable "emergency31" and
        // the second "emergency32".
        int x=1;
        try {
            bf = new BufferedReader(new InputStreamReader(getAssets().open("doc/emergency/" + name + ".txt"), "utf-8"));
            while ((line=bf.readLine())!=null) {
                // Every blank line adds an image, even when the line before it was blank too; only
                // the text flush is skipped when nothing is pending.
                if("".equals(line)){
                    //把文字append到linearlayout中去
                    if(!"".equals(value) && value.length()>0){
                        TextView textView = new TextView(this);
                        textView.setGravity(Gravity.LEFT);
                        textView.setTextColor(Color.parseColor("#000000"));
                        textView.setTextSize(16);
                        textView.setText(Html.fromHtml(value));
                        // The bottom padding of -20 pixels pulls the following image up toward the
                        // text.
                        textView.setPadding(0, 10,0,-20);
                        mLinearlayout.addView(textView);
                        value="";
                    }
                    //添加图片
                    ImageView imageView=new ImageView(this);
                    String resourceName="emergency"+position+x;
                    if (resourceName == null || "".equals(resourceName)) {
                        resourceName = "default_app_icon";
                    }
                    // getIdentifier returns 0 when no drawable has that name.
                    int resId = getResources().getIdentifier(resourceName, "drawable", getPackageName());

                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置图片的宽高
                    params.setMargins(0, 0, 0, 10); //左上右下
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(resId);
                    mLinearlayout.addView(imageView);
                    x++;
                }else{
                    // HTML line breaks keep the file's line layout once Html.fromHtml renders the
                    // block.
                    value+=line+"<br/>";
                }
            }
            // Flushes the text after the last blank line; this block has no image after it and no
            // padding.
            if(!"".equals(value) && value.length()>0){
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.LEFT);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTextSize(16);
                textView.setText(Html.fromHtml(value));
                mLinearlayout.addView(textView);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closes the reader whether reading finished or failed; read errors are only printed,
            // so the screen keeps the views added so far.
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void addListener() {
        mBackbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.backBtn){
            // Opens a new SelfHelpActivity and then finishes this one with the right-side slide
            // animation.
            Intent intent = new Intent(this,SelfHelpActivity.class);
            startActivity(intent);
            finish();
            this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
}
