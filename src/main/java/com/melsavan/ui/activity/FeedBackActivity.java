/*
 * Shows a feedback form with a required content field and an optional email field, then sends
 * both, with the caller's survey choice, through MelsaVanFactory.mSDKMain.submitSurveyOptions.
 * onCreate reads three intent extras: the feedback source, the option choice and whether a survey
 * was shown. These extras decide what happens after the server answers. Submit stays disabled
 * until the trimmed content is non-empty, and a tap checks the network first. With source 1 the
 * screen closes on success or shows a toast on failure; any other source reports a cancelled
 * payment through CallbackUtil and closes the payment screens either way.
 */
package com.melsavan.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.interfaces.ISurveySubmitCallback;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.utils.EventTracker;
import com.melsavan.utils.Logger;
import com.melsavan.utils.SystemUtils;

public class FeedBackActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String logTag = FeedBackActivity.class.getSimpleName();
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView contentLabel;
    private EditText contentEdit;
    private TextView emailLabel;
    private EditText emailEdit;
    private Button submitButton;

    /**
     * Intent extra keys read in onCreate; whoever starts this screen must put the extras under
     * these same strings.
     */
    public static String IS_POSITIVE = "IS_POSITIVE";
    public static String OPTION_CHOICE = "OPTION_CHOICE";
    public static String SURVERY_ISSHOW = "SURVERY_ISSHOW";
    private TextView emailHintView;
    /**
     * 1, which is also the default when IS_POSITIVE is absent, is the plain feedback flow; any
     * other value makes both submit outcomes end in a cancelled-payment callback.
     */
    private int feedbackSource = 1;
    /**
     * Overwritten in onCreate; getStringExtra gives null when OPTION_CHOICE is missing, and that
     * null is passed on to submitSurveyOptions.
     */
    private String optionChoice = "";
    private boolean surveyShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutRes(FeedBackActivity.this, "melsavan_layout_feed_back"));
        // Must run before the watchers below are added, since it assigns contentEdit, emailEdit
        // and submitButton.
        initView();
        preferences = new PreferencesHelper(this);
        feedbackSource = getIntent().getIntExtra(IS_POSITIVE, 1);
        Logger.debug("反馈类型 source =" + feedbackSource);
        optionChoice = getIntent().getStringExtra(OPTION_CHOICE);
        surveyShown = getIntent().getBooleanExtra(SURVERY_ISSHOW, false);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so typing "  hi " stores "hi" and enables submit, while only spaces
                // stores "" and disables it.
                content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed with no format check; an empty email is still sent.
                email = s.toString().trim();

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getIdRes(this, "title_bar_layout_back")) {
            finish();
        } else if (id == ResourceUtil.getIdRes(this, "feedBack_submit")) {
            // Event 11008 is tracked on every submit tap, before the network check, so taps made
            // offline are counted too.
            EventTracker.track("11008", null);
            Logger.debug("反馈内容 =" + content + "\n反馈邮箱 ：" + email);
            // An offline tap stops here with a toast: nothing is sent and no progress bar appears.
            if (!SystemUtils.isNetworkConnected(this)) {
                showToastAtCenter(ResourceUtil.getString2(this, "halo_network_unconnent"));
                return;
            }

            // Both callbacks below dismiss this progress bar.
            MelsaVanFactory.mSDKMain.showPrograssBar(this, "Loading...");
            MelsaVanFactory.mSDKMain.submitSurveyOptions(feedbackSource, optionChoice, content, email,
                    new ISurveySubmitCallback() {
                        @Override
                        public void onSuccess() {

                            Logger.debug(logTag + "：提交问卷成功");
                            // Only when a survey was shown: tracks 11008 a second time and stores
                            // USER_QUESTION_SHOW as false.
                            if (surveyShown) {
                                EventTracker.track("11008", null);
                                preferences.put("USER_QUESTION_SHOW", false);
                            }
                            MelsaVanFactory.mSDKMain.prograssBarDismiss();
                            // Source 1 just closes this screen; other sources end the payment as
                            // cancelled, with an empty second argument and a localized message.
                            if (feedbackSource == 1) {
                                finish();
                            } else {
                                CallbackUtil.getCallback().onPayResult(
                                        MelsaVan.PAY_CANCEL,
                                        "",
                                        ResourceUtil.getString2(FeedBackActivity.this,
                                                "melsavan_ui_callback_cancel_pay")
                                );
                                finishFullPyaHub();
                            }
                        }

                        @Override
                        public void onFaild() {
                            Logger.debug(logTag + "：提交问卷失败");
                            MelsaVanFactory.mSDKMain.prograssBarDismiss();
                            if (feedbackSource == 1) {
                                // content starts as "", so trim never runs on null; the button is
                                // enabled by the same non-empty rule the content watcher uses.
                                if (!TextUtils.isEmpty(content.trim())) {
                                    submitButton.setEnabled(true);
                                }
                                // The network is checked again so the toast can tell a lost
                                // connection from a failed submission.
                                if (!SystemUtils.isNetworkConnected(FeedBackActivity.this)) {
                                    showToastAtCenter(ResourceUtil.getString2(FeedBackActivity.this, "halo_network_unconnent"));
                                } else {
                                    showToastAtCenter(ResourceUtil.getString2(FeedBackActivity.this, "halo_feed_back_submit_failed"));
                                }
                            } else {
                                // Non-1 sources close out the payment as cancelled even when
                                // submission failed, so this screen offers no retry for them.
                                CallbackUtil.getCallback().onPayResult(
                                        MelsaVan.PAY_CANCEL,
                                        "",
                                        ResourceUtil.getString2(FeedBackActivity.this,
                                                "melsavan_ui_callback_cancel_pay")
                                );
                                finishFullPyaHub();
                            }
                        }
                    });


        }
    }

    @Override
    protected final void refresh() {

    }

    /**
     * Trimmed field values that the text watchers keep current and onClick sends; the "" defaults
     * mean an untouched form sends empty strings.
     */
    private String content = "";
    private String email = "";
    /**
     * Created in onCreate and used in onSuccess to clear USER_QUESTION_SHOW.
     */
    PreferencesHelper preferences;

    private void initView() {
        titleView = (TextView) findViewById(ResourceUtil.getIdRes(this, "tv_left_title_master"));
        titleView.setText(ResourceUtil.getStringRes(this, "halo_feed_back_title"));
        backLayout = (RelativeLayout) findViewById(ResourceUtil.getIdRes(this, "title_bar_layout_back"));
        backLayout.setOnClickListener(this);

        contentLabel = (TextView) findViewById(ResourceUtil.getIdRes(this, "feedBack_content_tv"));
        contentLabel.setText(ResourceUtil.getStringRes(this, "halo_feed_back_content"));
        contentEdit = (EditText) findViewById(ResourceUtil.getIdRes(this, "feedBack_content_et"));
        contentEdit.setHint(ResourceUtil.getString2(this, "halo_feed_back_et_content_hint"));
        emailLabel = (TextView) findViewById(ResourceUtil.getIdRes(this, "feedBack_email_tv"));
        emailLabel.setText(ResourceUtil.getStringRes(this, "halo_feed_back_email"));
        emailEdit = (EditText) findViewById(ResourceUtil.getIdRes(this, "feedBack_email_et"));
        emailHintView = (TextView) findViewById(ResourceUtil.getIdRes(this, "feedBack_email_hint_tv"));
        emailHintView.setText(ResourceUtil.getStringRes(this, "halo_feed_back_et_email_hint"));
        submitButton = (Button) findViewById(ResourceUtil.getIdRes(this, "feedBack_submit"));
        submitButton.setText(ResourceUtil.getString2(this, "halo_select_settings_submit"));
        submitButton.setOnClickListener(this);
        // Starts disabled; only the content watcher turns it on.
        submitButton.setEnabled(false);
    }
}
