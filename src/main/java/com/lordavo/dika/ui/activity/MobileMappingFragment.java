/*
 * Shows device details for the logged-in user. When the view is created, the fragment wires the
 * back button and requests device info through the static BaseActivity.apiManager, with itself as
 * listener. A non-null reply is cast to DeviceInfo and written into three text views. A null reply
 * or a failure shows a toast instead, and the back button opens HomeActivity.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.DeviceInfo;

import java.util.Map;

public class MobileMappingFragment extends Fragment implements OnClickListener, IApiListener {

    private View deviceinfoView;

    private Button btBackHome = null;
    private TextView tvData1, tvData2, tvData4;
    private DeviceInfo deviceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        deviceinfoView = inflater.inflate(R.layout.mobilemap, container, false);

        btBackHome = (Button) deviceinfoView.findViewById(R.id.equipmentinfo_backHome);
        tvData1 = (TextView) deviceinfoView.findViewById(R.id.equipmentinfo_num1);
        tvData2 = (TextView) deviceinfoView.findViewById(R.id.equipmentinfo_num2);
        tvData4 = (TextView) deviceinfoView.findViewById(R.id.equipmentinfo_num4);

        addListener();

        return deviceinfoView;
    }

    private void addListener() {
        btBackHome.setOnClickListener(this);
        // The request starts each time the view is created, so recreating the view fetches again.
        // The reply is handled in onSuccess or onFail.
        BaseActivity.apiManager.deviceInfo(null, this);
    }

    @Override
    public void onSuccess(Map aid, Object response) {
        if (null != response) {
            // The response must be a DeviceInfo, otherwise this cast throws ClassCastException.
            deviceInfo = (DeviceInfo) response;
            updateUI();
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(Map aid, ApiException e) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equipmentinfo_backHome: {
                start(HomeActivity.class);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            }
            default:
                break;
        }
    }

    private void start(Class<?> c) {
        // 启动一个新的Activity
        Intent intent = new Intent(getActivity(), c);
        // CLEAR_TOP finishes any activities above an existing HomeActivity in the task, instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void updateUI() {
        tvData1.setText(LoginActivity.loginUserName);
        // For the user name "demo", a fixed masked number is shown in place of the device's SIM
        // number. tvData1 shows the same static LoginActivity.loginUserName.
        if ("demo".equals(LoginActivity.loginUserName)) {
            tvData2.setText("1567*******");
        } else {
            tvData2.setText(deviceInfo.getSimNum());
        }
        tvData4.setText(deviceInfo.getSetupBy());
    }

}
