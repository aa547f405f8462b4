package com.minotra.yrpiao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.YiruApppliction;

import butterknife.ButterKnife;

/**
 * Base of every screen: inflates getLayoutId(), binds the views, registers in AppManager, then
 * calls getInitParams(), initHeadView() and initView() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public YiruApppliction app;
    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void initView();

    public void getInitParams() {
    }

    /**
     * By default the header's back button, when the layout has one, closes the screen as the back key
     * does.
     */
    public void initHeadView() {
        View back = findViewById(R.id.head_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * A screen opened from a push or the splash ad ("push" true) may have no main screen under it:
     * closing it then opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("push", false) && !AppManager.getInstance().isRunning(MainActivity.class)) {
            readyGo(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        app = (YiruApppliction) getApplication();
        mContext = this;
        AppManager.getInstance().addActivity(this);
        getInitParams();
        initHeadView();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
    }

    public void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        startActivity(newIntent(clazz, bundle));
    }

    public void readyGo(Class<?> clazz, Bundle bundle, int flags) {
        Intent intent = newIntent(clazz, bundle);
        intent.setFlags(flags);
        startActivity(intent);
    }

    public void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    public void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        AppManager.getInstance().killActivity(this);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(newIntent(clazz, bundle), requestCode);
    }

    private Intent newIntent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public void hideSoft(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns false, after toasting message, when value is empty.
     */
    public boolean isEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setWebView(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * "180.00" gives "¥180".
     */
    public static String addPriceSymbol(String price) {
        return addPriceSymbol(price, true);
    }

    /**
     * With trimZero false the amount is kept as given, e.g. a two-decimal total "28.00" stays
     * "¥28.00".
     */
    public static String addPriceSymbol(String price, boolean trimZero) {
        if (trimZero && price != null && price.endsWith(".00")) {
            price = price.substring(0, price.length() - 3);
        }
        return "¥" + price;
    }
}
