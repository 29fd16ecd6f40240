/*
 * Shows the about screen and gives its location, speaker, three phone and three contact views each
 * an AboutClickListener built with its own code, from 0 to 7. Calls go through callWithPermission,
 * which records the requested type in pendingCallType. It then either calls placeCall directly or
 * asks for CALL_PHONE through permissionLauncher, whose callback calls placeCall once the user
 * grants it. placeCall turns the recorded type into a tel: URI, starts the call and resets
 * pendingCallType on every exit. That is why the type must be stored before either path runs.
 */
package com.jalsavan.healthcheckapp.about.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.R;

import listeners.AboutClickListener;

public class AboutInfoFragment extends Fragment {

    /**
     * Carries the call type from callWithPermission across the permission dialog to placeCall; -1
     * means nothing is pending.
     */
    public int pendingCallType = -1;

    public AboutInfoFragment() {
    }

    /**
     * Created in a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires; on denial nothing runs and pendingCallType keeps its
     * value until the next callWithPermission overwrites it.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if(isGranted) {
                            placeCall();
                        }
                    }
            );


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_info, container, false);

        // Codes 0 through 7 tell the shared AboutClickListener class which view was tapped; what
        // each code does is decided inside that class.
        View.OnClickListener cl = new AboutClickListener(this, 0);
        v.findViewById(R.id.btn_location).setOnClickListener(cl);

        AboutClickListener speaker = new AboutClickListener(this, 1);
        v.findViewById(R.id.speaker_0).setOnClickListener(speaker);

        AboutClickListener callOffice = new AboutClickListener(this, 2);
        v.findViewById(R.id.call_office).setOnClickListener(callOffice);

        AboutClickListener callMobile = new AboutClickListener(this, 3);
        v.findViewById(R.id.call_mobile).setOnClickListener(callMobile);

        AboutClickListener callHrPhone = new AboutClickListener(this, 4);
        v.findViewById(R.id.call_hr_phone).setOnClickListener(callHrPhone);

        AboutClickListener yahoo = new AboutClickListener(this, 5);
        v.findViewById(R.id.contact_yahoo).setOnClickListener(yahoo);

        AboutClickListener twitter = new AboutClickListener(this, 6);
        v.findViewById(R.id.contact_twitter).setOnClickListener(twitter);

        AboutClickListener instagram = new AboutClickListener(this, 7);
        v.findViewById(R.id.contact_ins).setOnClickListener(instagram);

        return v;
    }

    /**
     * 實際執行撥號的地方
     */
    public final void placeCall() {
        Context context = getContext();

        try {
            // Returning here still runs the finally block, so a detached fragment drops the
            // pending type instead of keeping it for later.
            if (context == null) return;

            String phoneNumber = null;

            // 根據 pendingCallType 決定要撥打的電話
            switch (pendingCallType) {
                // Only 1002, 1003 and 1004 map to numbers, e.g. 1003 yields "tel:" followed by the
                // phone_mobile string; any other value, including -1, leaves phoneNumber null and
                // no activity is started.
                case 1002:
                    phoneNumber = "tel:" + context.getString(R.string.phone_office);
                    break;
                case 1003:
                    phoneNumber = "tel:" + context.getString(R.string.phone_mobile);
                    break;
                case 1004:
                    phoneNumber = "tel:" + context.getString(R.string.phone_hr);
                    break;
            }

            if (phoneNumber != null) {
                // ACTION_CALL dials at once instead of opening the dialer, which is why
                // callWithPermission checks CALL_PHONE before reaching this point.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
                // 在 Fragment 中啟動 Activity 的方法
                startActivity(callIntent);
            }

        } finally {
            // 無論成功或失敗，最後都要重置待辦事項狀態
            pendingCallType = -1;
        }
    }

    /**
     * 撥號入口
     * 檢查權限，如果有權限則直接撥號，沒有則請求權限
     *
     * @param type 要撥打的電話類型 (e.g., 1002)
     */
    public void callWithPermission(int type) {
        // 檢查 Fragment 是否已 attach
        if (getActivity() == null) return;

        // 1. 記錄下使用者想要撥打的號碼類型
        this.pendingCallType = type;

        // 2. 檢查 CALL_PHONE 權限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // 3. 沒有權限，啟動權限請求
            permissionLauncher.launch(Manifest.permission.CALL_PHONE);
        } else {
            // 4. 已經有權限，直接執行撥號
            placeCall();
        }
    }
}
