/*
 * Hosts the app's main screen: three bottom buttons switch between a home, a personal center and a
 * settings fragment, and each fragment is created lazily on first use and then hidden and shown.
 * On creation it starts or stops push messages according to a saved switch, warns when the network
 * is down and offers an upgrade dialog when the server reports a different version. The personal
 * tab needs a logged-in user; otherwise it opens LoginActivity with request code 100 and
 * re-selects a tab from the result. The back key needs two presses within two seconds to exit.
 */
package com.st.ctb.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.st.ctb.BaseFragmentActivity;
import com.st.ctb.CTBApplication;
import com.st.ctb.R;
import com.st.ctb.db.SharedPreferenceProvider;
import com.st.ctb.fragment.HomeFragment;
import com.st.ctb.fragment.PersonalCenterFragment;
import com.st.ctb.fragment.SetFragment;
import com.st.ctb.listener.OnMCheckListener;
import com.st.ctb.push.PushUtils;
import com.st.ctb.service.DownloadService;
import com.st.ctb.util.AndroidUtils;
import com.st.ctb.util.AppUtil;
import com.st.ctb.util.DownloadApkService;
import com.st.ctb.util.StringUtil;
import com.st.ctb.util.UIUtils;
import com.st.ctb.util.Utils;
import com.st.ctb.view.MCheckImageButton;

import java.util.ArrayList;

/**
 * <p>
 * Title: 主界面<br>
 * <p>
 * Description: <br>
 * <p>
 */

public class MainActivity extends BaseFragmentActivity {

    // 底部列表
    protected ArrayList<MCheckImageButton> btnList;

    // 标题列表
    protected ArrayList<Integer> titleList;

    private LinearLayout layout_bottom;

    private ImageView img_redball;

    private Fragment currentFragment;

    // 首页碎片
    private Fragment homeFragment;

    // 个人中心碎片
    private Fragment personalFragment;

    // 设置碎片
    private Fragment setFragment;

    private Dialog dialog_update;

    /**
     * Set by the first back press and cleared two seconds later by mExitHandler; a second press
     * while it is set closes the activity.
     */
    private boolean _isPrepareExited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The switch is stored as a string, and Boolean.valueOf gives true only for "true" in any
        // case. A missing value therefore keeps push on, while any other stored value stops the
        // push service.
        if (!Boolean.valueOf(SharedPreferenceProvider.getString("switch_pushmsg", "true"))) {
            PushManager.stopWork(getApplicationContext());
        } else {
            // 百度推送
            myBaiduPushLoad();
        }

        setTitle(getString(R.string.app_name));

        initContentView();

        showHomeFragment();

        // Only shows a dialog when there is no network; the screen still loads normally.
        if (AppUtil.TestNetWork(this) != true) {
            AppUtil.showNetDialog(this);
        }
    }

    /**
     * The notification layout, its view ids and its drawable are looked up by resource name at
     * runtime, so renaming those resources silently yields id 0 instead of a compile error.
     */
    private void myBaiduPushLoad() {
        Resources resource = getResources();
        String pkgName = getPackageName();

        // Push: 以apikey的方式登录（登录类型 0），apikey取自meta-data
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
                PushUtils.getMetaValue(this, "api_key"));
        // Push: 设置自定义的通知样式，与下方 setNotificationBuilder 的第二个参数 1 对应
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(getApplicationContext(),
                resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // 消息点击后清除通知
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        // 通知声音、震动
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        // The id 1 registers this custom builder as notification style 1.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * @return void
     * @Title: initContentView
     * @Description:初始化界面
     */
    private void initContentView() {
        aQuery.find(R.id.title_btn_msg).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(PushMsgListActivity.class);
            }
        });

        titleList = new ArrayList<>();
        btnList = new ArrayList<>();
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        img_redball = (ImageView) findViewById(R.id.img_redball);

        // 添加底部按钮
        addBottomBtn();
        // 版本更新
        initUpdateVersion();
    }

    /**
     * @return void
     * @Title: addBottomBtn
     * @Description: 添加底部按钮
     */
    private void addBottomBtn() {
        // Button order fixes the title index: titleList position is type − 1, which
        // changeCheckStatus relies on. The first button starts checked to match the home fragment
        // shown from onCreate.
        MCheckImageButton cb = createBottomBtn(
                1);
        cb.setChecked(true);
        addBottomBtn(cb);
        titleList.add(R.string.bottom_btn_title1);
        // Dividers go only between buttons, so the bar's children are button, divider, button,
        // divider, button.
        addDivider();

        cb = createBottomBtn(2);
        addBottomBtn(cb);
        titleList.add(R.string.bottom_btn_title2);
        addDivider();

        cb = createBottomBtn(
                3);
        addBottomBtn(cb);
        titleList.add(R.string.bottom_btn_title3);
    }

    private void initUpdateVersion() {
        if (getApp().appinfo != null) {
            String newVersion = getApp().appinfo.getVersionno();
            String localVersion = AndroidUtils.getAppVersionName(this);
            // Versions are compared by string equality, not by order, so any difference from the
            // installed version name (for example server "1.2" against local "1.3") still shows
            // the dialog.
            if (!StringUtil.isEmpty(newVersion) && !newVersion.equals(localVersion)) {
                // The dialog is built once and reused. It is not cancelable, so it can only be
                // closed with one of its two buttons.
                if (dialog_update == null) {
                    String title = String.format("发现新版本：%s", newVersion);
                    AlertDialog.Builder builder = new AlertDialog.Builder(self());
                    builder.setMessage(getApp().appinfo.getUpgradetext());
                    builder.setTitle(title);
                    builder.setPositiveButton("马上更新", updateConfirmEvent);
                    builder.setNegativeButton("稍后再说", updateConfirmEvent);
                    builder.setCancelable(false);
                    dialog_update = builder.create();
                }
                dialog_update.show();
            }
        }
    }

    /**
     * The first call adds the fragment and later calls just show it. currentFragment is updated
     * only afterwards, because addFragment and showFragment read it to hide the previous fragment.
     */
    private void showHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            addFragment(homeFragment);
        } else {
            showFragment(homeFragment);
        }
        currentFragment = homeFragment;
    }

    /**
     * 显示设置碎片
     */
    private void showSetFragment() {
        if (setFragment == null) {
            setFragment = new SetFragment();
            addFragment(setFragment);
        } else {
            showFragment(setFragment);
        }
        currentFragment = setFragment;
    }

    /**
     * 显示个人中心碎片
     */
    private void showPersonalFragment() {
        if (personalFragment == null) {
            personalFragment = new PersonalCenterFragment();
            addFragment(personalFragment);
        } else {
            showFragment(personalFragment);
        }
        currentFragment = personalFragment;
    }

    /**
     * 显示碎片
     *
     * @param fragment
     */
    private void showFragment(Fragment fragment) {
        // Hides the previous fragment and shows the given one in a single transaction, so only one
        // tab's content is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        ft.commit();
    }

    /**
     * 添加碎片
     *
     * @param fragment
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // The new fragment is added into content_frame while the previous one is hidden but kept,
        // which preserves its state for the next showFragment.
        ft.add(R.id.content_frame, fragment);
        ft.commit();
    }

    /**
     * @return MCheckImageButton
     * @Title: createBottomBtn
     * @param: type 1 首页，2 个人中心，3 设置
     * @Description: 建立底部按钮
     */
    private MCheckImageButton createBottomBtn(int type) {
        MCheckImageButton rb = null;

        switch (type) {
            case 1:
                // The two drawables are passed to MCheckImageButton along with this context.
                rb = new MCheckImageButton(this,
                        R.drawable.bg_home_blue, R.drawable.bg_home_black);
                break;
            case 2:
                rb = new MCheckImageButton(this,
                        R.drawable.bg_personal_blue, R.drawable.bg_personal_black);
                break;
            case 3:
                rb = new MCheckImageButton(this,
                        R.drawable.bg_set_blue, R.drawable.bg_set_black);
                break;
            default:
                break;

        }

        // The tag holds the button type (1, 2 or 3). The check listener and changeCheckStatus use
        // it to tell the buttons apart.
        rb.setTag(type);
        rb.setOnMCheckListener(bottomBtnCheckListener);

        return rb;
    }

    /**
     * @return void
     * @Title: addBottomBtn
     * @param: rb
     * @Description: 添加底部按钮
     */
    private void addBottomBtn(MCheckImageButton rb) {
        btnList.add(rb);

        // Each button gets a third of the value from getWidth(), for example 1080 / 3 = 360 px,
        // and a height of 50 dp converted to pixels.
        int width = getWidth() / 3;
        int height = AppUtil.dip2px(this, 50);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);

        params.gravity = Gravity.CENTER;

        layout_bottom.addView(rb, params);
    }

    /**
     * @return void
     * @Title: addDivider
     * @Description: 增加分割线
     */
    private void addDivider() {
        View view = new View(this);
        // An opaque ARGB colour, one pixel wide and as tall as the buttons.
        view.setBackgroundColor(0xfffffafa);

        int width = 1;
        int height = AppUtil.dip2px(this, 50);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);

        layout_bottom.addView(view, params);
    }

    private OnMCheckListener bottomBtnCheckListener = new OnMCheckListener() {
        @Override
        public void checkListener(View btn, boolean checked) {
            // Works from the tag alone and ignores the checked flag, so every check event re-runs
            // the selection and fragment switch.
            int tag = (int) btn.getTag();

            changeCheckStatus(tag);
        }
    };

    /**
     * @return void
     * @Title: changeCheckStatus
     * @Description: 修改底部按钮选中状态
     */
    public void changeCheckStatus(int checkedId) {
        MCheckImageButton temp;
        int length = btnList.size();

        // Only the button whose tag matches stays checked. Its title comes from
        // titleList[checkedId − 1]; for example id 2 reads index 1, which is bottom_btn_title2.
        for (int i = 0; i < length; i++) {
            temp = btnList.get(i);

            if ((int) temp.getTag() == checkedId) {
                temp.setChecked(true);
                setTitle(getString(titleList.get(checkedId - 1)));
            } else {
                temp.setChecked(false);
            }
        }

        // Runs after the checked state and title are updated. For id 2 without login, the personal
        // button stays checked until onActivityResult re-selects a tab.
        operate(checkedId);
    }

    /**
     * @return void
     * @Title: operate
     * @param: checkedId
     * @Description: 底部按钮事件
     */
    protected void operate(int checkedId) {
        switch (checkedId) {
            case 1:
                showHomeFragment();
                break;
            case 2:
                // Without auth info, LoginActivity is opened with fromActivity 1 and request code
                // 100. LoginActivity answers RESULT_OK for that source, which onActivityResult
                // handles.
                if (CTBApplication.getAuthInfo() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromActivity", 1);
                    goActivity(LoginActivity.class, bundle, 100);
                } else {
                    showPersonalFragment();
                }
                break;
            case 3:
                showSetFragment();

                break;
            default:
                showHomeFragment();
                break;
        }
    }

    /**
     * @return void
     * @Title: onDestroy
     * @Description: 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops DownloadService together with this screen.
        stopService(new Intent(this, DownloadService.class));
    }

    /**
     * @return void
     * @Title: onKeyDown
     * @param: keyCode
     * @param: event
     * @Description:"返回键"两次退出功能实现
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed here (true is returned) so the activity is not closed by
        // default handling; other keys go to the superclass.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    public void exit() {
        // Example: the first press at time 0 sets the flag and schedules the reset for 2000 ms. A
        // second press at 1500 ms finishes the activity, while a press at 2500 ms starts the cycle
        // again.
        if (!_isPrepareExited) {
            _isPrepareExited = true;
            UIUtils.alert(getApplicationContext(), "再按一次退出程序");
            mExitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message clears the flag, and exit() only sends what = 0.
            _isPrepareExited = false;
        }
    };

    private DialogInterface.OnClickListener updateConfirmEvent = new DialogInterface.OnClickListener() {

        /**
         * onClick @Title: onClick @param: dialog @param: which @Description:
         * 更新对话框按钮点击事件
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Only the positive button starts the download, and only when the app info has a
                // non-empty download address. The service reads the URL under this same extra key.
                case DialogInterface.BUTTON_POSITIVE:
                    if (!StringUtil.isEmpty(getApp().appinfo.getDownaddress())) {
                        Intent intent = new Intent(self(), DownloadApkService.class);
                        intent.putExtra("DownloadApkService.SERVICE_EXTRA_DOWNLOAD_URL",
                                Utils.getPath(getApp().appinfo.getDownaddress()));
                        startService(intent);
                    }
                    break;
                default:
                    break;
            }
            // Both buttons end here, so the cached dialog is dismissed whichever is chosen.
            dialog_update.dismiss();
        }
    };

    /**
     * @return void
     * @Title: onActivityResult
     * @Description: 登录界面返回后切换底部按钮
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Request 100 comes from operate(2). On RESULT_OK the personal tab is selected again
            // and now finds auth info; otherwise the home tab is re-selected so the checked button
            // matches the visible fragment.
            case 100:
                if (resultCode == RESULT_OK) {
                    changeCheckStatus(2);
                } else {
                    changeCheckStatus(1);
                }
                break;
            default:
                break;

        }
    }

    /**
     * A true flag selects the personal tab, which opens login again if no auth info is set; false
     * returns to home.
     */
    public void showByLogin(boolean flag) {
        if (flag) {
            changeCheckStatus(2);
        } else {
            changeCheckStatus(1);
        }
    }

    public void showRedBall(int state) {
        // Only state 1 changes anything, and it only shows the red ball; other values leave its
        // visibility unchanged.
        if (state == 1) {
            img_redball.setVisibility(View.VISIBLE);
        }
    }

}
