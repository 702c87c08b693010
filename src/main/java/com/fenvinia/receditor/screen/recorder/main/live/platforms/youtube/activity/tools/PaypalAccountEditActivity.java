/*
 * Edits the payout email used for donations. The field is prefilled from LiveAccountStore. The
 * commit button validates the email and sends a bind request, the check link asks DonationApi
 * whether the email can receive payments, and the unbind link sends an unbind request after a
 * confirm dialog. showLoading and hideLoading set the submitting flag, which onBackPressed and the
 * bind callback both read: pressing back during a request only hides the overlay, and a bind
 * result that arrives later then skips its toast, navigation and finish. A save sends a
 * PAYPAL_UPDATED local broadcast and an unbind sends PAYPAL_CLEARED. Leaving with text that
 * differs from the saved snapshot asks before discarding.
 */
package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvinia.receditor.screen.recorder.BaseActivity;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveEventTracker;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.activity.tools.config.YoutubeLiveConfig;
import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screen.recorder.main.live.tools.analytics.LiveAnalytics;
import com.fenvinia.receditor.screen.recorder.main.settings.DuWebViewActivity;
import com.fenvinia.receditor.screen.recorder.ui.AlertDialog2;
import com.fenvinia.receditor.screen.recorder.ui.FontTextView;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.EmailValidator;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.server.api.donation.DonationApi;
import com.fenvinia.receditor.screenrecorder.server.api.donation.request.callback.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.server.api.donation.request.paypal.PaypalBindRequest;
import com.fenvinia.receditor.screenrecorder.server.api.donation.request.paypal.PaypalUnbindRequest;
import com.fenvinia.receditor.screenrecorder.server.api.donation.response.common.UnbindResponse;
import com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal.BindResponse;
import com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal.CheckResponse;
import com.fenvinia.receditor.screenrecorder.base.network.api.factory.ApiServiceFactory;
import com.fenvinia.receditor.screenrecorder.base.activity.ActivityContext;

import android.support.v4.content.LocalBroadcastManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaypalAccountEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private FontTextView commitButton;
    /**
     * True from showLoading until hideLoading. onBackPressed reads it to treat back as "close the
     * overlay", and the bind callback reads it to decide whether the user is still waiting for the
     * result.
     */
    private boolean submitting = false;

    private View loadingView;

    /**
     * Opens the soft keyboard whenever the account field gains focus; losing focus does nothing.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                showSoftInput(view);
            }
        }
    };
    private String fromSource;
    private String savedAccount;
    // Reports the first non-blank input typed into an empty field.
    private TextWatcher textWatcher = new TextWatcher() {
        // Set when an edit starts on an empty field. It stays set through whitespace-only input,
        // because afterTextChanged trims before checking. For example, typing " " and then "a"
        // into an empty field reports once, when "a" arrives. It is cleared after reporting, and
        // set again if the field is later emptied and refilled.
        private boolean isEmpty = false;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (accountInput.getText().toString().length() == 0) {
                isEmpty = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isEmpty) {
                String temp = accountInput.getText().toString().trim();
                if (temp.length() > 0) {
                    isEmpty = false;
                    LiveEventTracker.trackAccountInput();
                }
            }
        }
    };
    private TextView checkButton;
    private TextView titleView;
    private TextView step2View;
    private View emailInfoView;
    private boolean paypalAvailable;

    /**
     * onCreate reads both extras back. Passing "from_setting" makes a successful save just close
     * this screen instead of also opening DonationSettingActivity.
     */
    public static void start(ActivityContext context, final String from, boolean paypalAvailable) {
        Intent intent = new Intent(context, PaypalAccountEditActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("payPalAvailable", paypalAvailable);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_paypal_account_edit_activity);
        fromSource = getIntent().getStringExtra("from");
        // Must run before setupViews, which uses paypalAvailable to decide whether the email info
        // block is shown.
        loadIntentFlags();

        // This is a snapshot, refreshed after a successful save. onBackPressed compares against it to find unsaved edits,
        // and bind success compares against it to find a changed account.
        savedAccount = LiveAccountStore.getSavedAccount();
        setupTitleBar();
        setupViews();
    }

    private void loadIntentFlags() {
        // Defaults to true when the extra is missing, which keeps the email info block hidden.
        paypalAvailable = getIntent().getBooleanExtra("payPalAvailable", true);
        YoutubeLiveConfig.load();
    }

    /**
     * Only the exact string "from_setting" counts; a null source or "from_guide" is treated as not
     * coming from settings.
     */
    private boolean isFromSetting() {
        return "from_setting".equals(fromSource);
    }

    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.durec_title);
        title.setText(getResources().getString(R.string.paypal_account));

        View backBtn = findViewById(R.id.durec_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViews() {
        accountInput = (EditText) findViewById(R.id.et_paypal_account);
        accountInput.addTextChangedListener(textWatcher);
        accountInput.setOnFocusChangeListener(focusListener);

        // Reads the store again rather than using savedAccount; both values come from the same
        // store call made in onCreate.
        String account = LiveAccountStore.getSavedAccount();
        commitButton = (FontTextView) findViewById(R.id.btn_account_commit);
        commitButton.setOnClickListener(this);

        loadingView = findViewById(R.id.loading_ui);

        FontTextView accountDes = (FontTextView) findViewById(R.id.edit_account_des);
        accountDes.setText(getString(R.string.paypal_account_fillin_desc, getString(R.string.app_name)));

        TextView unbind = (TextView) findViewById(R.id.unbind);
        unbind.setText(Html.fromHtml("<u>" + getString(R.string.paypal_unbind) + "</u>"));
        unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventTracker.trackUnbindClick();
                confirmUnbind();
            }
        });

        // With a saved account, the field is prefilled, the cursor is moved to its end and the
        // unbind link is shown. Without one, INVISIBLE hides the link but keeps its layout space.
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            unbind.setVisibility(View.VISIBLE);
            accountInput.setSelection(account.length());
        } else {
            unbind.setVisibility(View.INVISIBLE);
        }

        checkButton = (TextView) findViewById(R.id.paypal_check);
        checkButton.setOnClickListener(this);
        checkButton.setText(Html.fromHtml("<u>" + getString(R.string.durec_check_paypal_status) + "</u>"));

        emailInfoView = findViewById(R.id.paypal_email_infos);

        // The info block starts visible only when the caller reported the account as not
        // available; checkAccount later shows or hides it from the server result.
        emailInfoView.setVisibility(paypalAvailable ? View.GONE : View.VISIBLE);

        titleView = (TextView) findViewById(R.id.paypal_setting_title);
        step2View = (TextView) findViewById(R.id.paypal_setting_step_2);
        setupLinks();
    }

    /**
     * Builds both texts the same way: a template is formatted with a link phrase, the phrase is
     * found again by indexOf, and only that range is made clickable. For example, with a raw text
     * of "Fix it in Settings" and a phrase of "Settings", start is 10 and the span covers
     * characters 10 to 18. This relies on the formatted string containing the phrase, since
     * indexOf returns -1 otherwise.
     */
    private void setupLinks() {
        String toH5 = getString(R.string.durec_solve_limited_to_paypal_title_h5);
        String raw = getString(R.string.durec_solve_limited_to_paypal_title, toH5);
        int start = raw.indexOf(toH5);
        SpannableString spanStr = new SpannableString(raw);

        ClickableSpan placeHolderSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPaypalSettings();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Styles only the linked range: link color, underline, and no shadow.
                ds.setColor(getResources().getColor(R.color.durec_live_link));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        };
        spanStr.setSpan(placeHolderSpan, start, start + toH5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spanStr);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());


        String toH5_2 = getString(R.string.durec_solve_limited_to_paypal_step_2_h5);
        String raw_2 = getString(R.string.durec_solve_limited_to_paypal_step_2, toH5_2);
        int start_2 = raw_2.indexOf(toH5_2);
        SpannableString spanStr_2 = new SpannableString(raw_2);

        ClickableSpan placeHolderSpan_2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openResolutionCenter();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.durec_live_link));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        };
        spanStr_2.setSpan(placeHolderSpan_2, start_2, start_2 + toH5_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        step2View.setText(spanStr_2);
        step2View.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * On success, it clears both stored values, broadcasts PAYPAL_CLEARED and closes the screen.
     * Unlike bind, this path does not check submitting, so it finishes even if back was pressed
     * while the request ran. Any error shows the same network-error toast.
     */
    private void unbindAccount() {
        showLoading();
        new PaypalUnbindRequest(new ApiCallbacks.RequestCallback<UnbindResponse>() {
            @Override
            public void onSuccess(UnbindResponse response) {
                hideLoading();
                LiveAccountStore.clearAccount();
                LiveAccountStore.clearPaypalAccount();
                LocalBroadcastManager.getInstance(getBaseContext())
                        .sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.PAYPAL_CLEARED"));
                LiveAnalytics.trackUnbindSuccess();
                finish();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                "ServiceError".equals(error);
                ToastUtils.show(R.string.durec_network_error);
            }
        }).execute();
    }

    /**
     * While a request runs, back only hides the overlay and clears submitting; the activity stays
     * open and the request keeps going. Otherwise, trimmed input that differs from the
     * savedAccount snapshot opens the discard dialog, and matching input leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (submitting) {
            hideLoading();
        } else {
            if (!TextUtils.equals(accountInput.getText().toString().trim(), savedAccount)) {
                confirmDiscard();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The positive button closes the screen without saving; the negative button only dismisses the
     * dialog and keeps the edits.
     */
    private void confirmDiscard() {
        AlertDialog2 alertDialog2 = new AlertDialog2(this);
        alertDialog2.setTitle((String) null);
        alertDialog2.setCanceledOnTouchOutside(true);
        View alertDialogMessage = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog, null);
        View emoji_title = alertDialogMessage.findViewById(R.id.emoji_title);
        emoji_title.setVisibility(View.GONE);
        ImageView emoji_ic = (ImageView) alertDialogMessage.findViewById(R.id.emoji_icon);
        emoji_ic.setImageResource(R.drawable.durec_emoji_smile);
        View emoji_title_view = alertDialogMessage.findViewById(R.id.emoji_title);
        emoji_title_view.setVisibility(View.GONE);
        TextView emoji_title_message = (TextView) alertDialogMessage.findViewById(R.id.emoji_message);
        emoji_title_message.setText(getResources().getString(R.string.paypal_account_save_cancel));
        alertDialog2.setView(alertDialogMessage);
        alertDialog2.setPositiveButton(R.string.durec_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog2.setNegativeButton(R.string.durec_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog2.show();
    }

    /**
     * The unbind request starts only from the positive button, and the confirm event is tracked
     * after the request has been sent; cancel just dismisses.
     */
    private void confirmUnbind() {
        AlertDialog2 alertDialog2 = new AlertDialog2(this);
        alertDialog2.setTitle((String) null);
        alertDialog2.setCanceledOnTouchOutside(true);
        View alertDialogMessage = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog, null);
        View emoji_title = alertDialogMessage.findViewById(R.id.emoji_title);
        emoji_title.setVisibility(View.GONE);
        ImageView emoji_ic = (ImageView) alertDialogMessage.findViewById(R.id.emoji_icon);
        emoji_ic.setImageResource(R.drawable.durec_emoji_smile);
        View emoji_title_view = alertDialogMessage.findViewById(R.id.emoji_title);
        emoji_title_view.setVisibility(View.GONE);
        TextView emoji_title_message = (TextView) alertDialogMessage.findViewById(R.id.emoji_message);
        emoji_title_message.setText(R.string.paypal_unbind_warning);
        alertDialog2.setView(alertDialogMessage);
        alertDialog2.setPositiveButton(R.string.durec_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unbindAccount();
                LiveEventTracker.trackUnbindConfirm();
            }
        });
        alertDialog2.setNegativeButton(R.string.durec_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog2.show();
    }

    @Override
    public String getPageName() {
        return "paypal edit";
    }

    /**
     * Tells the two clicks apart by comparing view identity; back and unbind have their own
     * listeners.
     */
    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            submitAccount();
        } else if (view == checkButton) {
            checkAccount();
        }
    }

    /**
     * Input is trimmed first, and empty input fails before EmailValidator is called.
     */
    private boolean isEmailValid() {
        String account = accountInput.getText().toString().trim();
        return !TextUtils.isEmpty(account) && EmailValidator.isValid(account);
    }

    /**
     * Invalid input shows a toast and tracks an error, then returns before showLoading, so no
     * request is sent. The bound email is the trimmed text, captured before validation.
     */
    private void submitAccount() {
        LiveAnalytics.trackSubmitClick();
        final String account = accountInput.getText().toString().trim();
        if (!isEmailValid()) {
            Toast.makeText(this, R.string.durec_fill_right_paypal_account, Toast.LENGTH_SHORT).show();
            LiveAnalytics.trackSubmitError("email error <" + account + ">", "empty_input");
            return;
        }
        showLoading();
        new PaypalBindRequest(new ApiCallbacks.RequestCallback<BindResponse>() {
            @Override
            public void onSuccess(BindResponse response) {
                // A response without an account is sent to onError, so it follows the same failure
                // path as a network error.
                if (response.account == null) {
                    onError("invalid_response");
                    return;
                }
                // The store, the snapshot and the PAYPAL_UPDATED broadcast are updated even if the
                // user already backed out. After this, onBackPressed sees no unsaved change when
                // the input matches the returned email.
                LiveAccountStore.save(response.account);
                // Also fires on the first bind, when the snapshot has no earlier email.
                if (!TextUtils.equals(savedAccount, response.account.email)) {
                    // Changed, report.
                    LiveEventTracker.trackAccountChanged();
                }
                savedAccount = response.account.email;
                PaypalAccountEditActivity activity = PaypalAccountEditActivity.this;
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(new Intent("com.fenvinia.receditor.screenrecorder.action.PAYPAL_UPDATED"));
                // A false value means back was pressed while the request ran, so the save is kept
                // silently and the user is not moved away.
                if (submitting) {
                    ToastUtils.show(R.string.paypal_account_save_success);
                    // A save started from settings just closes this screen; any other source opens
                    // DonationSettingActivity first.
                    if (!isFromSetting()) {
                        DonationSettingActivity.start(activity);
                    }
                    hideLoading();
                    LiveEventTracker.trackSaveSuccess();
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                // Errors are tracked under one of two categories: "invalid_response" for a
                // response without an account, and "network_issue" for everything else.
                if (TextUtils.equals("invalid_response", error)) {
                    LiveAnalytics.trackSubmitError(error, "invalid_response");
                } else {
                    LiveAnalytics.trackSubmitError(error, "network_issue");
                }
                // As on success, the failure toast appears only if the user is still waiting.
                if (submitting) {
                    ToastUtils.show(R.string.paypal_account_save_failed);
                    hideLoading();
                }
            }
        }, account).execute();

    }

    void showLoading() {
        submitting = true;
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        submitting = false;
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Validates, shows loading and hides the keyboard, then enqueues the check call
     * asynchronously. trackCheckStart is recorded right after the call is enqueued, before any
     * response. This path does not read submitting; each callback ends by hiding loading.
     */
    private void checkAccount() {
        final String trim = accountInput.getText().toString().trim();
        if (!isEmailValid()) {
            Toast.makeText(this, R.string.durec_fill_right_paypal_account, Toast.LENGTH_SHORT).show();
            return;
        } else {
            showLoading();
            hideSoftInput(accountInput);
            DonationApi api = ApiServiceFactory.create(DonationApi.class);
            api.checkPaypalAccount(trim).enqueue(new Callback<CheckResponse>() {
                @Override
                public void onResponse(Call<CheckResponse> call, Response<CheckResponse> response) {
                    CheckResponse body = response.body();
                    // A non-success status, a null body or a null result all go to onFailure,
                    // which hides the info block and shows the check-failed toast. The exception
                    // passed there is not read.
                    if (body != null && response.isSuccessful()) {
                        CheckResponse.CheckResult result = body.result;
                        if (result == null) {
                            onFailure(call, new IllegalStateException());
                            return;
                        }
                        // An available account shows the confirmation dialog and hides the
                        // limitation info. An unavailable one shows the info block together with
                        // an error toast.
                        if (result.available) {
                            showAvailableDialog();
                            emailInfoView.setVisibility(View.GONE);
                            LiveAnalytics.trackCheckAvailable();
                        } else {
                            emailInfoView.setVisibility(View.VISIBLE);
                            ToastUtils.showError(R.string.durec_donation_be_limited_to_paypal);
                            LiveAnalytics.trackCheckUnavailable();
                        }
                        hideLoading();
                        return;
                    }
                    onFailure(call, new IllegalStateException());
                }

                @Override
                public void onFailure(Call<CheckResponse> call, Throwable t) {
                    hideLoading();
                    emailInfoView.setVisibility(View.GONE);
                    ToastUtils.showError(R.string.durec_fail_checked_paypal_account);
                    LiveAnalytics.trackCheckFailure();
                }
            });
            LiveAnalytics.trackCheckStart();

        }
    }

    /**
     * Reuses the emoji dialog layout with its title hidden and an "account available" message; OK
     * only dismisses the dialog.
     */
    private void showAvailableDialog() {
        View alertDialogMessage = LayoutInflater.from(this).inflate(R.layout.durec_emoji_dialog, null);
        View emoji_title = alertDialogMessage.findViewById(R.id.emoji_title);
        emoji_title.setVisibility(View.GONE);
        ImageView emoji_ic = (ImageView) alertDialogMessage.findViewById(R.id.emoji_icon);
        emoji_ic.setImageResource(R.drawable.durec_emoji_smile);
        View emoji_title_view = alertDialogMessage.findViewById(R.id.emoji_title);
        emoji_title_view.setVisibility(View.GONE);
        TextView emoji_title_message = (TextView) alertDialogMessage.findViewById(R.id.emoji_message);
        emoji_title_message.setText(R.string.durec_checked_paypal_account_available);
        new AlertDialog2.AlertDialogBuilder(PaypalAccountEditActivity.this)
                .setTitle((String) null)
                .setView(alertDialogMessage)
                .setCancelable(true)
                .setPositiveButton(R.string.durec_common_ok, (dialog, which) -> {
                    dialog.dismiss();
                }).setContext(this).show();
    }

    /**
     * Does nothing if the input service cannot be obtained; flag 0 requests a plain, non-forced
     * show.
     */
    public void showSoftInput(View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Hides the keyboard for the window that holds the given view, using that view's window token.
     */
    public void hideSoftInput(View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the account's seller-preferences page in the in-app web view and tracks the opening.
     */
    private void openPaypalSettings() {
        String url = "https://www.paypal.com/us/cgi-bin/webscr?cmd=_profile-display-handler&tab_id=SELLER_PREFERENCES";
        DuWebViewActivity.startWebViewWithTitleRes(this, url, R.string.durec_paypal_settings_title, "paypal_setting", true);
        LiveAnalytics.trackOpenSettings();
    }

    /**
     * Opens the disputes page in the same in-app web view; unlike openPaypalSettings, it records
     * no analytics event.
     */
    private void openResolutionCenter() {
        String url = "https://www.paypal.com/disputes/";
        DuWebViewActivity.startWebViewWithTitleRes(this, url, R.string.durec_paypal_resolution_center_title, "Resolution Center", true);
    }

    @Override
    protected String getPlatformName() {
        return "youtube";
    }
}
