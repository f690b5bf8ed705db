/*
 * First voiceprint step: shows a tip text and a start button, and on each click asks the privacy
 * permission guard about the microphone. If the permission is granted, it has the parent
 * VoicePrintVerifyFragment's orderGoing show a new VoicePrintSubFragment2. Otherwise it requests
 * the permission, and permissionCallback either advances the same way or shows a dialog that opens
 * the detail settings. onAttach captures the parent, and onViewCreated and onClick depend on it.
 */
package com.meituan.android.yoda.fragment.voiceprint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.privacy.interfaces.MainThreadPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.util.MessageUtil;
import com.meituan.android.yoda.util.OpenDetailPageUtil;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseTextView;

@SuppressLint("NewApi")
public class VoicePrintSubFragment1 extends Fragment implements View.OnClickListener {

    /**
     * newInstance writes these Bundle keys and onCreate reads them, so renaming only one side
     * loses the arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "VoicePrintSubFragment1";
    /**
     * Custom tip text; when it is null or empty, onViewCreated falls back to the default string
     * resource.
     */
    private String firstParam;
    private String secondParam;

    private BaseButton startButton;
    /**
     * Set in onAttach from the parent fragment; it stays null before that, and onViewCreated and
     * onClick dereference it.
     */
    private VoicePrintVerifyFragment verifyFragment;
    /**
     * Built once per instance and reused for every requestPermission call made from onClick.
     */
    private MainThreadPermissionCallback permissionCallback;
    private BaseTextView tipsView;
    /**
     * Static accessor the anonymous permission callback uses to reach verifyFragment.
     */
    public static VoicePrintVerifyFragment getVerifyFragment(VoicePrintSubFragment1 fragment) {
        return fragment.verifyFragment;
    }

    public VoicePrintSubFragment1() {
        permissionCallback = new MainThreadPermissionCallback() {
            @Override
            public void onResult(String s, int i) {
                // Same rule as onClick: only a value above 0 counts as granted, so 0 and negative
                // results take this branch and re-check the status.
                if (i <= 0) {
                    int permission = Privacy.createPermissionGuard().checkPermission(VoicePrintSubFragment1.this.getContext(), "Microphone", "jcyf-0268d593bb3f5183");
                    // A status of -7 returns right after its dialog; any other non-positive status
                    // reaches the identical dialog block below.
                    if (permission == -7) {
                        try {
                            String dialogsTitle = MessageUtil.getString(R.string.yoda_face_verify_permission_request_title);
                            String dialogsContent = MessageUtil.getString(R.string.yoda_voice_verify_permission_request_message);
                            String positiveBtnText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_positive_text);
                            String negetiveBtnText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_negative_text);
                            OpenDetailPageUtil.showOpenDetailDialog(getActivity(), dialogsTitle, dialogsContent, positiveBtnText, negetiveBtnText);
                        } catch (Exception e1) {
                            // If loading the strings or showing the dialog throws, a plain message
                            // with the same permission text is shown instead; getActivity() must
                            // be non-null here.
                            MessageUtil.showMessage(getActivity(), getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                        }
                        return;
                    }
                    //显示请求权限 的界面
                    try {
                        String dialogsTitle = MessageUtil.getString(R.string.yoda_face_verify_permission_request_title);
                        String dialogsContent = MessageUtil.getString(R.string.yoda_voice_verify_permission_request_message);
                        String positiveBtnText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_positive_text);
                        String negetiveBtnText = MessageUtil.getString(R.string.yoda_face_verify_permission_request_negative_text);
                        OpenDetailPageUtil.showOpenDetailDialog(getActivity(), dialogsTitle, dialogsContent, positiveBtnText, negetiveBtnText);
                    } catch (Exception e1) {
                        MessageUtil.showMessage(getActivity(), getActivity().getString(R.string.yoda_voice_verify_permission_request_message));
                    }
                } else {
                    //如果已经有了权限，那么启动录音程序
                    VoicePrintSubFragment2 subFragment2 = new VoicePrintSubFragment2();
                    // Granted: the parent's orderGoing replaces this step with a fresh recording
                    // fragment tagged "voice_fragment2".
                    VoicePrintSubFragment1.getVerifyFragment(VoicePrintSubFragment1.this).orderGoing.showFragment(subFragment2, "voice_fragment2");
                    return;

                }
            }
        };
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VoicePrintSubFragment1.
     */
    public static VoicePrintSubFragment1 newInstance(String param1, String param2) {
        // Either parameter may be null; onCreate copies them back out of the arguments.
        VoicePrintSubFragment1 fragment = new VoicePrintSubFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-arg constructor has no arguments, so both params stay null
        // and the default tip is used.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_voice_print_sub_fragment1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startButton = (BaseButton) view.findViewById(R.id.btn_start_verify);
        tipsView = (BaseTextView) view.findViewById(R.id.tips);

        // For example, a firstParam of "" shows yoda_voice_verify_tips1; if getContext() is null,
        // the text from the layout is kept.
        if (!TextUtils.isEmpty(firstParam)) {
            tipsView.setText(firstParam);
        } else {
            if(getContext() != null) {
                String tipsString = MessageUtil.getString(R.string.yoda_voice_verify_tips1);
                tipsView.setText(tipsString);
            }
        }
        startButton.setOnClickListener(this);
        // Registers the choose-other-type view with the parent, passing the shared listener whose
        // onEvent only logs.
        verifyFragment.setupViewEvent(view, R.id.yoda_voiceprint_choose_other_type, null, VoicePrintEventListener.getInstance());
    }

    /**
     * Static so that VoicePrintEventListener can call it without holding this fragment.
     */
    public static void logEvent() {
        Log.d(TAG, "onEvent: ");
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获得父 fragment
        verifyFragment = (VoicePrintVerifyFragment) getParentFragment();
    }

    @Override
    public void onClick(View view) {
        // Checked again on every click, so a permission revoked after an earlier grant is
        // requested again.
        int permission = Privacy.createPermissionGuard().checkPermission(getContext(), "Microphone", "jcyf-0268d593bb3f5183");
        if(permission > 0){
            VoicePrintSubFragment2 subFragment2 = new VoicePrintSubFragment2();
            // Each granted click creates a new VoicePrintSubFragment2 rather than reusing one.
            verifyFragment.orderGoing.showFragment(subFragment2, "voice_fragment2");
        }
        else {
        // The result is delivered to permissionCallback, which repeats the check and decides
        // between advancing and showing the dialog.
        Privacy.createPermissionGuard().requestPermission(getActivity(),
                "Microphone", "jcyf-0268d593bb3f5183", permissionCallback);
        }
    }

    /**
     * Left empty; the requests made in onClick report back through permissionCallback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

}
