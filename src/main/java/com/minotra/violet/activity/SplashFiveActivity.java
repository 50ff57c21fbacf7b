/*
 * Launch screen that runs a 3-second countdown in tv_count alongside a 3-second fade-and-zoom of
 * the logo. When the countdown ends, or the user taps it, useAPP decides where to go. On first use
 * it shows the privacy dialog, whose consent clears the first-run flags and opens
 * MainFiveActivity. Otherwise it opens MainFiveActivity directly. The class also holds an
 * invite-code dialog checked by the server, and a device-ID path in which OaidHelper calls back
 * onIdsValid, which reports the ID through upLoadOppoInfo.
 */
package com.minotra.violet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.timer.DateUtils;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.MainFiveActivity;
import com.minotra.violet.R;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.BaseBean;
import com.minotra.violet.utils.CountDownTimerCircleUtils;
import com.minotra.violet.utils.SPUtils;
import com.minotra.violet.utils.oaid.OaidHelper;
import com.minotra.violet.widget.ConfirmAutoLinkTextViewDialog;
import com.minotra.violet.widget.ConfirmDialog;

public class SplashFiveActivity extends Activity implements Animation.AnimationListener, OaidHelper.AppIdsUpdater {
    private ImageView img_bg, img_splash_love;
    private CountDownTimerCircleUtils countDownTimerCircleUtils;
    private TextView tv_count;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_splash);
        initViews();

        //从后台被带到前台时直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    /**
     * A splash that closes before its countdown ends must not open the main screen afterwards.
     */
    @Override
    protected void onDestroy() {
        // The timer is assigned in initViews during onCreate, so it is always non-null by the time
        // this runs.
        countDownTimerCircleUtils.cancel();
        super.onDestroy();
    }

    private void initViews() {
        img_splash_love = findViewById(R.id.img_splash_love);
        tv_count = findViewById(R.id.tv_count);
        // The timer runs 3000 ms in total and ticks every 1000 ms, matching the 3000 ms animation
        // started by initAnim.
        countDownTimerCircleUtils = new CountDownTimerCircleUtils(tv_count, 3000, 1000, this, new CountDownTimerCircleUtils.OnTickListener() {
            @Override
            public void onFinish() {
                useAPP();
            }

            @Override
            public void onClick() {
                // Cancelling before calling onFinish directly runs useAPP at once. It also stops
                // the timer from finishing on its own later and calling useAPP a second time.
                countDownTimerCircleUtils.cancel();
                countDownTimerCircleUtils.onFinish();
            }
        });
        countDownTimerCircleUtils.start();
        initAnim();

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        String inviteCode = (String) SPUtils.get(this, CONFIG_COW.INVITE_CODE, "");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void initAnim() {
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.2f);
        // The logo grows to 1.2 times its size around its own centre while fading to 0.2 alpha.
        // setFillAfter keeps that final state after the animation ends.
        ScaleAnimation sa = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        as.setDuration(3000);
        as.addAnimation(aa);
        as.addAnimation(sa);
        as.setFillAfter(true);
        as.setAnimationListener(this);
        img_splash_love.startAnimation(as);
    }

    private void useAPP() {
        // ISFIRST defaults to true, so a fresh install gets the privacy dialog, and SWITCH_SUSPEND
        // is reset to false on that path.
        if ((Boolean) SPUtils.get(this, CONFIG_COW.ISFIRST, true)) {
            SPUtils.put(this, CONFIG_COW.SWITCH_SUSPEND, false);
            PrivacyPolicyDialog();
        } else {
            startActivity(new Intent(this, MainFiveActivity.class));
            finish();
        }
    }

    /**
     * 获取OAID的操作
     */
    private void Oaid() {
        OaidHelper oaidHelper = new OaidHelper(this);
        // Results arrive through onIdsValid, because this activity is passed in as the
        // AppIdsUpdater.
        oaidHelper.getDeviceIds(this, true, false, false);
    }

    private void inviteCodeDialog() {
        confirmDialog = new ConfirmDialog(this, "欢迎使用" + getResources().getString(R.string.app_name), new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String et_content) {
                RestClient.builder()
                        .setUrl("agency/validateCode")
                        .setParams("agencyCode", et_content)
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String response) {
                                BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(response, BaseBean.class);
                                // Only code 200 accepts the code. It is then stored under
                                // INVITE_CODE and useAPP is run again. Any other code shows a
                                // toast and reopens the same dialog so the user can try again.
                                if (baseBean.code == 200) {
                                    SPUtils.put(SplashFiveActivity.this, CONFIG_COW.INVITE_CODE, et_content);
                                    useAPP();
                                } else {
                                    ToastUtil.showShort(SplashFiveActivity.this, "邀请码错误，请重新输入");
                                    confirmDialog.dialogShow();
                                }
                            }
                        })
                        .build()
                        .get();
            }

            @Override
            public void onCancel() {
                // Choosing the exit button closes the splash without going on.
                finish();
            }
        }, "请填写邀请码");
        confirmDialog.setBtn_ConfirmText("确定");
        confirmDialog.setBtn_CancelText("退出");
        confirmDialog.setDisable(false);
        confirmDialog.dialogShow();
    }

    /**
     * 隐私政策提示框
     */
    private void PrivacyPolicyDialog() {
        ConfirmAutoLinkTextViewDialog autoLinkTextViewDialog = new ConfirmAutoLinkTextViewDialog(this, "感谢您信任并使用我们的APP。我们非常重视您的隐私保护和个人信息保护。依照最新法律，我们更新了用户协议与隐私政策，并根据您使用服务的具体功能对您的个人信息进行收集、使用和共享，请您仔细阅读“用户协议”与“隐私政策”和“权限使用规则”的条款内容,了解您的权力和义务。\n" +
                "点击同意即表示您已充分阅读并接受。", new ConfirmAutoLinkTextViewDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String et_content) {
                // Both flags are written before the main screen opens, so the next useAPP skips
                // this dialog.
                SPUtils.put(SplashFiveActivity.this, CONFIG_COW.ISFIRST, false);
                SPUtils.put(SplashFiveActivity.this, CONFIG_COW.IS_GUIDE_FIRST, false);
                startActivity(new Intent(SplashFiveActivity.this, MainFiveActivity.class));
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        autoLinkTextViewDialog.setBtn_CancelText("取消");
        autoLinkTextViewDialog.setBtn_ConfirmText("同意");
    }

    @Override
    public void onIdsValid(String idsString) {
        // Looper.prepare throws if the calling thread already has a looper, so this callback must
        // arrive on a thread that has none.
        Looper.prepare();
        if (TextUtils.isEmpty(idsString)) {
            // An empty ID is sent as the literal "empty", so the ouId parameter is never blank.
            upLoadOppoInfo("empty");
        } else {
            upLoadOppoInfo(idsString);
        }
    }

    private void upLoadOppoInfo(String ouId) {
        // Reports the ID together with the current time in milliseconds from DateUtils.millis,
        // plus fixed package, channel and type fields. The parsed response is not used further.
        RestClient.builder()
                .setUrl("oppo/uploadActiveData")
                .setParams("ouId", ouId)
                .setParams("timestamp", DateUtils.millis() + "")
                .setParams("pkg", "com.minotra.violet")
                .setParams("dataType", 1)
                .setParams("channel", "OPPO")
                .setParams("type", 0)
                .setParams("appType", 1)
                .setParams("ascribeType", 0)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        BaseBean bean = new GSONUtil<BaseBean>().JsonStrToObject(response, BaseBean.class);
                    }
                })
                .build()
                .get();

    }
}
