/*
 * Logs a user in either by phone and password through userLogin, or through a ShareSDK platform
 * account through sdkLogin. Both paths hand the LoginResult to loginSuccess, which stores it,
 * fetches the user info and closes the calling screen with RESULT_OK. A platform login whose
 * result has no token starts BindPhoneActivity with the account bundle instead. Register and bind
 * are both started for a result, and onActivityResult passes their RESULT_OK on and closes this
 * screen too. loginSuccess is static because RegisterActivity and BindPhoneActivity finish through
 * it as well.
 */
package com.minotra.yrpiao.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 登录界面: phone and password, or a third-party account (a new one binds a phone first).
 * Register and bind finish logged in with RESULT_OK, and so does this screen then.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.phone_input)
    EditText phoneEdit;
    @Bind(R.id.pass_input)
    EditText pwdEdit;
    @Bind(R.id.forget_pass_txt)
    TextView forgetPassTxt;
    @Bind(R.id.login_btn)
    Button loginBtn;
    @Bind(R.id.register_txt)
    TextView registerTxt;
    @Bind(R.id.login_weixin)
    TextView loginWeixin;
    @Bind(R.id.login_weibo)
    TextView loginWeibo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        EventHelper.click(this, forgetPassTxt, loginBtn, registerTxt, loginWeixin, loginWeibo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass_txt:
                // The reset screen is not started for a result; after resetting, the user comes
                // back here and logs in.
                readyGo(ForgetPassActivity.class);
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.register_txt:
                // Started for a result, because a successful registration logs the user in and
                // onActivityResult must then close this screen too.
                readyGoForResult(RegisterActivity.class, Constants.REGISTER);
                break;
            case R.id.login_weixin:
                // The first argument is the ShareSDK platform name, and the second is the "type"
                // value sent to the server and on to BindPhoneActivity.
                sdkLogin("Wechat", "weixin");
                break;
            case R.id.login_weibo:
                sdkLogin("SinaWeibo", "weibo");
                break;
        }
    }

    private void login() {
        String phone = phoneEdit.getText().toString();
        if (!isEmpty(phone, "手机号码不能为空")) return;
        String pass = pwdEdit.getText().toString();
        if (!isEmpty(pass, "密码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("password", pass);
        HttpDataListener<LoginResult> listener = new HttpDataListener<LoginResult>() {
            @Override
            public void onNext(LoginResult result) {
                loginSuccess(LoginActivity.this, result);
            }
        };
        HttpRequestProxy.getInstance().userLogin(new HttpDataSubscriber<>(listener, this, false), params);
    }

    /**
     * Signs in with the platform's account; one the server knows no phone of goes on to BindPhoneActivity.
     */
    private void sdkLogin(String platformName, final String type) {
        // The listener must be set before showUser, because the platform reports every outcome
        // only through it.
        Platform platform = ShareSDK.getPlatform(this, platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                final Bundle bundle = new Bundle();
                bundle.putString("type", type);
                // Id, name and icon are read from the platform's stored account, which
                // authorization has filled by the time onComplete runs.
                bundle.putString("openid", platform.getDb().getUserId());
                bundle.putString("nickname", platform.getDb().getUserName());
                bundle.putString("avatar_url", platform.getDb().getUserIcon());
                Map<String, String> params = new TreeMap<>();
                // Null values are skipped, so an account without, for example, an icon URL sends
                // no avatar_url parameter.
                for (String key : bundle.keySet()) {
                    if (bundle.getString(key) != null) {
                        params.put(key, bundle.getString(key));
                    }
                }
                HttpDataListener<LoginResult> listener = new HttpDataListener<LoginResult>() {
                    @Override
                    public void onNext(LoginResult result) {
                        // An empty or null token means the server has no phone for this account;
                        // the same bundle then becomes BindPhoneActivity's extras.
                        if (TextUtils.isEmpty(result.getToken())) {
                            readyGoForResult(BindPhoneActivity.class, Constants.BIND_PHONE, bundle);
                        } else {
                            loginSuccess(LoginActivity.this, result);
                        }
                    }
                };
                HttpRequestProxy.getInstance().sdkLogin(new HttpDataSubscriber<>(listener, LoginActivity.this, false), params);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // Authorization errors and cancels only show a toast, and the screen stays open
                // for another try.
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
        // Passing null asks ShareSDK for the authorized user's own profile, authorizing first when
        // needed; the result arrives at the listener above.
        platform.showUser(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // register and bind leave the user logged in
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps the login on the app and saved under "already_login" (restored at the next start),
     * loads the user's details (User/info), then closes the screen with RESULT_OK.
     */
    static void loginSuccess(final BaseActivity activity, LoginResult result) {
        // The application object outlives the calling activity, which finishes once the user info
        // arrives.
        final YiruApppliction app = activity.app;
        // The login result is set on the app before anything else, so the app holds it even if
        // saving or the user-info request fails.
        app.setUserInfo(result);
        // A failed conversion or save is ignored: the login works for this run but is not restored
        // at the next start.
        try {
            SPUtils.put(activity.getApplicationContext(), "already_login", GlobalsUtil.convert(result));
        } catch (Exception e) {
        }
        Map<String, String> params = new TreeMap<>();
        params.put("token", result.getToken());
        HttpDataListener<UserInfo> listener = new HttpDataListener<UserInfo>() {
            @Override
            public void onNext(UserInfo info) {
                app.setDetailInfo(info);
                app.loadUserAddress();
                app.savePushToken();
                // The screen closes only after the user info has loaded; if that request fails,
                // the screen stays open while the app already holds the login result.
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        };
        HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber<>(listener, activity, false), params);
    }
}
