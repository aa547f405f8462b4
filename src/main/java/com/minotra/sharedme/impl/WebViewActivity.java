/*
 * Hosts a web page in a WebView and bridges it to the app: onCreate loads the intent's address,
 * and the WebViewClient passes each navigation to onHandleUrl, which treats URLs with the objc
 * scheme as commands rather than pages. Those commands can send the logged-in user's data back to
 * a page script, open native detail screens, show a text bar or a dialog, and every answer returns
 * through callJSMethod as a javascript: URL. User data is handed over only while the current
 * page's host equals mTrustedHost, which only webLoadUrl sets. The text bar keeps its script
 * callback name in the bar's view tag from showEditBar until the send action. Back navigation
 * steps through web history before it closes the activity.
 */
package com.minotra.sharedme.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.usercenter.LoginAct;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.yrpiao.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes read by handleMessage: MESSAGE_BACK steps back in web history and MESSAGE_EXIT
     * finishes the activity.
     */
    private static final int MESSAGE_BACK = 0;
    private static final int MESSAGE_EXIT = 1;

    protected WebView mWebView;

    public static final String URL_TAG = "url";
    public static final String TITLE_TAG = "title";

    private EditText mEditText;
    private View mEditLayout;
    private Button mSendBtn;
    /**
     * The text field's original input type, saved so showEditBar can restore it after hideEditBar
     * sets it to 0.
     */
    private int mEditInputType;
    /**
     * The pending wait for a login started by a userstatus command; only one is registered at a
     * time, and onDestroy unregisters it.
     */
    private LoginStateManager.LonginListener mLoginListener;
    // The host that webLoadUrl gave the user's id and token to; only its pages get the user status.
    private String mTrustedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.act_webview);

        // The address is loaded exactly as given, without the query parameters that webLoadUrl
        // appends and without setting mTrustedHost.
        String url = getIntent().getStringExtra(URL_TAG);

        // The handler and views must exist before loadUrl, because mWebView stays null until
        // initView has run.
        initHandler();
        initView();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        setTitle(getIntent().getStringExtra(TITLE_TAG));
    }

    private void initView() {
        btnLeft.setOnClickListener(this);
        
        mWebView = (WebView) findViewById(R.id.webView);

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Starts at 100% scale with a transparent background, so the layout behind the WebView
        // shows until the page paints.
        mWebView.setInitialScale(100);
        mWebView.setBackgroundColor(0x00000000);

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Cache and history are cleared on every creation, so back navigation never reaches pages
        // from an earlier session.
        mWebView.clearCache(true);
        mWebView.clearHistory();

        WebViewClient mWebClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.v("NLoadAct  WebView shouldOverrideUrlLoading url : " + url);

                // Returning true keeps the WebView from navigating to an objc: command URL; any
                // other URL falls through to the default client, which returns false and loads the
                // page in place.
                boolean isHandle = false;
                if (!onHandleUrl(url)) {
                    setWebTitle(url);
                    isHandle = super.shouldOverrideUrlLoading(view, url);
                } else {
                    isHandle = true;
                }

                return isHandle;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.v("NLoadAct  WebView WebClient onReceivedError errorCode : " + errorCode);
                Logger.v("NLoadAct  WebView WebClient onReceivedError description : " + description);
                Logger.v("NLoadAct  WebView WebClient onReceivedError failingUrl : " + failingUrl);
                
                // Any load error, including one for a single sub-resource, is shown to the user
                // with its numeric code and description.
                showToast("errorCode : "+errorCode+"  "+description);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.v("NLoadAct  WebView WebClient onPageStarted url : " + url);

                setWebTitle(url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.v("NLoadAct  WebView WebClient onPageFinished url : " + url);

                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.v("NLoadAct  WebView WebClient onLoadResource url : " + url);

                super.onLoadResource(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                Logger.v("NLoadAct  WebView WebClient onFormResubmission dontResend : " + dontResend.toString());
                Logger.v("NLoadAct  WebView WebClient onFormResubmission resend : " + resend.toString());

                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                Logger.v("NLoadAct  WebView WebClient doUpdateVisitedHistory url : " + url + " isReload : " + isReload);

                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Logger.v("NLoadAct  WebView WebClient onReceivedHttpAuthRequest host : " + host + " realm : " + realm);

                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                Logger.v("NLoadAct  WebView WebClient onScaleChanged oldScale : " + oldScale + " newScale : " + newScale);

                super.onScaleChanged(view, oldScale, newScale);
            }
        };
        mWebView.setWebViewClient(mWebClient);

        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.v("NLoadAct  WebView WebChromeClient newProgress : " + newProgress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                    JsPromptResult result) {
                Logger.v("NLoadAct  WebView WebChromeClient onJsPrompt url : " + url + " message : " + message + " defaultValue : " + defaultValue);

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                Logger.v("NLoadAct  WebView WebChromeClient onJsBeforeUnload url : " + url + " message : " + message);

                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                Logger.v("NLoadAct  WebView WebChromeClient getDefaultVideoPoster");

                return super.getDefaultVideoPoster();
            }

            @Override
            public View getVideoLoadingProgressView() {
                Logger.v("NLoadAct  WebView WebChromeClient getVideoLoadingProgressView");

                return super.getVideoLoadingProgressView();
            }

            @Override
            public void getVisitedHistory(ValueCallback<String[]> callback) {
                Logger.v("NLoadAct  WebView WebChromeClient getVisitedHistory callback : " + callback);

                super.getVisitedHistory(callback);
            }

            @Override
            public void onHideCustomView() {
                Logger.v("NLoadAct  WebView WebChromeClient onHideCustomView");

                super.onHideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Logger.v("NLoadAct  WebView WebChromeClient onGeolocationPermissionsShowPrompt origin : " + origin + " callback" + callback);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                Logger.v("NLoadAct  WebView WebChromeClient onGeolocationPermissionsHidePrompt");

                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty page title is ignored, so the title from the intent stays in place.
                if(!TextUtils.isEmpty(title)){
                    setTitle(title);
                }
                Logger.v("NLoadAct  WebView WebChromeClient onReceivedTitle title : " + title);

                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                Logger.v("NLoadAct  WebView WebChromeClient onReceivedIcon");

                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                Logger.v("NLoadAct  WebView WebChromeClient onReceivedTouchIconUrl url : " + url + " precomposed : " + precomposed);
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Logger.v("NLoadAct  WebView WebChromeClient onShowCustomView callback : " + callback);

                super.onShowCustomView(view, callback);
            }

            @Override
            public void onRequestFocus(WebView view) {
                Logger.v("NLoadAct  WebView WebChromeClient onRequestFocus");

                super.onRequestFocus(view);
            }

        };
        mWebView.setWebChromeClient(mWebChromeClient);

        //键盘栏
        mEditLayout = findViewById(R.id.edit_layout);
        mEditText = (EditText) mEditLayout.findViewById(R.id.edit_text);
        // Read before any hideEditBar call, so it holds the layout's own input type.
        mEditInputType = mEditText.getInputType();
        mSendBtn = (Button) mEditLayout.findViewById(R.id.edit_send);

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter sends, so one press calls the script once;
                // unlike the send button, Enter leaves the bar open.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable text = mEditText.getEditableText();
                    if (null != text) {
                        // The callback name is the tag that showEditBar stored; the text is quoted
                        // by toJsString before it goes into the script call.
                        callJSMethod((String) mEditLayout.getTag(), toJsString(text.toString()));
                        return true;
                    }
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button disabled while the field is empty.
                if (TextUtils.isEmpty(s.toString())) {
                    mSendBtn.setEnabled(false);
                } else {
                    if (!mSendBtn.isEnabled()) {
                        mSendBtn.setEnabled(true);
                    }
                }
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = mEditText.getEditableText();
                // Sends the text, then hides the bar; a null editable only shows a toast and keeps
                // the bar open.
                if (null != text) {
                    callJSMethod((String) mEditLayout.getTag(), toJsString(text.toString()));
                    hideEditBar();
                } else {
                    showToast("为空");
                }
            }
        });
    }

    // Wraps user text as a single-quoted JavaScript string literal
    private static String toJsString(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
    }

    private void initHandler() {
        // The Handler is created on the thread running onCreate, so messages are handled on the
        // main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                boolean isHandle = WebViewActivity.this.handleMessage(msg);

                if (!isHandle) {
                    super.handleMessage(msg);
                }
            }
        };
    }

    protected Handler mHandler;

    /**
     * Maps message codes to web navigation or closing the activity; any other code does nothing.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_BACK:
                webGoBack();
                break;
            case MESSAGE_EXIT:
                finish();
                break;

            default:
                break;
        }

        // Always false, so the anonymous Handler also passes every message on to its own
        // handleMessage.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            default:
                break;
        }
    }

    public boolean onHandleUrl(String url) {
        Logger.v("WebViewActivity  WebView onHandleUrl  start  url : " + url);
        Uri uri = Uri.parse(url);

        boolean isHandle = false;

        // Every objc: URL is consumed as a command, whatever its host; URLs with other schemes
        // return false and load as usual.
        if (uri.getScheme().equals("objc")) {
            String host = uri.getHost();
            // A userstatus request from a page whose host is not the trusted one is consumed with
            // no reply.
            if ("userstatus".equals(host) && isTrustedPage()) {
                final String method = uri.getQueryParameter("callback");
                if (null != AppContext.user) {
                    // For callback=onUser this loads
                    // javascript:onUser(id,gender,'portrait','name','token'); the numbers go in as
                    // they are, the three text fields are quoted, and a null field arrives as the
                    // string 'null'.
                    String param = AppContext.user.user_id + "," + AppContext.user.gender + "," + toJsString(String.valueOf(AppContext.user.portrait)) + ","
                            + toJsString(String.valueOf(AppContext.user.real_name)) + "," + toJsString(String.valueOf(AppContext.user.sso_token));
                    callJSMethod(method, param);
                    //返回当前用户登录状态以及信息
                }else{
                    // A second request before login replaces the first listener, so only the
                    // latest callback gets the answer.
                    if (null != mLoginListener) {
                        LoginStateManager.getInstance().removeListener(mLoginListener);
                    }
                    mLoginListener = new LoginStateManager.LonginListener() {
                        
                        @Override
                        public void onLogout() {
                            
                        }
                        
                        @Override
                        public void onLogin(User user) {
                            // Reads AppContext.user instead of the user argument, so it relies on
                            // the login having already stored the user there.
                            String param = AppContext.user.user_id + "," + AppContext.user.gender + "," + toJsString(String.valueOf(AppContext.user.portrait)) + ","
                                    + toJsString(String.valueOf(AppContext.user.real_name)) + "," + toJsString(String.valueOf(AppContext.user.sso_token));
                            // The page may have moved to another host during the login.
                            if (isTrustedPage()) callJSMethod(method, param);
                            // The listener unregisters itself after the first login;
                            // mLoginListener still points to it, and onDestroy's extra removal of
                            // it is harmless.
                            LoginStateManager.getInstance().removeListener(this);
                        }
                    };
                    // Registered before LoginAct starts, so a login completed there reaches this
                    // listener.
                    LoginStateManager.getInstance().addListener(mLoginListener);
                    Intent intent = new Intent(this, LoginAct.class);
                    startActivity(intent);
                }
            } else if ("redirect".equals(host)) {
                String topage = uri.getQueryParameter("type");
                try {
                // A missing or non-numeric id throws NumberFormatException here and shows an error
                // toast; an unknown type with a valid id does nothing.
                int id = Integer.valueOf(uri.getQueryParameter("id"));
                // store 商家详情 coupon 代金券详情 card 次卡详情 activity 活动详情
                // storelist 活动支持的会所列表
                if ("store".equals(topage)) {
                    IntentUtility.toBusinessDetail(this, id);
                } else if ("coupon".equals(topage)) {
                    // Coupons and cards open the same goods screen and are told apart by the last
                    // argument, 1 for a coupon and 2 for a card.
                    IntentUtility.toGoodsDetail(this, String.valueOf(id), 1);
                } else if ("card".equals(topage)) {
                    IntentUtility.toGoodsDetail(this, String.valueOf(id), 2);
                } else if ("activity".equals(topage)) {
                    IntentUtility.toActivityDetail(this, id);
                } else if ("storelist".equals(topage)) {
                    IntentUtility.toActivityStore(this, id);
                }
                } catch (NumberFormatException e) {
                    showToast("error : "+url);
                    e.printStackTrace();
                }
            } else if ("keyboard".equals(host)) {
                showEditBar(uri.getQueryParameter("callback"));
            }else if("hideKeyboard".equals(host)){
                hideEditBar();
            }else if("alert".equals(host)){
                String btn0 = uri.getQueryParameter("btn0");
                String btn1 = uri.getQueryParameter("btn1");
                String info = uri.getQueryParameter("info");
                String title = uri.getQueryParameter("title");
                String content = uri.getQueryParameter("content");
                final String callback = uri.getQueryParameter("callback");
                // btn0 labels the right button and btn1 the left; the confirm callback answers
                // with 1 and the cancel callback with 0.
                FreeDialog mDialog = new FreeDialog(this);
                mDialog.setTitle(title);
                mDialog.setRightBtnText(btn0);
                mDialog.setLeftBtnText(btn1);
                mDialog.setMessage(content);
                final String callInfo = toJsString(String.valueOf(info));
                mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
                    @Override
                    public void onCallBack() {
                        // For info=x and callback=f, confirming loads javascript:f('x', 1) and
                        // cancelling loads javascript:f('x', 0); a missing info arrives as 'null'.
                        callJSMethod(callback,callInfo+", 1");
                    }
                });
                mDialog.setCancelCallBack(new FreeDialog.CancelCallBack() {
                    
                    @Override
                    public void onCancelBack() {
                        callJSMethod(callback,callInfo+", 0");
                    }
                });
                mDialog.show();
            }

            Logger.v("WebViewActivity  WebView onHandleUrl  end  url : " + url);
            // The command is reported as handled even when its host matches none of the known
            // commands.
            isHandle = true;
        }else {
            Logger.v("WebViewActivity  WebView onHandleUrl  end  url : " + url);
            isHandle = false;
        }

        return isHandle;
    }

    private boolean isTrustedPage() {
        // Compares the host of the page now shown with the recorded host; when there is no
        // recorded host or no current URL, it returns false.
        return null != mTrustedHost && mTrustedHost.equals(Uri.parse(String.valueOf(mWebView.getUrl())).getHost());
    }

    public void showEditBar(String tag) {
        // The tag holds the script function name that both the Enter key and the send button will
        // call.
        mEditLayout.setTag(tag);
        mEditText.setInputType(mEditInputType);

        mEditLayout.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the soft keyboard's current state, so this call shows it when
        // it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /**
     * Same as the tagged version but keeps whatever callback tag the bar already has.
     */
    public void showEditBar() {
        mEditText.setInputType(mEditInputType);

        mEditLayout.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void hideEditBar(){
        // Input type 0 takes the field out of text input until showEditBar restores the saved
        // type.
        mEditText.setInputType(0);
        mEditLayout.setVisibility(View.GONE);
    }
    
    public void callJSMethod(String methodName, String param) {
        // The param is pasted into the call as raw script, so callers must quote string values
        // first, as toJsString does.
        mWebView.loadUrl("javascript:" + methodName + "(" + param + ")");
    }

    private void setWebTitle(String url) {
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always gets consumed: it steps back in web history when it can, otherwise it closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出当前页面
            if (!webGoBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public void webLoadUrl(String url) {

        if (null != mWebView) {
            Uri uri = Uri.parse(url);
            // Records this host as the only one whose pages may get the user status.
            mTrustedHost = uri.getHost();
            Uri.Builder uriBuilder = uri.buildUpon();
            // A URL whose query is a=1 becomes one with a=1&plat=android, and when a user is
            // logged in also &user_id=U&sso_token=T.
            uriBuilder.appendQueryParameter("plat", "android");
            if (null != AppContext.user) {
                uriBuilder.appendQueryParameter("user_id", AppContext.user.user_id);
                uriBuilder.appendQueryParameter("sso_token", AppContext.user.sso_token);
            }

            Logger.v("WebViewActivity  WebView webLoadUrl url : " + url);
            mWebView.loadUrl(uriBuilder.build().toString());
        }

    }

    /**
     * Returns true only when there was history to step back into, which lets onKeyDown fall back
     * to finish.
     */
    private boolean webGoBack() {
        boolean isHandle = false;
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();

            isHandle = true;
        }

        return isHandle;
    }

    /**
     * Returns true only when there was forward history to step into; with a null WebView it does
     * nothing.
     */
    public boolean webGoForward() {
        boolean isHandle = false;
        if (null != mWebView && mWebView.canGoForward()) {
            mWebView.goForward();

            isHandle = true;
        }

        return isHandle;
    }

    public void webReload() {
        if (null != mWebView) {
            mWebView.reload();
        }
    }

    /**
     * Makes the given object callable by scripts in every page this WebView loads, under
     * interfaceName; before initView it does nothing.
     */
    public void addJSObject(Object jsObject, String interfaceName) {
        if (null != mWebView) {
            mWebView.addJavascriptInterface(jsObject, interfaceName);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters a login wait that never completed, so a later login does not call into this
        // destroyed activity's WebView.
        if (null != mLoginListener) {
            LoginStateManager.getInstance().removeListener(mLoginListener);
        }
        super.onDestroy();
    }
}
