/*
 * Shows the accident-claim guide picked by the "filename" extra, with the "title" extra as its
 * heading. onCreate inflates the layout and calls initView, which reads the asset
 * doc/accident/<filename>.txt line by line. It fills mLinearlayout with numbered NumCircle
 * headings between HTML-rendered text blocks. addListener then wires the back button, whose click
 * returns to AccidentActivity.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.ui.view.NumCircle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class InsuranceClaimActivity extends Activity implements View.OnClickListener {
	private LinearLayout mLinearlayout;
	private TextView mTitle;
	private TextView mBackbtn;
	private String title;
	/**
	 * Shared by initView's read loop and its finally block, which closes it.
	 */
	private BufferedReader bf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_claim);
		initView();
		addListener();
	}

	private void initView() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		String filename = intent.getStringExtra("filename");
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);
		mBackbtn = (TextView) findViewById(R.id.backbtn);
		mLinearlayout = (LinearLayout) findViewById(R.id.linearlayout);

		try {
			bf = new BufferedReader(new InputStreamReader(getAssets().open(
					"doc/accident/" + filename + ".txt"), "utf-8"));
			String text = "";
			String temp = "";
			boolean isText = false;
			int index = 1;
			while ((text = bf.readLine()) != null) {
				// A blank line means the line after it is a numbered heading. For example, lines
				// "A", "B", "", "Step" give a text block "A<br/>B<br/>" and then circle 1 labelled
				// "Step".
				if ("".equals(text)) {
					isText = true;
				}
				if (isText) {
					if (!"".equals(temp) && temp.length() > 0) {
						TextView textView = new TextView(this);
						textView.setGravity(Gravity.LEFT);
						textView.setTextColor(Color.parseColor("#000000"));
						textView.setTextSize(13);
						textView.setText(Html.fromHtml(temp));
						textView.setPadding(5, 20, 5, 20);
						mLinearlayout.addView(textView);
						temp = "";
					}
					NumCircle mNumCircle = new NumCircle(this);
					mNumCircle.setNum(index);
					// Reads one line ahead for the heading, so that line never goes into temp.
					mNumCircle.setText(bf.readLine());
					mNumCircle.setBackgroundColor(Color.parseColor("#CBE8FF"));
					mNumCircle.setVisibility(View.VISIBLE);
					// Each heading row spans the full width and a tenth of the display height.
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT, getWindowManager()
									.getDefaultDisplay().getHeight() / 10);
					mNumCircle.setLayoutParams(params);
					mLinearlayout.addView(mNumCircle);
					index++;
					isText = false;
				} else {
					// The <br/> keeps the file's line breaks once Html.fromHtml renders the block.
					temp += text + "<br/>";
				}
			}
			// Adds the text after the last heading, which the loop only adds when another blank
			// line follows.
			if (!"".equals(temp) && temp.length() > 0) {
				TextView textView = new TextView(this);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(Color.parseColor("#000000"));
				textView.setTextSize(13);
				textView.setText(Html.fromHtml(temp));
				textView.setPadding(5, 20, 5, 20);
				mLinearlayout.addView(textView);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// bf stays null when opening the asset throws, so only a reader that was opened
				// gets closed.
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
		if (v.getId() == R.id.backbtn) {
			Intent intent = new Intent(InsuranceClaimActivity.this,
					AccidentActivity.class);
			// CLEAR_TOP reuses an AccidentActivity already in the task and drops the activities
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			InsuranceClaimActivity.this.finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
}
