/*
 * Shows the membership purchase screen. onBindView builds the views, fetches the plan list from
 * rights/list into data, and shows a member count stored per day in SPUtils. Tapping a plan sets
 * memberEquityId and payPrice, and the two pay rows switch the type field. The activation-code
 * button, once a plan is set and the agreement box is ticked, opens a selector that sets type and
 * calls startPay, which posts payment/createPayment and hands the returned data to WxPay or to the
 * Alipay PayTask, whose result returns through mHandler. A successful payment, or an activation
 * result delivered to onFragmentResult, ends in CopyWechatDialog.
 */
package com.minotra.violet.page.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.timer.DateUtils;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.activity.WebFiveActivity;
import com.minotra.violet.adapter.MemberTypeAdapter;
import com.minotra.violet.alipay.PayResult;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.DataStringBean;
import com.minotra.violet.model.MemberListBean;
import com.minotra.violet.utils.CommonUtils;
import com.minotra.violet.utils.DensityUtil;
import com.minotra.violet.utils.SPUtils;
import com.minotra.violet.widget.AutoLinkStyleTextView;
import com.minotra.violet.widget.ModelDialog;
import com.minotra.violet.widget.MyRecyclerView;
import com.minotra.violet.widget.PaySelectorDailog;
import com.minotra.violet.widget.PaySuccessDialog;
import com.minotra.violet.wxpay.WxPay;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 开通会员
 */
public class OpenVipFragment extends RainBowDelagate implements View.OnClickListener {

    private MyRecyclerView recyclerView;
    private RelativeLayout payorderAlipayRl;
    private RelativeLayout payorderWechatRl;
    private AutoLinkStyleTextView tv_agree;
    private Button btOpen, bt_activation_code;
    private LinearLayout lt_vip_function, ltContent;
    private TextView tv_member_explain, tv_open_member_num;
    private ImageView imgVipLogo, img_vip_function, img_back, imgAlipay, imgWechat, zfbIv, wxIv;
    private CheckBox cb;

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string from the
     * payment thread, and SDK_CHECK_FLAG shows msg.obj as an account-check result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Plan list given to MemberTypeAdapter; getMemberList empties and refills it after each
     * successful response.
     */
    private List<MemberListBean> data = new ArrayList<>();
    private MemberTypeAdapter memberTypeAdapter;

    private int type = 1;//pay type;1 wxPay;2 aliPay
    /**
     * Price of the selected plan; PayDialog is the only shown code that reads it.
     */
    private double payPrice;
    /**
     * Sent as id to createPayment. It stays null until the list loads or a plan is tapped, and
     * while it is empty the activation button only shows the choose-a-plan toast.
     */
    private String memberEquityId;//会员权益Id

    /**
     * Binds the agreement checkbox and its styled link text. onClick reads the checkbox before any
     * payment starts, and tapping the link opens the member agreement in WebFiveActivity.
     */
    private void initCheckBox(View view) {
        tv_agree = view.findViewById(R.id.tv_agree);
        cb = view.findViewById(R.id.cb);

        tv_agree.addStyle();
        tv_agree.setOnClickCallBack(new AutoLinkStyleTextView.ClickCallBack() {
            @Override
            public void onClick(int extra) {
                WebFiveActivity.Launch(getActivity(),"https://docs.example/index/news/index?id=50","会员协议");
            }

        });
    }

    /**
     * Creates the fragment with an empty argument bundle; no argument is read by the code here.
     */
    public static OpenVipFragment newInstance() {
        Bundle args = new Bundle();
        OpenVipFragment fragment = new OpenVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_open_member;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        setTopbar(rootView, "我的特权");
        initCheckBox(rootView);
        //请求网络
        getMemberList();
        //组件初始化
        assignViews(rootView);
        //点击
        onClickListener();
        memberTypeAdapter = new MemberTypeAdapter(data);
        recyclerView.setAdapter(memberTypeAdapter);
        // Nested scrolling is turned off so the plan list moves with its enclosing layout instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        memberTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped row in the adapter and copies that plan's id and price into the
                // fields that startPay and PayDialog read.
                memberTypeAdapter.setItemChecked(position);
                memberEquityId = memberTypeAdapter.getData().get(position).id;
                payPrice = memberTypeAdapter.getData().get(position).price;
            }
        });

        // The count is keyed by today's date plus "member", so each calendar day has its own
        // value. A stored 0 means none exists for today, so a count from 100 to 10099 is drawn at
        // random and saved. For example, Math.random() returning 0.5 gives 5100, and that number
        // is shown for the rest of the day.
        int member = (int) SPUtils.get(_mActivity, DateUtils.getCurDateStr("yyyy-MM-dd") + "member", 0);
        if (member == 0) {
            member = (int) (Math.random() * 10000 + 100);
            SPUtils.put(_mActivity, DateUtils.getCurDateStr("yyyy-MM-dd") + "member", member);
        }
        String s = "已有<font color=" + "'#FF6BA4'>" + member + "</font>人开通恋爱聊天话术会员，带你聊妹带你飞";
        // Html.fromHtml renders the font tag, so only the number appears in the pink color.
        Spanned spanned = Html.fromHtml(s);
        tv_open_member_num.setText(spanned);

    }


    private void onClickListener() {
        payorderAlipayRl.setOnClickListener(this);
        payorderWechatRl.setOnClickListener(this);
        btOpen.setOnClickListener(this);
        bt_activation_code.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }


    private void assignViews(View view) {
        img_back = view.findViewById(R.id.img_back);
        lt_vip_function = view.findViewById(R.id.lt_vip_function);
        ltContent = view.findViewById(R.id.lt_content);
        imgVipLogo = view.findViewById(R.id.img_vip_logo);
        img_vip_function = view.findViewById(R.id.img_vip_function);
        recyclerView = view.findViewById(R.id.recyclerView);
        payorderAlipayRl = view.findViewById(R.id.payorder_alipay_rl);
        imgAlipay = view.findViewById(R.id.img_alipay);
        zfbIv = view.findViewById(R.id.zfb_iv);
        payorderWechatRl = view.findViewById(R.id.payorder_wechat_rl);
        imgWechat = view.findViewById(R.id.img_wechat);
        wxIv = view.findViewById(R.id.wx_iv);
        btOpen = view.findViewById(R.id.bt_open);
        tv_member_explain = view.findViewById(R.id.tv_member_explain);
        bt_activation_code = view.findViewById(R.id.bt_activation_code);
        tv_open_member_num = view.findViewById(R.id.tv_open_member_num);

        // Gives the function banner a 750:500 width-to-height ratio. On a 1080-pixel-wide screen
        // the height is 1080*500/750 = 720. The multiply comes before the integer divide so the
        // ratio is not truncated to zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth(getContext()) * 500 / 750);
        lt_vip_function.setLayoutParams(params);
    }

    //-----------------------data-------------------------
    private void getMemberList() {
        // GET with bannelVersionNum. The result is applied only when parsing succeeds and code is
        // 200; otherwise the list and the current selection stay unchanged.
        RestClient.builder()
                .setUrl("rights/list")
                .setParams("bannelVersionNum", CONFIG_COW.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MemberListBean memberListBean = new GSONUtil<MemberListBean>().JsonStrToObject(response, MemberListBean.class);
                        if (memberListBean != null && memberListBean.code == 200) {
                            // removeAll(data) empties the list before the new plans are added, so
                            // repeated loads don't duplicate rows. The first plan becomes the
                            // default selection, and an empty response leaves the earlier
                            // selection in place.
                            data.removeAll(data);
                            data.addAll(memberListBean.data);
                            if (data.size() > 0) {
                                memberEquityId = data.get(0).id;
                                payPrice = data.get(0).price;
                            }
                            memberTypeAdapter.setIntData();
                            memberTypeAdapter.notifyDataSetChanged();
                        }
                    }

                })
                .build()
                .get();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payorder_wechat_rl: {
                // The pay rows only swap the two indicator images and the type value, and do
                // nothing when the tapped method is already selected. type starts at 1, which is
                // WeChat.
                if (type != 1) {
                    wxIv.setImageResource(R.drawable.setting_select_red);
                    zfbIv.setImageResource(R.drawable.setting_default_black);
                    type = 1;
                }
            }
            break;
            case R.id.payorder_alipay_rl: {
                if (type != 2) {
                    wxIv.setImageResource(R.drawable.setting_default_black);
                    zfbIv.setImageResource(R.drawable.setting_select_red);
                    type = 2;
                }
            }
            break;
            // Checks for a selected plan first, then for the ticked agreement. The selector's
            // choice overwrites type just before startPay, so the method chosen earlier on the
            // page rows does not decide this payment.
            case R.id.bt_activation_code:
                if (!TextUtils.isEmpty(memberEquityId)) {
                    if (cb.isChecked()) {
                        new PaySelectorDailog(_mActivity, new PaySelectorDailog.OnDialogPayTypeSelect() {
                            @Override
                            public void onWxPay() {
                                type = 1;
                                startPay();
                            }

                            @Override
                            public void onAliPay() {
                                type = 2;
                                startPay();
                            }
                        });
                    } else {
                        ToastUtil.showShort(_mActivity, "请同意会员协议");
                    }


                } else {
                    ToastUtil.showShort(_mActivity, "请选择会员权益");
                }
                break;
            case R.id.img_back:
                pop();
                break;
        }
    }

    private void startPay() {
        // Without a stored login token, nothing is posted: a toast is shown and LoginViewFragment
        // is opened instead.
        String token = (String) SPUtils.get(_mActivity, CONFIG_COW.TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            // Posts the plan id, type as payType, orderType 1 and the channel string, with a
            // loading view. type is read again in the callback, so its value when the response
            // arrives picks the payment SDK.
            RestClient.builder()
                    .setUrl("payment/createPayment")
                    .setParams("token", token)
                    .setParams("id", memberEquityId)
                    .setParams("payType", type)
                    .setParams("orderType", 1)
                    .setParams("channelName", getString(R.string.channel))
                    .setParams("bannelVersionNum", CONFIG_COW.BANNELVERSIONNUM)
                    .setLoadingView(_mActivity)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            DataStringBean dataStringBean = new GSONUtil<DataStringBean>().JsonStrToObject(response, DataStringBean.class);
                            if (dataStringBean != null && dataStringBean.code == 200) {
                                // With type 1, data is treated as the WeChat order for WxPay; with
                                // type 2, it is the Alipay order string. Any other type does
                                // nothing.
                                if (type == 1) {
                                    WxPay wXPay = new WxPay(_mActivity, dataStringBean.data, new WxPay.OnWxPayListener() {
                                        @Override
                                        public void onSuccess() {
                                            ToastUtil.showShort(_mActivity, "支付成功");
                                            // Argument 2 gives the dialog its purchase title
                                            // rather than the activation title.
                                            CopyWechatDialog(2);
                                        }

                                        @Override
                                        public void onFailed(String error) {
                                            // Shows the SDK's error text when one is given,
                                            // otherwise a generic failure message.
                                            if (!TextUtils.isEmpty(error)) {
                                                ToastUtil.show(_mActivity, error, 500);
                                            } else {
                                                ToastUtil.show(_mActivity, "支付失败", 500);
                                            }
                                        }
                                    });
                                    wXPay.sendPayReq();
                                } else if (type == 2) {
                                    aliPay(dataStringBean.data);
                                }
                            } else if (dataStringBean != null) {
                                // For a non-200 code, this fragment and the code go to
                                // CommonUtils.LogOut, then the server message is shown. A response
                                // that fails to parse produces no feedback.
                                CommonUtils.LogOut(OpenVipFragment.this, dataStringBean.code);
                                ToastUtil.showShort(_mActivity, dataStringBean.message);
                            }
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(_mActivity, "尚未登录，请登录后购买");
            _mActivity.start(LoginViewFragment.newInstance());
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is then sent to mHandler as SDK_PAY_FLAG, and the toasts and pop run on the handler's
     * thread rather than the worker.
     */
    private void aliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the result string. Status 9000 leads to the success toast
                    // and dialog; 8000 shows a "result being confirmed" toast and closes the page;
                    // every other status, including null, is reported as a failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        CopyWechatDialog(2);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(_mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        pop();
                    } else {
                        Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(_mActivity, "账户检验结果：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The type parameter shadows the field: 1 sets the activation title, 2 the purchase title, and
     * other values leave the dialog's own title. The dialog is built only when a WeChat id is
     * stored; with none, nothing happens and the page stays open.
     */
    private void CopyWechatDialog(int type) {
        String wechat = (String) SPUtils.get(getActivity(), CONFIG_COW.WECHAT, "");
        String msg = (String) SPUtils.get(getActivity(), CONFIG_COW.PAY_SUCCESS_MSG, "");
        if (!TextUtils.isEmpty(wechat)) {
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(getActivity(), "添加导师微信：" + wechat + "，免费为你情感答疑。", new PaySuccessDialog.OnConfirmClickListener() {
                @Override
                public void onConfirm(String text) {
                    // Confirm copies the stored id and closes the page; cancel closes it as well.
                    CommonUtils.copy(wechat);
                    ToastUtil.showShort(getActivity(), "复制成功");
                    pop();
                }

                @Override
                public void onCancel() {
                    pop();
                }
            });
            paySuccessDialog.setBtn_ConfirmText("复制微信号");
            if (type == 1) {
                paySuccessDialog.setTitle("会员激活成功");
            } else if (type == 2) {
                paySuccessDialog.setTitle("会员开通成功");
            }
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request 100 with result 200 counts as a completed activation and leads to the
        // activation-titled dialog.
        if (requestCode == 100 && resultCode == 200) {
            //激活会员
            CopyWechatDialog(1);
        }
    }

    //支付选择弹框
    private void PayDialog() {
        // Shows the current payPrice as concatenated. For example, 68.0 reads 应付：￥68.0. Both rows
        // in this dialog use this fragment's onClick, which matches them by the same ids as the
        // page rows, so tapping them only switches type.
        final ModelDialog modelDialog = new ModelDialog(getActivity(), R.layout.layout_pay_dialog, R.style.normal_theme_dialog);
        RelativeLayout payorder_wechat_rl = modelDialog.findViewById(R.id.payorder_wechat_rl);
        RelativeLayout payorder_alipay_rl = modelDialog.findViewById(R.id.payorder_alipay_rl);
        TextView tv_pay_price = modelDialog.findViewById(R.id.tv_pay_price);
        tv_pay_price.setText("应付：￥" + payPrice);

        payorder_alipay_rl.setOnClickListener(this);
        payorder_wechat_rl.setOnClickListener(this);
        modelDialog.show();
    }
}
