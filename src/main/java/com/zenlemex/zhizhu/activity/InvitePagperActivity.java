/*
 * Shows the member's invite code as text and as a QR bitmap, and copies it to the clipboard on
 * tap. The code is read from the stored login record when the screen is built.
 * ShareActivity.createQRImage draws it 200 dp square, converted to pixels.
 */
package com.zenlemex.zhizhu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;

/**
 * Invite friends: the member's invite code, its QR code and a copy button.
 */
public class InvitePagperActivity extends BaseActivity {

    @Override
    public int getRootViewId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        showBack();
        showTitle("邀请好友");
        StatusBarUtil.setStatusBarTran(this);
        View topView = findViewById(R.id.top_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }
        // The code comes from the member in the stored login record, read once when the view is
        // built.
        final LoginBean bean = LoginStorage.read(this);
        final String code = bean.getMember().getYaoqingma();
        ((TextView) findViewById(R.id.invite_code)).setText("邀请码：" + code);
        // The same pixel size is used for width and height, so the QR image is square.
        int size = CommonUtil.dip2px(this, 200);
        ((ImageView) findViewById(R.id.qr)).setImageBitmap(ShareActivity.createQRImage(code, size, size));
        findViewById(R.id.copy).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 先记下，免得剪贴板识别把自己的邀请码当成搜索
                SharePreUtil.getInstance(InvitePagperActivity.this).setClip(code);
                // The copied text is the bare code, without the "邀请码：" prefix shown on screen.
                // "Label" is only the clip's description.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", code));
                showToast("邀请码已复制到粘贴板！");
            }
        });
    }

    /**
     * Everything is set up in initView, so nothing is loaded here.
     */
    @Override
    public void initData() {

    }
}
