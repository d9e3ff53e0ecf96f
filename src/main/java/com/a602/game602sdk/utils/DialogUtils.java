package com.a602.game602sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.a602.game602sdk.Game602Sdk;
import com.a602.game602sdk.view.RadiuImageView;

import java.util.Map;

/**
 * 提示框
 */

public class DialogUtils {

    /**
     * map must hold String values under "key" (image shown in the dialog) and "value" (link opened
     * when the image is tapped). Another value type throws ClassCastException at the casts below.
     */
    public static Dialog showExit(final Activity context, Map<Object, Object> map) {
        View inflate = View.inflate(context, CommonUtils.getLyoutId(context, "s602_dia_exit_layout"),null);
        LinearLayout lin_dia_exit_layout = (LinearLayout) inflate.findViewById(CommonUtils.getVId(context, "lin_dia_exit_layout"));
        ViewSizeUtils.setSizeL(context,lin_dia_exit_layout,360, 310,0,0,0,0);
        RadiuImageView iv_exit_pic = (RadiuImageView) inflate.findViewById(CommonUtils.getVId(context, "iv_exit_pic"));
        iv_exit_pic.setRadiu(context, 10);
        ViewSizeUtils.setSizeL(context,iv_exit_pic,360, 154,0,0,0,0);
        View btn_exit_dia = inflate.findViewById(CommonUtils.getVId(context, "btn_exit_dia"));
        ViewSizeUtils.setSizeL(context,btn_exit_dia,280, 48,0,22,0,0);
        View btn_exit_cancel = inflate.findViewById(CommonUtils.getVId(context, "btn_exit_cancel"));
        ViewSizeUtils.setSizeL(context,btn_exit_cancel,280, 48,0,16,0,0);
        String key = (String) map.get("key");
        String value = (String) map.get("value");
        final Dialog dia = new Dialog(context, CommonUtils.getStyleId(context, "activity_login"));
        dia.setContentView(inflate);
        dia.setCanceledOnTouchOutside(false);
        // The dialog is shown before the image request, so the image fills in after the dialog
        // appears.
        dia.show();
        ImageUtils.getIntence().setImage(context,iv_exit_pic,key);
        // The floating view stays hidden while the dialog is open. Cancel and the image tap bring
        // it back; confirming exit does not.
        Game602Sdk.getIntence().hintFloatView();
        btn_exit_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                // Confirming finishes the activity through ActivityManagerUtils and stops
                // real-name timing. The dialog is dismissed first so it is not left attached to a
                // finished activity.
                ActivityManagerUtils.getAppManager().finishActivity();
                Game602Sdk.getIntence().setAction(7);
                RealNameTimeHandler.getIntence().setRealName(false);
                RealNameTimeHandler.getIntence().destoryHandler();
            }
        });
        btn_exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                Game602Sdk.getIntence().showFloatView();
                Game602Sdk.getIntence().setAction(9);
            }
        });
        iv_exit_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing "value" makes the image tap do nothing, and the dialog stays
                // open.
                if (!TextUtils.isEmpty(value)) {
                    dia.dismiss();
                    Game602Sdk.getIntence().showFloatView();
                    CommonUtils.openSystemWeb(context,value);
                }
            }
        });
        return dia;
    }

    /**
     * Unlike the other builders this one does not call show(); the caller shows and dismisses the
     * returned dialog.
     */
    public static Dialog showLoading(Context context) {
        View inflate = View.inflate(context, CommonUtils.getLyoutId(context, "s602_dia_loading_layout"), null);
        final Dialog dia = new Dialog(context, CommonUtils.getStyleId(context, "s602_activity_dialog"));
        dia.setContentView(inflate);
        dia.setCanceledOnTouchOutside(false);
        return dia;
    }


    /**
     * @param context 上下文
     * @param mView 信息
     */
    public static Dialog showMassage(Context context, View mView) {
        final Dialog dia = new Dialog(context, CommonUtils.getStyleId(context, "activity_login"));
        dia.setContentView(mView);
        // Back cannot close this dialog, so the caller must keep the returned Dialog and dismiss
        // it.
        dia.setCancelable(false);
        dia.show();
        return dia;
    }

    public static Dialog showNotice(final Activity activity, String url) {
        View inflate = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_dia_notice_layout"), null);
        RelativeLayout lin_dia_notice_layout = (RelativeLayout) inflate.findViewById(CommonUtils.getVId(activity, "lin_dia_notice_layout"));
        ViewSizeUtils.setSizeL(activity,lin_dia_notice_layout, 360, 310,0,0,0,0);
        View ral_dia_notice_colose = inflate.findViewById(CommonUtils.getVId(activity, "ral_dia_notice_colose"));
        ViewSizeUtils.setSizeR(activity,ral_dia_notice_colose, 32, 32,320,8,0,0);
        View image = inflate.findViewById(CommonUtils.getVId(activity, "iv_dia_notice_colose"));
        ViewSizeUtils.setSizeR(activity,image, 14,14, 8,8,0,0);
        WebView web_notice_dia = (WebView) inflate.findViewById(CommonUtils.getVId(activity, "web_notice_dia"));
        WebSettings settings = web_notice_dia.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);// 不允许JS自动打开新窗口
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false); // 不支持缩放
        settings.setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setAppCacheEnabled(true);// 设置H5的缓存打开
        settings.setDatabaseEnabled(true);   // 开启数据库存储
        settings.setDomStorageEnabled(true); // 开启DOM存储，适应Html5
        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓存大小
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportMultipleWindows(false);//不支持多窗口
        // The page starts loading before the dialog is built and shown.
        web_notice_dia.loadUrl(url);
        final Dialog dia = new Dialog(activity, CommonUtils.getStyleId(activity, "activity_login"));
        dia.setContentView(inflate);
        dia.setCanceledOnTouchOutside(false);
        // With both outside touch and back disabled, the close button is the only way to dismiss
        // this dialog.
        dia.setCancelable(false);
        dia.show();
        ral_dia_notice_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                // Both notice dialogs set the same flag on close, so closing either one marks the
                // notice as shown.
                Game602Sdk.getIntence().setShowNotice(true);
                Game602Sdk.getIntence().showFloatView();
            }
        });
        return dia;
    }

    /**
     * Same frame and close button as showNotice, but with no WebView; the text comes from the
     * layout.
     */
    public static Dialog showRzNotice(final Activity activity) {
        View inflate = View.inflate(activity, CommonUtils.getLyoutId(activity, "s602_dia_rename_notice_layout"), null);
        RelativeLayout lin_dia_notice_layout = (RelativeLayout) inflate.findViewById(CommonUtils.getVId(activity, "lin_dia_notice_layout"));
        ViewSizeUtils.setSizeL(activity,lin_dia_notice_layout, 360, 310,0,0,0,0);
        View ral_dia_notice_colose = inflate.findViewById(CommonUtils.getVId(activity, "ral_dia_notice_colose"));
        ViewSizeUtils.setSizeR(activity,ral_dia_notice_colose, 32, 32,320,8,0,0);
        View image = inflate.findViewById(CommonUtils.getVId(activity, "iv_dia_notice_colose"));
        ViewSizeUtils.setSizeR(activity,image, 14,14, 8,8,0,0);
        final Dialog dia = new Dialog(activity, CommonUtils.getStyleId(activity, "activity_login"));
        dia.setContentView(inflate);
        dia.setCanceledOnTouchOutside(false);
        dia.setCancelable(false);
        dia.show();
        ral_dia_notice_colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                Game602Sdk.getIntence().setShowNotice(true);
                Game602Sdk.getIntence().showFloatView();
            }
        });
        return dia;
    }

}
