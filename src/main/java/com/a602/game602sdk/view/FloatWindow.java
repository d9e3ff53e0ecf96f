/*
 * Manages a draggable floating ball attached through the activity's WindowManager, along with the
 * three dialogs it opens: a menu, an account panel and a web page. Tapping the ball opens the
 * menu. Menu rows open the account panel, customer-service info, server-supplied web links or
 * account switching. Server replies arrive on three main-looper handlers as numbered what codes,
 * and each reply updates the widgets currently on screen. Showing any dialog removes the ball, and
 * once no dialog is showing the SDK is asked to show the ball again. destroy() detaches the ball,
 * drops pending messages and dismisses any open dialog.
 */
package com.a602.game602sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.utils.CommonUtils;
import com.a602.game602sdk.utils.HttpUtils;
import com.a602.game602sdk.utils.ToastUtils;
import com.a602.game602sdk.utils.ToolsBeanUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatWindow implements View.OnTouchListener {
    private final Activity activity;
    private final WindowManager windowManager;
    /**
     * A single LayoutParams object is used for addView and for every later update, so its x and y
     * always hold the ball's current position.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final FrameLayout ballView;
    private final View redDot;
    /**
     * Records whether ballView is attached. It guards addView, updateViewLayout and
     * removeViewImmediate, which must only be called in the matching state.
     */
    private boolean added = false;
    /**
     * headSize is the status bar height in pixels, or 0 when the system dimension is not found.
     * ballSize is 48dp converted to pixels.
     */
    private int screenWidth, screenHeight, headSize, ballSize;
    /**
     * Drag state: the raw Y at touch-down, the ball's y at that moment, and whether the finger has
     * moved past the 5dp threshold.
     */
    private float downY;
    private int startY;
    private boolean moved;
    private Dialog menuDialog, userDialog, webDialog;
    private LinearLayout menuItems;
    /**
     * Holds the last user-info map from the server. It is null until the current panel's first
     * reply arrives, and onUserClick ignores clicks while it is null.
     */
    private Map userMap;
    private TextView tvName, tvMobile, tvRealName;
    private EditText etPhone, etCode, etOldPass, etNewPass;
    private Button btnCode, btnPhone, btnPassword;
    /**
     * A new countdown is created for each account panel, so it always drives that panel's code
     * button.
     */
    private CodeCountDown codeCountDown;

    //what 1 客服信息(postCusSer)  what 3 icon列表(postIconList)
    private final Handler menuHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both replies are handled on the main thread. For code 1 the obj is passed to
            // showCusSer whatever its type.
            if (msg.what == 1) {
                showCusSer(msg.obj);
            } else if (msg.what == 3) {
                // Rebuilds the menu once the icon list arrives, replacing the rows that showMenu
                // drew without icons.
                fillMenu(msg.obj);
            }
        }
    };

    //what 1 用户信息(postUserInfor)  what 2 绑定成功(postBandPhone)  what 3 解绑成功(postUnBandPhone)
    private final Handler userHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A user-info reply only refreshes the panel. Every other code is the result of a bind
            // or unbind.
            if (msg.what == 1) {
                fillUser((Map) msg.obj);
                return;
            }
            // Bind and unbind both use up the verification code, so the countdown is stopped and
            // the code field emptied before the result is shown.
            resetCode();
            etCode.setText("");
            GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
            if (msg.what == 2) {
                // The cached bean takes its number from the phone field's text, not from the
                // reply.
                gameUserBean.setMobile(etPhone.getText().toString().trim());
                ToastUtils.showText(CommonUtils.getStringId(activity, "s602_band_ok"));
            } else if (msg.what == 3) {
                gameUserBean.setMobile("");
                ToastUtils.showText(CommonUtils.getStringId(activity, "s602_unband_ok"));
            }
            // Fetches user info again so the bound state, the phone field lock and the button
            // labels follow the change.
            loadUser();
        }
    };

    //what 1 密码设置/修改成功(postSetPassword, postReversPassword->postReLogin)
    private final Handler passHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Setting a password and changing one both report code 1, so the cached bean is
                // flagged as password-set in either case. loadUser then refreshes userMap, which
                // moves the form into change mode.
                ToolsBeanUtils.getIntence().getGameUserBean().setIs_set_password(1);
                etOldPass.setText("");
                etNewPass.setText("");
                ToastUtils.showText(CommonUtils.getStringId(activity, "s602_password_ok"));
                loadUser();
            }
        }
    };

    public FloatWindow(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        ballSize = dp(48);
        ballView = new FrameLayout(activity);
        TextView ball = new TextView(activity);
        ball.setText("602");
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(Color.WHITE);
        ball.setBackgroundColor(Color.parseColor("#FF6600"));
        ballView.addView(ball, new FrameLayout.LayoutParams(ballSize, ballSize));
        redDot = new View(activity);
        redDot.setBackgroundColor(Color.RED);
        redDot.setVisibility(View.GONE);
        // The red dot sits over the ball's top-right corner and starts hidden; showIcon decides
        // when it appears.
        ballView.addView(redDot, new FrameLayout.LayoutParams(dp(10), dp(10), Gravity.TOP | Gravity.RIGHT));
        ballView.setOnTouchListener(this);
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        // An application-type window added through this activity's WindowManager.
        // FLAG_NOT_FOCUSABLE keeps key input with the activity, and FLAG_NOT_TOUCH_MODAL passes
        // touches outside the ball to the windows behind it.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Top-left gravity makes x and y absolute pixel offsets from the top-left corner, which
        // place() relies on.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ballSize;
        params.height = ballSize;
        // The screen size must be known before y is seeded to one third of the height. place()
        // clamps that value once the ball is shown.
        getScrenAndHeadSize();
        params.y = screenHeight / 3;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, at density 1.5, dp(5) = (int)(7.5 + 0.5) = 8.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View find(View view, String id) {
        return view.findViewById(CommonUtils.getVId(activity, id));
    }

    /**
     * Reads the display size and status bar height again. If the ball is attached, it is
     * re-snapped and re-laid out, so a call after the display size changes keeps the ball on
     * screen.
     */
    public void getScrenAndHeadSize() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The status bar height is looked up by name from the system's own dimension resources; an
        // id of 0 means it was not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        headSize = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        if (added) {
            place();
            windowManager.updateViewLayout(ballView, params);
        }
    }

    private void place() {
        // Snaps the ball to an edge. Location 2 puts its right side on the screen's right edge,
        // and any other value puts it at x 0. Example: width 1080 and ball 96 give x = 984.
        params.x = CommonUtils.FLOAT_VIEW_LOCATION == 2 ? screenWidth - ballSize : 0;
        // Clamps y to the range [0, screenHeight − headSize − ballSize]. Example: height 1920, bar
        // 72 and ball 96 give at most 1752. If that upper bound were negative, max still yields 0.
        params.y = Math.max(0, Math.min(params.y, screenHeight - headSize - ballSize));
    }

    public void showViews() {
        // Location 0 turns the ball off entirely. The added flag prevents a second addView, which
        // would throw for a view that is already attached.
        if (added || CommonUtils.FLOAT_VIEW_LOCATION == 0) {
            return;
        }
        place();
        windowManager.addView(ballView, params);
        added = true;
    }

    public void hintView() {
        if (added) {
            // removeViewImmediate detaches the view synchronously, so the flag can be cleared
            // right after it.
            windowManager.removeViewImmediate(ballView);
            added = false;
        }
    }

    public void showIcon() {
        // The dot shows while CHILD_SHOW is positive. Opening the menu's marked items clears bits
        // 1 and 2 and calls this again.
        redDot.setVisibility(CommonUtils.CHILD_SHOW > 0 ? View.VISIBLE : View.GONE);
    }

    public void hintIcon() {
        redDot.setVisibility(View.GONE);
    }

    public void destroy() {
        hintView();
        menuHandler.removeCallbacksAndMessages(null);
        userHandler.removeCallbacksAndMessages(null);
        passHandler.removeCallbacksAndMessages(null);
        if (codeCountDown != null) codeCountDown.removeCallbacksAndMessages(null);
        // showing() skips dialogs that are null or already hidden, so only open dialogs are
        // dismissed.
        for (Dialog d : new Dialog[]{menuDialog, userDialog, webDialog}) {
            if (showing(d)) d.dismiss();
        }
    }

    /**
     * Consumes every touch and returns true, so the ball's click listener only fires through
     * performClick on ACTION_UP when no drag took place. Only y follows the finger; x is always
     * re-snapped to an edge.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getRawY() - downY);
                // A move only counts as a drag once it exceeds 5dp. After that, every move updates
                // the position, even if the finger returns inside the threshold. Small jitter
                // during a tap still counts as a click.
                if (moved || Math.abs(dy) > dp(5)) {
                    moved = true;
                    // The offset is measured from the start position, not added step by step, so
                    // rounding in dy never accumulates. Example: start 600 and a finger moved up
                    // 150 px give y 450 before clamping.
                    params.y = startY + dy;
                    place();
                    if (added) windowManager.updateViewLayout(ballView, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) v.performClick();
                break;
        }
        return true;
    }

    /**
     * Shows every SDK dialog in the same way: styled by name, not cancelled by outside touches,
     * with the ball removed while the dialog is up.
     */
    private Dialog dialog(View view) {
        Dialog dia = new Dialog(activity, CommonUtils.getStyleId(activity, "activity_login"));
        dia.setContentView(view);
        dia.setCanceledOnTouchOutside(false);
        dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The ball is requested back only when none of the three dialogs is still showing.
                if (!showing(menuDialog) && !showing(userDialog) && !showing(webDialog)) {
                    Game602Sdk.getIntence().showFloatView();
                }
            }
        });
        dia.show();
        // The ball is removed after the dialog appears, for as long as any of these dialogs is up.
        hintView();
        return dia;
    }

    private boolean showing(Dialog d) {
        return d != null && d.isShowing();
    }

    private void showMenu() {
        View view = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_float_menu_layout"), null);
        menuItems = (LinearLayout) find(view, "lin_float_menu_items");
        find(view, "btn_float_menu_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
            }
        });
        menuDialog = dialog(view);
        // Cached icon data is used as it is. Otherwise the fixed rows are drawn at once, and the
        // icon list is fetched and arrives as what 3 on menuHandler.
        if (CommonUtils.iconJson != null) {
            fillMenu(CommonUtils.iconJson);
        } else {
            fillMenu(null);
            HttpUtils.postIconList(activity, menuHandler);
        }
    }

    private void fillMenu(Object icons) {
        // The menu is cleared first because this can run twice for one menu: once with null and
        // again with the reply.
        menuItems.removeAllViews();
        addItem(CommonUtils.getStringId(activity, "s602_account"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUser();
            }
        });
        addItem(CommonUtils.getStringId(activity, "s602_customer_service"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpUtils.postCusSer(activity, menuHandler);
            }
        });
        // Data that is not a List adds no icon rows, so a null or differently shaped reply leaves
        // only the fixed items.
        if (icons instanceof List) {
            for (Object o : (List) icons) {
                final Map icon = (Map) o;
                final String key = String.valueOf(icon.get("key"));
                // The key libao uses bit 1 of CHILD_SHOW, and xiaoxi uses bit 2. For example,
                // CHILD_SHOW 3 marks both rows, while 2 marks only xiaoxi.
                boolean dot = (TextUtils.equals(key, "libao") && (CommonUtils.CHILD_SHOW & 1) != 0)
                        || (TextUtils.equals(key, "xiaoxi") && (CommonUtils.CHILD_SHOW & 2) != 0);
                addItem(String.valueOf(icon.get("name")), dot, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening an item clears its bit before showIcon re-checks the ball's dot.
                        // The menu is dismissed before the page opens.
                        if (TextUtils.equals(key, "libao")) CommonUtils.CHILD_SHOW &= ~1;
                        if (TextUtils.equals(key, "xiaoxi")) CommonUtils.CHILD_SHOW &= ~2;
                        showIcon();
                        menuDialog.dismiss();
                        openUrl(String.valueOf(icon.get("url")));
                    }
                });
            }
        }
        // The switch-account row is added last, and only when the SDK reports that switching is
        // allowed.
        if (Game602Sdk.getIntence().isShowSwich()) {
            addItem(CommonUtils.getStringId(activity, "s602_swich_account"), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.dismiss();
                    Game602Sdk.getIntence().SwichLogin();
                }
            });
        }
    }

    private void addItem(String name, boolean dot, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        Button button = new Button(activity);
        button.setText(name);
        button.setOnClickListener(listener);
        // Zero width with weight 1 lets the button fill the row, leaving the dot its natural width
        // at the end.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (dot) {
            TextView red = new TextView(activity);
            red.setText("●");
            red.setTextColor(Color.RED);
            row.addView(red);
        }
        menuItems.addView(row);
    }

    private void openUrl(String url) {
        GameUserBean gameUserBean = ToolsBeanUtils.getIntence().getGameUserBean();
        // Appends the user id, login token and game id as query parameters, which Uri.Builder
        // encodes. Both the user bean and the statistic bean must already be set.
        String page = Uri.parse(url).buildUpon()
                .appendQueryParameter("user_id", gameUserBean.getUser_id())
                .appendQueryParameter("login_token", gameUserBean.getLogin_token())
                .appendQueryParameter("game_id", ToolsBeanUtils.getIntence().getStatistic().getGameid())
                .build().toString();
        View view = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_web_dialog_layout"), null);
        final WebView webView = (WebView) find(view, "web_s602_dialog");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(page);
        find(view, "btn_web_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webDialog.dismiss();
                webView.destroy();
            }
        });
        webDialog = dialog(view);
        // The WebView is destroyed both on the close button and on a back-press cancel. The
        // dismiss listener from dialog() only deals with the ball.
        webDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                webView.destroy();
            }
        });
    }

    private void showCusSer(Object data) {
        StringBuilder text = new StringBuilder();
        // A Map becomes one "key: value" line per entry; for example, {a=1, b=2} becomes "a: 1"
        // and "b: 2". Any other value is shown in its string form, so null shows as "null".
        if (data instanceof Map) {
            for (Object o : ((Map) data).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        } else {
            text.append(data);
        }
        new AlertDialog.Builder(activity)
                .setTitle(CommonUtils.getStringId(activity, "s602_customer_service"))
                .setMessage(text.toString().trim())
                .setPositiveButton(CommonUtils.getStringId(activity, "s602_close"), null)
                .show();
    }

    private void showUser() {
        // The menu is closed first. The account panel then replaces it.
        menuDialog.dismiss();
        View view = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_float_user_layout"), null);
        tvName = (TextView) find(view, "tv_user_name");
        tvMobile = (TextView) find(view, "tv_user_mobile");
        tvRealName = (TextView) find(view, "tv_user_real_name");
        etPhone = (EditText) find(view, "et_user_phone");
        etCode = (EditText) find(view, "et_user_code");
        etOldPass = (EditText) find(view, "et_user_old_password");
        etNewPass = (EditText) find(view, "et_user_new_password");
        btnCode = (Button) find(view, "btn_user_code");
        btnPhone = (Button) find(view, "btn_user_phone");
        btnPassword = (Button) find(view, "btn_user_password");
        // A new countdown is bound to this panel's code button, and resetCode acts on it.
        codeCountDown = new CodeCountDown(btnCode);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserClick(v);
            }
        };
        btnCode.setOnClickListener(listener);
        btnPhone.setOnClickListener(listener);
        btnPassword.setOnClickListener(listener);
        find(view, "btn_user_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCode();
                userDialog.dismiss();
            }
        });
        // userMap is cleared so clicks are ignored until this panel's first user-info reply
        // arrives.
        userMap = null;
        userDialog = dialog(view);
        loadUser();
    }

    private void loadUser() {
        Map<String, String> map = new HashMap<>();
        map.put("login_token", ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token());
        HttpUtils.postUserInfor(activity, map, userHandler);
    }

    private boolean bound() {
        // A number counts as bound only when the map has a non-empty mobile value.
        return userMap != null && !TextUtils.isEmpty((String) userMap.get("mobile"));
    }

    private boolean passSet() {
        // is_set_password is read as a Double. The value 1 means a password already exists.
        return userMap != null && ((Double) userMap.get("is_set_password")).intValue() == 1;
    }

    private void fillUser(Map map) {
        // The map is stored first because bound() and passSet() read userMap.
        userMap = map;
        String mobile = (String) map.get("mobile");
        tvName.setText(String.valueOf(map.get("user_name")));
        tvMobile.setText(CommonUtils.getStringId(activity, "s602_mobile")
                + (bound() ? mobile : CommonUtils.getStringId(activity, "s602_no_mobile")));
        // An fcm value of "0" selects s602_real_name_yes; any other value, including a missing
        // one, selects s602_real_name_no.
        tvRealName.setText(CommonUtils.getStringId(activity, TextUtils.equals("0", (String) map.get("fcm")) ? "s602_real_name_yes" : "s602_real_name_no"));
        etPhone.setText(bound() ? mobile : "");
        // Once a number is bound, the field shows it and is locked, so an unbind request sends the
        // bound number.
        etPhone.setEnabled(!bound());
        btnPhone.setText(CommonUtils.getStringId(activity, bound() ? "s602_unband_phone" : "s602_band_phone"));
        // The old-password field appears only when a password exists, matching the change-or-set
        // branch in onUserClick.
        etOldPass.setVisibility(passSet() ? View.VISIBLE : View.GONE);
        btnPassword.setText(CommonUtils.getStringId(activity, passSet() ? "s602_change_password" : "s602_set_password"));
    }

    private void resetCode() {
        if (codeCountDown != null) codeCountDown.reset();
    }

    /**
     * Returns the trimmed text and shows the hint toast when that text is empty. Callers still
     * check for empty text and stop.
     */
    private String text(EditText editText, String toast) {
        String s = editText.getText().toString().trim();
        if (TextUtils.isEmpty(s)) ToastUtils.showText(CommonUtils.getStringId(activity, toast));
        return s;
    }

    private void onUserClick(View v) {
        // Clicks are ignored until user info has loaded, because bound() and passSet() decide
        // which request is sent.
        if (userMap == null) return;
        String token = ToolsBeanUtils.getIntence().getGameUserBean().getLogin_token();
        Map<String, String> map = new HashMap<>();
        map.put("login_token", token);
        if (v == btnCode) {
            String phone = text(etPhone, "s602_phone_hint");
            if (TextUtils.isEmpty(phone)) return;
            map.put("mobile", phone);
            HttpUtils.postGetCode(activity, map, codeCountDown, btnCode);
        } else if (v == btnPhone) {
            String phone = text(etPhone, "s602_phone_hint");
            if (TextUtils.isEmpty(phone)) return;
            String code = text(etCode, "s602_code_hint");
            if (TextUtils.isEmpty(code)) return;
            map.put("mobile", phone);
            map.put("code", code);
            // Both requests carry the same fields, and the current bound state picks unbind or
            // bind.
            if (bound()) {
                HttpUtils.postUnBandPhone(activity, map, userHandler);
            } else {
                HttpUtils.postBandPhone(activity, map, userHandler);
            }
        } else if (v == btnPassword) {
            // Changing a password sends the old and new password. Setting one for the first time
            // sends only the new one, under the key password.
            if (passSet()) {
                String old = text(etOldPass, "s602_old_password_hint");
                if (TextUtils.isEmpty(old)) return;
                String pass = text(etNewPass, "s602_new_password_hint");
                if (TextUtils.isEmpty(pass)) return;
                map.put("old_password", old);
                map.put("new_password", pass);
                HttpUtils.postReversPassword(activity, map, passHandler);
            } else {
                String pass = text(etNewPass, "s602_new_password_hint");
                if (TextUtils.isEmpty(pass)) return;
                map.put("password", pass);
                HttpUtils.postSetPassword(activity, map, passHandler);
            }
        }
    }
}
