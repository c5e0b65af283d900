/*
 * Fragment with a switch that turns a vehicle's electronic fence on or off. onCreateView reads the
 * cached radius and requests the current fence status from the server. The first API result,
 * success or failure, is taken as that status and sets the switch, and firstIn turns false. After
 * that, each result is taken as the outcome of a command. Turning the switch opens a confirm
 * dialog: confirm sends issueFence with the radius or cancelFence, and cancel flips the switch
 * back. currentState keeps the requested state for the result toast and for undoing a failed
 * command.
 */
package com.lordavo.dika.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.ui.view.OnChangedListener;
import com.lordavo.dika.ui.view.SlipButton;

import java.util.Map;

/**
 * 电子围栏模块
 */
public class ElecfenceFragment extends Fragment implements IApiListener{
    /**
     * True until the first onSuccess or onFail; that first result is handled as the status
     * response.
     */
    private boolean firstIn=true;//是否第一次进入，第一次进入从后台获取围栏状态
    private View elecfenceView;

    /**
     * Checked state of this switch shows the fence state; it is set from the status response and
     * flipped back after a cancel or a failure.
     */
    private SlipButton btElec;//开关收发器的命令
    /**
     * Radius in metres, read once in onCreateView and sent with issueFence; this class never
     * writes it back.
     */
    private int radius;//半径
    private Dialog dialog;
    /**
     * State picked on the switch for the pending command; the cancel handler and the API callbacks
     * read it.
     */
    protected boolean currentState;//当前状态
    private Toast toast;

    public ElecfenceFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        elecfenceView = inflater.inflate(R.layout.elecfence, container, false);

        // 获取缓存的围栏半径
        SharedPreferences mPref = getActivity().getSharedPreferences("fence_radius",Context.MODE_PRIVATE);
        // Falls back to 300 when no radius has been saved, so a success toast then reports 300
        // metres.
        radius = mPref.getInt("radius",300);

        TextView back = (TextView) elecfenceView.findViewById(R.id.back_home);
        btElec = (SlipButton) elecfenceView.findViewById(R.id.elec_btn);

        // This result comes back to onSuccess or onFail while firstIn is still true.
        BaseActivity.apiManager.getFenceStatus(null,this);//实时获取围栏开启状态

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a
                // new one before this activity finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        //点击开启围栏设备按钮时调用
        btElec.SetOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(final boolean CheckState) {
                Log.i("RCC_DEBUG", "fence: " + CheckState);
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.prompts_dialog);
                TextView title = (TextView) dialog.findViewById(R.id.tishi_content);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel_bt);
                TextView confirm = (TextView) dialog.findViewById(R.id.confirm_bt);
                // The "demo" account may not send commands: it sees a notice and the switch is put
                // back.
                if (LoginActivity.loginUserName.equals("demo")) {
                    title.setText("游客账户，无此操作权限！");
                    cancel.setVisibility(View.GONE);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // 恢复原来状态
                    btElec.setNowChoose(!CheckState);
                    return;
                }

                // Saved before the dialog opens, so the buttons and the later callbacks know which
                // command was chosen.
                currentState = CheckState;
                if (CheckState) {
                    title.setText("确定向车载设备下发打开电子围栏命令吗？");
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Uses the radius read at view creation, not any later value.
                            BaseActivity.apiManager.issueFence(radius,null,ElecfenceFragment.this);//点击确定后调用，操作围栏
                        }
                    });
                } else {
                    title.setText("确定向车载设备下发关闭电子围栏命令吗？");
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            BaseActivity.apiManager.cancelFence(null,ElecfenceFragment.this);
                        }
                    });
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消操作，恢复原来状态
                        dialog.dismiss();
                        // !currentState is the state the switch had before it was turned.
                        btElec.setNowChoose(!currentState);
                    }
                });
                dialog.show();
            }
        });

        return elecfenceView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(Map params, Object reponse) {
        if(firstIn){//从后台获取围栏设置状态后,终止再次进入获取的动作
            firstIn=false;
            // The status response is an Integer: 0 means off, and any other value means on; a null
            // leaves the switch as it is.
            Integer fenceState= (Integer) reponse;
            if(fenceState!=null){
                Log.i("RCC_DEBUG","fence state: "+fenceState);
                if(fenceState==0){//关闭
                    btElec.setNowChoose(false);
                }else{//开启
                    btElec.setNowChoose(true);
                }
            }
        }else {
            // A successful command: opening shows the radius in the toast, and closing shows a
            // fixed string resource.
            if(currentState){//操作围栏成功后
                showToast("围栏下发成功，半径为"+radius+"米");
            }else {
                showToast(getString(R.string.elefence_off));
            }
        }

    }

    @Override
    public void onFail(Map params, ApiException e) {
        Log.i("RCC_DEBUG","fence fail");
        // A failed status load leaves the switch unchanged and shows no toast.
        if(firstIn){//从后台获取围栏设置状态后,终止再次进入获取的动作
            firstIn=false;
            return;
        }else{
            //操作围栏失败，提示用户
            showToast(getString(R.string.elefence_fail));

        }
        // Runs for every failed command, but not the first status load: the switch is set to
        // the opposite of currentState.
        if(currentState){//操作失败后，把按钮恢复成原来状态
            btElec.setNowChoose(false);
        }else{
            btElec.setNowChoose(true);
        }
    }


    /**
     * Each call makes a new centred Toast and replaces the toast field with it.
     */
    private void showToast(String message) {
        toast = Toast.makeText(getActivity(), message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
