/*
 * Collects an Alipay account, real name and ID card number and submits them as a withdrawal
 * request, prefilling the form from saved account info. initView wires the three fields, their
 * clear buttons, the remember toggle and the OK button. initData asks the server for the saved
 * info with do=update_info_api. OK sends one of two requests, chosen by the IS_XJ intent extra.
 * Every reply arrives in onResponse, which branches with isDo on the params the request was sent
 * with. The isRequest flag is shared by the OK handler and onResponse, so taps made while a
 * submission is pending send nothing.
 */
package com.zenlemex.zhizhu.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.BaseBean;
import com.zenlemex.zhizhu.bean.ZFBInfoBean;
import com.zenlemex.zhizhu.common.ZhiZhuApp;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.widget.DrawableTextView;
import com.yao.sdk.net.ResponseInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZFBWithDrawActivity extends BaseActivity {
	private EditText accountEd;
	private EditText nameEd,idenEd;
	private TextView content;
	private DrawableTextView remember;
	/**
	 * True when the remember box is checked. It is sent as is_remember "1" (otherwise "0") and is
	 * reset from the saved-info reply.
	 */
	private boolean isRemember = false;
	/**
	 * Submission gate. The OK handler clears it before validating and sending. It is set back on a
	 * validation failure, on a request that was not sent, and on every reply in onResponse.
	 */
	private boolean isRequest = true;
	@Override
	public void initView() {
		showBack();
		showTitle("支付宝提现");
		StatusBarUtil.setStatusBarTran(this);
		View topView = findViewById(R.id.top_view);
		// From KITKAT on, the status bar is transparent, so the top view grows by the status bar
		// height to keep the 45 dp title area below it. For example, a 72 px status bar and a
		// dip2px result of 135 give 207 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 适配 android 4.4 status bar
			//获取statusBar高度
			topView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this,45)));
		} else {
			topView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this,45)));
		}
		accountEd = (EditText) findViewById(R.id.account_ed);
		nameEd = (EditText) findViewById(R.id.name_et);
		idenEd = (EditText) findViewById(R.id.iden_et);
		content = (TextView) findViewById(R.id.content);
		remember = (DrawableTextView) findViewById(R.id.remember);
		// The drawable is picked from the state before the flip. Unchecked shows icon_gou_p and
		// becomes remembered; checked shows icon_gou and becomes not remembered.
		remember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isRemember) {
					remember.setDrawable(ZFBWithDrawActivity.this,R.drawable.icon_gou_p, 1);
				}else{
					remember.setDrawable(ZFBWithDrawActivity.this,R.drawable.icon_gou, 1);
				}
				isRemember = !isRemember;
			}
		});

		// Each field's clear button is visible only while its trimmed text is non-empty, so a
		// field holding only spaces hides it.
		accountEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().equals("")) {
					findViewById(R.id.clear_account).setVisibility(View.GONE);
				} else {
					findViewById(R.id.clear_account).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		nameEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().equals("")) {
					findViewById(R.id.clear_name).setVisibility(View.GONE);
				} else {
					findViewById(R.id.clear_name).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		idenEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().equals("")) {
					findViewById(R.id.clear_iden).setVisibility(View.GONE);
				} else {
					findViewById(R.id.clear_iden).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Clearing with setText("") fires the field's watcher, which hides this clear button
		// again.
		findViewById(R.id.clear_account).setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick() {
				accountEd.setText("");
			}
		});
		findViewById(R.id.clear_name).setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick() {
				nameEd.setText("");
			}
		});
		findViewById(R.id.clear_iden).setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick() {
				idenEd.setText("");
			}
		});


		String tips = "温馨提示：\n1、若您的支付宝账号是邮箱账号，可直接输入邮箱账号登入。\n2、为保证平台用户的真实性，“示例商城” " +
				"将调用第三方公司认证系统进行实名认证，整个认证过程中，只做用户真实性匹配对比" +
				"且不做其他任何用途，如您对此有异议，请勿认证。如您认证完成，将视为同意此协议。";
		SpannableString spanStr = new SpannableString(tips);
		// Styles characters 0 to 5, the heading up to and including its full-width colon, with the
		// orange style.
		spanStr.setSpan(new TextAppearanceSpan(this, R.style.orange), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		content.setText(spanStr);

		findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick() {
				if (isRequest) {
					isRequest = false;
					// Checks run in order (account, name, ID) and stop at the first empty one.
					// TextUtils.isEmpty does not trim, so whitespace-only input passes these
					// checks.
					if (TextUtils.isEmpty(accountEd.getText().toString())) {
						showToast("请输入支付宝账号");
						isRequest = true;
						return;
					}
					if (TextUtils.isEmpty(nameEd.getText().toString())) {
						isRequest = true;
						showToast("请输入姓名");
						return;
					}
					if (TextUtils.isEmpty(idenEd.getText().toString())) {
						isRequest = true;
						showToast("请输入身份证号码");
						return;
					}
					// When IS_XJ is true, the request is ttlxj_api with ajax=withdrawal and no
					// amount; otherwise it is tixianpost_api with an amount. Both carry the same
					// account, name, ID and remember fields, in insertion order because of the
					// LinkedHashMap.
					if (getIntent().getBooleanExtra("IS_XJ", false)) {
						Map<String, String> params = new LinkedHashMap<>();
						params.put("do", "ttlxj_api");
						params.put("ajax", "withdrawal");
						params.put("zfbuid", accountEd.getText().toString());
						params.put("tname", nameEd.getText().toString());
						params.put("id_card", idenEd.getText().toString());
						if (isRemember) {
							params.put("is_remember", "1");
						} else {
							params.put("is_remember", "0");
						}
						// Nothing sent means no reply to re-enable OK, so it is re-enabled here.
						if (!request(params)) {
							isRequest = true;
						}
					}else{
						Map<String, String> params = new LinkedHashMap<>();
						params.put("do", "tixianpost_api");
						// The amount comes from getIntStr under the key money; nothing on this
						// screen lets the user enter it.
						params.put("money", getIntStr("money"));

						params.put("zfbuid", accountEd.getText().toString());
						params.put("tname", nameEd.getText().toString());
						params.put("id_card", idenEd.getText().toString());
						if (isRemember) {
							params.put("is_remember", "1");
						} else {
							params.put("is_remember", "0");
						}
						// Nothing sent means no reply to re-enable OK, so it is re-enabled here.
						if (!request(params)) {
							isRequest = true;
						}
					}

				}
			}
		});
	}

	@Override
	public void initData() {
		// onResponse dismisses this dialog, or this method when nothing was sent.
		showDialog();
		// Asks for the saved withdrawal details. The reply is handled in the update_info_api
		// branch of onResponse.
		Map<String,String> params = new HashMap<>();
		params.put("type","zfb_info");
		params.put("do","update_info_api");
		if (!request(params)) {
			dismissDialog();
		}
	}

	@Override
	public void onResponse(ResponseInfo responseInfo) {
		super.onResponse(responseInfo);
		dismissDialog();
		// Reopens the OK button on every reply, successful or not, before any parsing.
		isRequest = true;
		if (responseInfo.isRequestOk) {
			if (isDo(responseInfo.params,"ttlxj_api")) {
				BaseBean baseBean = JSON.parseObject(responseInfo.content, BaseBean.class);
				try{
					showToast(baseBean.getMessage());
				}catch (Exception e){}

				// For this request, status "1" counts as success and opens MainActivity. This
				// screen is not finished here.
				if(baseBean.getStatus().equals("1")){
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
				}
			}else if (isDo(responseInfo.params,"update_info_api")) {
				dismissDialog();
				ZFBInfoBean infoBean = JSON.parseObject(responseInfo.content, ZFBInfoBean.class);
				// Status "0" means the saved info came back. Each text field is overwritten only
				// when the server value is non-empty, so empty values leave the user's input in
				// place.
				if(infoBean.getStatus().equals("0")){
					//账户信息
					if (!TextUtils.isEmpty(infoBean.getData().getTname())) {
						nameEd.setText(infoBean.getData().getTname());
					}
					if (!TextUtils.isEmpty(infoBean.getData().getId_card())) {
						idenEd.setText(infoBean.getData().getId_card());
					}
					if (!TextUtils.isEmpty(infoBean.getData().getZfbuid())) {
						accountEd.setText(infoBean.getData().getZfbuid());
					}
					// Unlike the text fields, the remember state is always taken from the reply:
					// "1" checks it and any other value unchecks it.
					if (infoBean.getData().getIs_remember().equals("1")) {
						isRemember = true;
						remember.setDrawable(this,R.drawable.icon_gou_p, 1);
					}else{
						isRemember = false;
						remember.setDrawable(this,R.drawable.icon_gou, 1);
					}
                }
			} else if (isDo(responseInfo.params, "tixianpost_api")) {
				// The withdrawal reply. Here status "0" is success, the reverse of the ttlxj_api
				// convention.
				BaseBean baseBean = JSON.parseObject(responseInfo.content, BaseBean.class);
				showToast(baseBean.getMessage());
				// Only status "0" reaches withdraw() and finish. Any other status leaves the form
				// open with the server message shown.
				if(baseBean.getStatus().equals("0")){
					((ZhiZhuApp) getApplication()).withdraw();
					finish();
				}
			}
		}
	}

	@Override
	public int getRootViewId() {
		return R.layout.activity_withdraw_zfb;
	}
}
