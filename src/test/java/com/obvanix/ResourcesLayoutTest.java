/*
 * Checks under Robolectric that the layout resources match what the code expects of them. For each
 * row of the LAYOUTS table, a layout is resolved through the same lookup the code uses, then
 * inflated. The test checks the root's class and then, through checkId, each listed id: that it
 * exists and has the right class, and, where the row's markers ask for it, the parent type,
 * background and length filter. All mismatches are gathered into one list, so a single run reports
 * every problem at once. A second test checks that the loading animation resource is a frame
 * animation with a fixed frame count.
 */
package com.obvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout the code names, through the lookup the code itself uses for it, and finds
 * each id the code looks up in it, of the class the code casts it to.
 * Each row: lookup ("PD" = com.obvanix.utils.PDUtils.ResourcesUtil, "PLATFORM" =
 * com.obvanix.sdk.channel.platform.tools.ResourcesUtil, "DIRECT" = getIdentifier on the package),
 * layout, class of the root, then "id=class" for each id. An id written "android:name" is a
 * framework id. After the class, "^" means its parent must be a RelativeLayout (the code casts its
 * LayoutParams), "#n" means the field must hold at most n characters, "&" means it must have a
 * background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ResourcesLayoutTest {

    /**
     * Each row needs at least three entries. Every class named in it must load on the test
     * classpath, or Class.forName throws and the whole test errors instead of adding a problem.
     * The same id name can appear in several rows, for example pd_webview_close_iv, and each time
     * it is looked up only inside that row's root. The order of the rows does not matter, because
     * each row is checked on its own.
     */
    private static final String[][] LAYOUTS = {
            {"DIRECT", "pd_bbs_activity", "android.view.View", "pd_question_webView=android.webkit.WebView", "pd_question_lineLayout=android.widget.LinearLayout", "pd_webview_close_iv=android.widget.ImageView", "pd_webview_refash_iv=android.widget.ImageView", "pd_webview_exit_tv=android.widget.TextView"},
            {"PD", "pd_floatwindows_pop", "android.widget.LinearLayout", "pop_textView=android.widget.TextView"},
            {"PD", "pd_hideview_layout", "android.widget.RelativeLayout", "pd_hide_imageView=android.widget.ImageView"},
            {"PD", "pd_mailactivity_layout", "android.view.View"},
            {"DIRECT", "pd_platform_age_limit_window", "android.view.View", "pd_platform_age_logo18_iv_round=android.widget.ImageView", "pd_platform_age_logo18_iv=android.widget.ImageView"},
            {"PLATFORM", "pd_platform_cs_web", "android.widget.RelativeLayout", "float_web_view=android.webkit.WebView", "pd_floatWindow_fl=android.widget.FrameLayout", "pd_layout_progress_prefecture=android.widget.LinearLayout", "float_web_view_loading=android.widget.TextView", "pd_iv_payment_back=android.widget.ImageView", "pd_payment_iv_close=android.widget.ImageView", "pd_layout_root=android.widget.RelativeLayout^", "pd_layout_prefecture_header=android.widget.LinearLayout", "rl_content=android.widget.RelativeLayout^", "pd_tv_title=android.widget.TextView"},
            {"PLATFORM", "pd_platform_mailactivity_layout", "android.view.View"},
            {"PLATFORM", "pd_platform_sdk_activation", "android.view.View", "pd_sdk_btn_activation=android.view.View", "pd_sdk_btn_cancel=android.widget.Button", "pd_sdk_btn_paste=android.view.View", "pd_sdk_act_input=android.widget.EditText", "pd_sdk_activation_msg_tv=android.widget.TextView", "ll_pd_sdk_btn_activation=android.widget.LinearLayout", "ll_pd_sdk_btn_activation_exit=android.widget.LinearLayout", "pd_sdk_btn_cancel_exit=android.widget.Button", "pd_sdk_btn_activation_back=android.widget.Button", "pd_sdk_act_input_ll=android.widget.LinearLayout", "pd_sdk_activation_title=android.widget.TextView"},
            {"PLATFORM", "pd_platform_sdk_dialog_update", "android.view.View", "pd_sdk_platform_dialog_update_Title=android.widget.TextView", "pd_sdk_platform_dialog_update_Description=android.widget.TextView", "pd_sdk_platform_dialog_update_progress_TextView=android.widget.TextView", "pd_sdk_platform_dialog_update_size=android.widget.TextView", "pd_sdk_platform_dialog_update_Progress_RelativeLayout=android.widget.RelativeLayout", "pd_sdk_platform_dialog_update_ProgressBar=android.widget.ProgressBar", "pd_sdk_platform_dialog_Linear_update=android.widget.LinearLayout", "pd_sdk_platform_dialog_update_upgrade_Button=android.widget.Button", "pd_sdk_platform_dialog_update_cancel_Button=android.widget.Button", "pd_sdk_platform_dialog_update_force_upgrade_Button=android.widget.Button", "pd_sdk_platform_dialog_update_try_again_Button=android.widget.Button"},
            {"PLATFORM", "pd_platform_sdk_dialog_update_html", "android.view.View", "update_web_view=android.webkit.WebView"},
            {"PLATFORM", "pd_platform_sdk_dialog_update_url", "android.view.View", "pd_sdk_platform_dialog_update_Title=android.widget.TextView", "pd_sdk_platform_dialog_update_Description=android.widget.TextView", "pd_sdk_platform_dialog_update_Button=android.widget.Button", "pd_sdk_platform_dialog_update_cancel_Button=android.widget.Button"},
            {"PLATFORM", "pd_platform_sdk_dialog_update_url_custom", "android.view.View", "pd_sdk_platform_dialog_update_Title=android.widget.TextView", "pd_sdk_platform_dialog_update_Description=android.widget.TextView", "pd_sdk_platform_dialog_update_tips_image=android.widget.ImageView", "pd_sdk_platform_dialog_update_tips_progress=android.widget.LinearLayout", "pd_sdk_platform_dialog_update_ProgressBar=android.widget.ProgressBar", "pd_sdk_platform_dialog_text_update_custom_tip_all=com.obvanix.sdk.channel.platform.ui.Update.Base.ZlStrokeTextView", "pd_sdk_platform_dialog_text_update_custom_tip_progress=com.obvanix.sdk.channel.platform.ui.Update.Base.ZlStrokeTextView", "pd_sdk_platform_dialog_update_cancel_Button=android.widget.Button", "pd_sdk_platform_dialog_update_next_Button=android.widget.Button", "pd_sdk_platform_dialog_update_url_Button=android.widget.Button", "pd_sdk_platform_dialog_update_Button=android.widget.Button", "pd_sdk_platform_dialog_suspend_Button=android.widget.Button", "pd_sdk_platform_dialog_continue_Button=android.widget.Button", "pd_sdk_platform_dialog_install_Button=android.widget.Button", "pd_sdk_platform_dialog_help_Button=android.widget.Button"},
            {"PLATFORM", "pd_platform_sdk_dialog_update_url_custom_help", "android.view.View", "pd_sdk_platform_dialog_layout_update_custom_help_close_btn=android.widget.Button", "pd_sdk_platform_dialog_layout_update_custom_help_service_btn=android.widget.Button"},
            {"PLATFORM", "pd_platform_sdk_funtap_certification", "android.view.View", "platform_funtap_webview=android.webkit.WebView", "platform_funtap_webview_close_iv=android.widget.ImageView"},
            {"PLATFORM", "pd_platform_sdk_loading_dialog", "android.view.View"},
            {"PLATFORM", "pd_platform_sdk_privacy_protocol_dialog", "android.view.View", "pd_sdk_policy_msg_tv=android.widget.TextView", "pd_sdk_policy_img_left=android.widget.ImageView", "pd_sdk_policy_img_right=android.widget.ImageView", "pd_sdk_btn_cancel=android.widget.Button", "pd_sdk_btn_commit=android.widget.Button"},
            {"PLATFORM", "pd_platform_sdk_union_policy_kr_dialog", "android.view.View", "pd_platform_sdk_union_policy_kr_cb=android.widget.CheckBox", "pd_platform_sdk_union_policy_kr_cb2=android.widget.CheckBox", "pd_platform_sdk_union_policy_kr_cb3=android.widget.CheckBox", "pd_platform_sdk_union_policy_kr_user=android.widget.TextView", "pd_platform_sdk_union_policy_kr_privacy=android.widget.TextView", "pd_platform_sdk_union_policy_kr_ok=android.widget.Button", "pd_platform_sdk_union_policy_kr_cancel=android.widget.Button"},
            {"PLATFORM", "pd_platform_sdk_union_policy_other_dialog", "android.view.View", "pd_platform_sdk_union_policy_other_eu_msg=android.widget.TextView", "pd_platform_sdk_union_policy_other_ok=android.widget.Button", "pd_platform_sdk_union_policy_other_cancel=android.widget.Button", "pd_platform_sdk_union_policy_other_aggreement=android.widget.TextView", "pd_platform_sdk_union_policy_other_privacy=android.widget.TextView"},
            {"PLATFORM", "pd_platform_sdk_union_policy_tip_kr_dialog", "android.view.View", "pd_platform_sdk_union_policy_tip_kr_cancel=android.widget.Button", "pd_platform_sdk_union_policy_tip_kr_ok=android.widget.Button", "pd_platform_sdk_union_policy_tip_kr_content=android.widget.TextView"},
            {"DIRECT", "pd_platform_splash", "android.view.View", "pd_platform_splash=android.widget.ImageView"},
            {"DIRECT", "pd_question_activity", "android.view.View", "pd_question_webView=android.webkit.WebView^", "pd_question_lineLayout=android.widget.LinearLayout", "pd_webview_refash_iv=android.widget.ImageView", "pd_webview_exit_tv=android.widget.TextView", "pd_webview_close_iv=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_account_verify_web", "android.view.View", "pd_sdk_captcha_webview=android.webkit.WebView", "pd_webview_close_iv=android.widget.ImageView", "pd_webview_refresh_iv=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_activation", "android.view.View", "pd_sdk_btn_paste=android.widget.Button", "pd_sdk_act_input=android.widget.EditText", "pd_sdk_btn_activation=android.widget.Button", "pd_sdk_btn_get_key=android.widget.Button", "pd_sdk_act_back=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_auto_login", "android.view.View", "pd_sdk_dialog_auto_login_acc_TextView=android.widget.TextView", "pd_sdk_dialog_auto_login_switch_Button=android.widget.Button", "pd_sdk_dialog_auto_login_loading_ImageView=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_changepassword_password", "android.view.View", "pd_sdk_back_Button=android.widget.ImageButton", "pd_sdk_tips_TextView=android.widget.TextView", "pd_sdk_changepassword_Button=android.widget.Button", "pd_sdk_Retrieve_Password_Button=android.widget.Button", "pd_sdk_now_password_EditText=android.widget.EditText", "pd_sdk_new_password_EditText=android.widget.EditText", "pd_sdk_confirm_password_EditText=android.widget.EditText"},
            {"PD", "pd_sdk_dialog_email_code_verify", "android.view.View", "pd_sdk_login_guest_back=android.widget.ImageView", "pd_sdk_sms_code_verify_phone=android.widget.TextView", "pd_sdk_sms_code_verify_resend=android.widget.TextView", "pd_sdk_sms_code_verify_etcode=android.widget.EditText#6", "tv_code01=android.widget.TextView", "tv_code02=android.widget.TextView", "tv_code03=android.widget.TextView", "tv_code04=android.widget.TextView", "tv_code05=android.widget.TextView", "tv_code06=android.widget.TextView"},
            {"PD", "pd_sdk_dialog_international_login", "android.view.View"},
            {"PD", "pd_sdk_dialog_loading", "android.view.View", "pd_sdk_dialog_loading_ImageView=android.widget.ImageView", "pd_sdk_dialog_loading_TextView=android.widget.TextView"},
            {"PD", "pd_sdk_dialog_qrcode_login_confirm", "android.view.View", "pd_sdk_qrcode_confirm_username_tv=android.widget.TextView", "pd_sdk_qrcode_confirm_ok=android.widget.Button", "pd_sdk_qrcode_confirm_canel=android.widget.Button"},
            {"PD", "pd_sdk_dialog_regist", "android.view.View", "pd_sdk_login_back_ImageButton=android.widget.ImageButton", "pd_sdk_login_close_ImageButton=android.widget.ImageButton", "pd_sdk_login_acc_EditText=android.widget.EditText", "pd_sdk_login_pwd_EditText=android.widget.EditText", "pd_sdk_regist_Button=android.widget.Button"},
            {"PD", "pd_sdk_dialog_thirdlogin_by_qrcode", "android.view.View", "pd_sdk_captcha_webview=android.webkit.WebView", "pd_webview_close_iv=android.widget.ImageView", "pd_webview_refresh_iv=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_user_center_webview", "android.widget.RelativeLayout", "pd_sdk_user_center_webview=android.webkit.WebView", "pd_webview_refash_iv=android.widget.ImageView", "pd_webview_exit_tv=android.widget.TextView"},
            {"PD", "pd_sdk_dialog_user_guest_login", "android.view.View", "pd_sdk_guest_login_confirm=android.widget.Button", "pd_sdk_guest_login_cancel=android.widget.Button", "pd_sdk_login_guest_back=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_user_login", "android.view.View", "pd_sdk_login_bain_back=android.widget.ImageView", "pd_sdk_username=android.widget.EditText", "pd_sdk_user_password=android.widget.EditText", "pd_sdk_showpassword=android.widget.CheckBox", "pd_sdk_user_regist=android.widget.Button", "pd_sdk_user_login=android.widget.Button", "pd_sdk_user_forget_pwd=android.widget.Button"},
            {"PLATFORM", "pd_sdk_dialog_user_login_confirm", "android.view.View", "pd_sdk_guest_login_confirm=android.widget.Button", "pd_sdk_guest_login_cancel=android.widget.Button", "pd_sdk_login_guest_back=android.widget.ImageView", "pd_agreemengt_tv=android.widget.TextView", "pd_inter_policy_tv=android.widget.TextView"},
            {"PD", "pd_sdk_dialog_user_login_email", "android.view.View", "pd_sdk_login_bain_back=android.widget.ImageView", "pd_sdk_login_pwd=android.widget.TextView", "pd_sdk_user_login_next=android.widget.Button", "pd_sdk_username=android.widget.EditText"},
            {"PD", "pd_sdk_dialog_user_login_forbidden", "android.view.View", "pd_sdk_user_checkBox_1=android.widget.CheckBox", "pd_sdk_user_checkBox_2=android.widget.CheckBox", "pd_sdk_user_imageView_1=android.widget.ImageView", "pd_sdk_user_imageView_2=android.widget.ImageView", "pd_sdk_user_comfirm_iv=android.widget.Button"},
            {"PD", "pd_sdk_dialog_user_login_main", "android.view.View", "pd_sdk_login_google_iv=android.widget.ImageView", "pd_sdk_login_facebook_iv=android.widget.ImageView", "pd_sdk_login_naver_iv=android.widget.ImageView", "pd_sdk_login_guest_iv=android.widget.ImageView", "pd_sdk_dialog_login_email_ll=android.widget.LinearLayout", "pd_sdk_dialog_login_email_iv=android.widget.ImageView", "pd_sdk_dialog_login_twitter_ll=android.widget.LinearLayout", "pd_sdk_dialog_login_tw=android.widget.ImageView", "pd_sdk_dialog_login_line_ll=android.widget.LinearLayout", "pd_sdk_dialog_login_line=android.widget.ImageView", "pd_sdk_dialog_login_kakao_ll=android.widget.LinearLayout", "pd_sdk_dialog_login_kakao=android.widget.ImageView", "pd_sdk_main_back=android.widget.ImageView", "pd_sdk_dialog_login_more_bt=android.widget.Button", "pd_sdk_dialog_login_more=android.widget.LinearLayout", "pd_more_close_iv=android.widget.ImageView", "pd_sdk_moreLogin_gridview=android.widget.GridView"},
            {"PD", "pd_sdk_dialog_user_login_spinner", "android.view.View", "pd_sdk_dialog_spinner_login=android.widget.Button", "pd_sdk_spinner_contants=android.widget.ListView", "pd_sdk_user_RelativeLayout=android.widget.RelativeLayout", "pd_sdk_user_spinner_accoumt=android.widget.TextView", "pd_sdk_dialog_spinner_arrow=android.widget.ImageView", "pd_sdk_dialog_login_spinner_photo=android.widget.ImageView", "pd_sdk_main_title_image=android.widget.ImageView", "pd_sdk_dialog_spinner_other=android.widget.Button"},
            {"PD", "pd_sdk_dialog_user_login_spinner_item", "android.view.View", "pd_sdk_user_spinner_account=android.widget.TextView", "pd_sdk_user_spinner_account_time=android.widget.TextView", "pd_sdk_user_spinner_delete=android.widget.ImageView", "pd_sdk_dialog_spinner_item_adapter=android.widget.ImageView"},
            {"PD", "pd_sdk_dialog_user_look_account", "android.view.View", "pd_sdk_look_account_back=android.widget.ImageView", "pd_sdk_look_account_uid=android.widget.EditText", "pd_sdk_look_account_pwd=android.widget.EditText", "pd_sdk_look_account_button=android.widget.Button"},
            {"PD", "pd_sdk_dialog_user_register_email", "android.view.View", "pd_sdk_email_user_regist_back=android.widget.ImageView", "pd_sdk_email_user_regist=android.widget.Button", "pd_sdk_dialog_user_show_pwd=android.widget.CheckBox", "pd_sdk_email_user_ConfirmAgreement=android.widget.CheckBox", "pd_sdk_email_user_agreementUrl=android.widget.Button", "pd_sdk_email_user_register_email=android.widget.EditText", "pd_sdk_email_dialog_user_pwd=android.widget.EditText"},
            {"PD", "pd_sdk_dialog_user_register_phone", "android.view.View", "pd_sdk_dialog_user_regist_back=android.widget.ImageView", "pd_sdk_dialog_user_regist_phone=android.widget.EditText", "pd_sdk_dialog_user_regist_code=android.widget.EditText", "pd_sdk_dialog_user_pwd=android.widget.EditText", "pd_sdk_diaolog_user_getcode=android.widget.Button", "pd_sdk_dialog_user_agreementUrl=android.widget.Button", "pd_sdk_dialog_user_regist=android.widget.Button", "pd_sdk_dialog_user_emailregist=android.widget.Button", "pd_sdk_dialog_user_login_existed_account=android.widget.Button", "pd_sdk_dialog_user_show_pwd=android.widget.CheckBox", "pd_sdk_user_ConfirmAgreement=android.widget.CheckBox"},
            {"PD", "pd_sdk_dialog_user_retrieve_pwd", "android.view.View", "pd_sdk_user_retrieve_back=android.widget.ImageView", "pd_sdk_user_retrieve_account=android.widget.EditText", "pd_sdk_user_retrieve_pwd=android.widget.EditText", "pd_sdk_user_retrieve_commit=android.widget.Button", "pd_sdk_user_retrieve_show_pwd=android.widget.CheckBox"},
            {"PD", "pd_sdk_dialog_user_welcom_hint", "android.view.View", "android:icon=android.widget.ImageView", "android:message=android.widget.TextView"},
            {"PD", "pd_sdk_floatwindow_small", "android.widget.LinearLayout", "pd_sdk_floatwindow_small_imageView=android.widget.ImageView"},
            {"PLATFORM", "pd_sdk_international_login_select_dialog", "android.view.View", "pd_guest_btn=android.widget.Button", "pd_facebook_btn=android.widget.Button", "pd_google_btn=android.widget.Button", "pd_langue_btn=android.widget.Button", "pd_inter_login_user_ll=android.widget.LinearLayout", "pd_inter_user_privacy_ib=android.widget.ImageButton", "pd_inter_user_privacy_tv=android.widget.TextView", "pd_inter_user_agreement_ib=android.widget.ImageButton", "pd_inter_user_agreement_tv=android.widget.TextView"},
            {"PD", "pd_sdk_tencent_captcha_webview", "android.widget.RelativeLayout", "pd_sdk_captcha_webview=android.webkit.WebView", "pd_sdk_dialog_captcha_loading_ImageView=android.widget.ImageView", "pd_webview_close_iv=android.widget.ImageView", "pd_webview_refresh_iv=android.widget.ImageView"},
            {"DIRECT", "pd_stick_face_web_activity", "android.view.View", "pd_question_webView=android.webkit.WebView", "pd_webview_close_iv=android.widget.ImageView^"},
            {"DIRECT", "platform_firstscreen_layout", "android.view.View", "mgp_first_screen_imagebutton=android.widget.ImageButton", "mgp_first_screen_close_checkbox=android.widget.CheckBox", "mgp_first_screen_framelayout=android.widget.FrameLayout&", "mgp_first_screen_webview=android.webkit.WebView"}
    };

    /**
     * Loops over every row, resolves the layout id and inflates the layout. It checks the root
     * class, then hands each "id=class" entry from index 3 onward to checkId. A row whose layout
     * is missing or fails to inflate is noted and skipped, so its ids are not checked.
     */
    @Test
    public void everyLayoutInflatesWithTheIdsTheCodeLooksUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Inflation uses a themed wrapper around the test application, so attributes in the
        // layouts that point at theme values can resolve.
        Context context = new ContextThemeWrapper(app, android.R.style.Theme_DeviceDefault_Light);
        // The PLATFORM ResourcesUtil gets its context here, once and before the loop, because its
        // getLayout and getId take no context argument. The PD lookup is handed the context on
        // each getLayout call instead.
        com.obvanix.sdk.channel.platform.tools.ResourcesUtil.init(context);
        List<String> problems = new ArrayList<>();

        for (String[] row : LAYOUTS) {
            String kind = row[0];
            String layout = row[1];
            int layoutId;
            if ("PD".equals(kind)) {
                layoutId = com.obvanix.utils.PDUtils.ResourcesUtil.getLayout(layout, context);
            } else if ("PLATFORM".equals(kind)) {
                layoutId = com.obvanix.sdk.channel.platform.tools.ResourcesUtil.getLayout(layout);
            } else {
                layoutId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
            }
            // All three lookups signal a missing resource with 0, as getIdentifier does, so the
            // row is reported and skipped rather than passing 0 to inflate.
            if (layoutId == 0) {
                problems.add(layout + ": no such layout");
                continue;
            }
            View root;
            try {
                // Passing a FrameLayout parent with attachToRoot set to false makes the root's own
                // layout attributes turn into real LayoutParams, as they would inside a container,
                // without attaching the root to anything. A layout that fails to inflate throws a
                // RuntimeException, which is caught just below.
                root = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            } catch (RuntimeException e) {
                problems.add(layout + ": does not inflate: " + e);
                continue;
            }
            // isInstance accepts subclasses, so "android.view.View" in a row accepts any root,
            // while a specific class such as RelativeLayout requires that class or a subclass.
            if (!Class.forName(row[2]).isInstance(root)) {
                problems.add(layout + ": root is " + root.getClass().getName() + ", the code needs " + row[2]);
            }
            // Index 0 is the lookup kind, 1 the layout name and 2 the root class, so id specs
            // start at 3.
            for (int i = 3; i < row.length; i++) {
                checkId(context, kind, layout, root, row[i], problems);
            }
        }
        // The message joins every collected problem with newlines, so one failure lists all
        // mismatches across all layouts.
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }

    /**
     * Parses one "name=class[marker]" spec and checks it against the inflated root, adding a
     * problem line for each failed check. It stops after the first problem only when the view
     * cannot be found.
     */
    private static void checkId(Context context, String kind, String layout, View root, String spec,
                                List<String> problems) throws ClassNotFoundException {
        // The spec is split at its first '='. For
        // "pd_sdk_sms_code_verify_etcode=android.widget.EditText#6", name is
        // "pd_sdk_sms_code_verify_etcode" and rest is "android.widget.EditText#6".
        String name = spec.substring(0, spec.indexOf('='));
        String rest = spec.substring(spec.indexOf('=') + 1);
        // Everything from the first '^', '#' or '&' to the end is removed, so
        // "android.widget.EditText#6" gives the class name "android.widget.EditText".
        String className = rest.replaceAll("[\\^#&].*$", "");
        int id;
        if (name.startsWith("android:")) {
            // "android:" is 8 characters long, so "android:icon" is looked up as the id "icon" in
            // the framework package "android". This check comes before the kind, so it applies to
            // any row.
            id = context.getResources().getIdentifier(name.substring(8), "id", "android");
        } else if ("PD".equals(kind)) {
            id = com.obvanix.utils.PDUtils.ResourcesUtil.getId(name);
        } else if ("PLATFORM".equals(kind)) {
            id = com.obvanix.sdk.channel.platform.tools.ResourcesUtil.getId(name);
        } else {
            id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        }
        // An id of 0 skips findViewById and is reported as a missing view. findViewById also
        // matches the root itself when the root carries that id.
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            problems.add(layout + ": no view with id " + name);
            return;
        }
        // The class check uses isInstance, so a subclass passes, just as a cast to that class
        // would succeed.
        if (!Class.forName(className).isInstance(view)) {
            problems.add(layout + ": " + name + " is " + view.getClass().getName() + ", the code casts it to " + className);
        }
        // A view's LayoutParams come from its parent during inflation, so
        // RelativeLayout.LayoutParams here means the parent is a RelativeLayout. The check runs
        // only for specs that contain '^'.
        if (rest.contains("^") && !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            problems.add(layout + ": the parent of " + name + " is not a RelativeLayout");
        }
        // Only specs that contain '&' need a background. A background set in the layout XML is
        // non-null once the view is inflated.
        if (rest.contains("&") && view.getBackground() == null) {
            problems.add(layout + ": " + name + " has no background");
        }
        // The text after '#' must be digits only. For "#6", max is 6, but a spec such as "#6^"
        // would make parseInt throw and end the whole test.
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            int max = Integer.parseInt(rest.substring(hash + 1));
            // found stays -1 when the view has no LengthFilter. With several LengthFilters, the
            // last one in the array wins.
            int found = -1;
            // The cast assumes '#' is used only on TextView subclasses such as EditText. On any
            // other view it throws ClassCastException.
            for (InputFilter filter : ((TextView) view).getFilters()) {
                if (filter instanceof InputFilter.LengthFilter) {
                    found = ((InputFilter.LengthFilter) filter).getMax();
                }
            }
            // The limit must equal max exactly. With "#6", a field limited to 4 or with no filter
            // (-1) is reported, just as a limit of 8 would be.
            if (found != max) {
                problems.add(layout + ": " + name + " must hold at most " + max + " characters, holds " + found);
            }
        }
    }

    /**
     * Checks that the loading animation resource exists, inflates as an AnimationDrawable and has
     * exactly four frames.
     */
    @Test
    public void theLoadingAnimationIsAFrameAnimation() {
        Application app = RuntimeEnvironment.getApplication();
        // getAnim takes no context, so the getLayout call is made first with the application. Its
        // return value is not used.
        com.obvanix.utils.PDUtils.ResourcesUtil.getLayout("pd_sdk_dialog_loading", app);
        int anim = com.obvanix.utils.PDUtils.ResourcesUtil.getAnim("pd_sdk_dialog_loading_anim");
        assertTrue(anim != 0);
        View view = new View(app);
        // setBackgroundResource inflates the drawable from the anim resource. The cast on the next
        // line throws ClassCastException if the result is not an AnimationDrawable, and that cast
        // is the real type check.
        view.setBackgroundResource(anim);
        assertNotNull((android.graphics.drawable.AnimationDrawable) view.getBackground());
        // The frame count must be exactly 4, so adding or removing a frame in the resource fails
        // this assertion.
        assertEquals(4, ((android.graphics.drawable.AnimationDrawable) view.getBackground()).getNumberOfFrames());
    }
}
