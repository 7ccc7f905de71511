/*
 * Builds a shareable coupon card for one item from intent extras: image, title with a shop badge,
 * prices, coupon value and a QR code of the link. The user can copy the share text, save the card
 * to the gallery, or send it to a WeChat chat, WeChat moments or QQ. Each image action first
 * snapshots the share_lay layout into the bmp field through the drawing cache. On Android M and
 * later, saving and QQ sharing go through checkPermission for storage, and doPermissinosSuc
 * finishes the action using bmp and the isQQ flag, so both must be set before the check. Share
 * callbacks only send analytics events.
 */
package com.zenlemex.zhizhu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.common.PermissionConstant;
import com.zenlemex.zhizhu.util.CommonUtil;
import com.zenlemex.zhizhu.util.SharePreUtil;
import com.zenlemex.zhizhu.util.SingleClickListener;
import com.zenlemex.zhizhu.util.StatusBarUtil;
import com.zenlemex.zhizhu.util.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.yao.sdk.glide.GlideUtil;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareActivity extends BasePermActivity {
    private TextView itemendprice, itemprice, itemtitle, couponmoney;
    private EditText etContent;
    private ImageView shareHead, head, ewm;
    /**
     * Tracks which text option is selected: true after the content option, false after the
     * url_content option.
     */
    private boolean isKouling = false;
    /**
     * Set by the QQ-friend button before the permission check, so doPermissinosSuc() shares to QQ
     * instead of only saving. It is cleared there after sharing, and by the saving buttons before
     * their own check, so a refused QQ share does not carry over.
     */
    private boolean isQQ = false;
    private LinearLayout layShare;
    /**
     * Scene codes for the two WeChat buttons: chat session for share_wx, timeline for
     * share_friend.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private int mTargetTimeLine = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Holds the latest drawing-cache snapshot of share_lay; every image button overwrites it, and
     * doPermissinosSuc reads it after the permission check.
     */
    private Bitmap bmp;//分享的图片

    private Tencent mTencent;                   // qq 分享

    /**
     * Binds views, fills the card from intent extras and wires every button; all share actions
     * depend on the views found here.
     */
    @Override
    public void initView() {
        // Either a TB or a TM item shows the is_tb view and swaps the xm image to xm_png.
        if (getIntent().getBooleanExtra("IS_TB", false) || getIntent().getBooleanExtra("IS_TM", false)) {
            findViewById(R.id.is_tb).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.xm)).setImageResource(R.drawable.xm_png);
        }

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());  // QQ分享

        // The two WeChat click listeners below send their requests through this api instance.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        showBack();
        showTitle("创建分享");
        StatusBarUtil.setStatusBarTran(this);
        View view = findViewById(R.id.top_view);
        // From KITKAT on, the status bar is transparent, so the top view grows by the status-bar
        // height and the 45 dp bar sits below it; older versions get only the 45 dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.getStatusBarHeight(this) + CommonUtil.dip2px(this, 45)));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 45)));
        }

        head = (ImageView) findViewById(R.id.head);
        etContent = (EditText) findViewById(R.id.et_content);
        shareHead = (ImageView) findViewById(R.id.share_head);
        itemendprice = (TextView) findViewById(R.id.itemendprice);
        itemprice = (TextView) findViewById(R.id.itemprice);
        itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // setFlags replaces all paint flags, so this call leaves the original price with
        // strike-through plus anti-aliasing.
        itemprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemtitle = (TextView) findViewById(R.id.itemtitle);
        couponmoney = (TextView) findViewById(R.id.couponmoney);
        ewm = (ImageView) findViewById(R.id.ewm);
        layShare = (LinearLayout) findViewById(R.id.share_lay);

        // The same pic_url image is loaded into both share_head and head.
        GlideUtil.getInstance().load(this, getIntStr("pic_url"), shareHead, false);
        // Badge priority follows the check order: IS_PDD wins over IS_JD, then IS_TB, then IS_TM;
        // with none of them set, badge stays null.
        Bitmap badge = null;
        if (getIntent().getBooleanExtra("IS_PDD", false)) {
            badge = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.pdd_png);
        } else if (getIntent().getBooleanExtra("IS_JD", false)) {
            badge = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.jd_png);
        } else if (getIntent().getBooleanExtra("IS_TB", false)) {
            badge = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.detail_tb);
        } else if (getIntent().getBooleanExtra("IS_TM", false)) {
            badge = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.detail_tm);
        }

        // The badge is drawn in place of the four placeholder characters "icon", scaled to a
        // square of the title's line height. The item title is appended after it, so the badge
        // reads as an inline icon before the title.
        ImageSpan span = new ImageSpan(getApplicationContext(), badge);
        span.getDrawable().setBounds(0, 0, itemtitle.getLineHeight(), itemtitle.getLineHeight());
        SpannableString spanText = new SpannableString("icon");
        spanText.setSpan(span, 0, "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemtitle.append(spanText);
        itemtitle.append(getIntStr("itemtitle"));
        itemendprice.setText(getIntStr("itemendprice"));
        itemprice.setText("原价" + getIntStr("itemprice"));
        couponmoney.setText(getIntStr("couponmoney"));
        // The QR code encodes the url extra at 200 px; createQRImage returns null when url is null
        // or encoding fails, which leaves ewm without an image.
        ewm.setImageBitmap(createQRImage(getIntStr("url"), 200, 200));

        GlideUtil.getInstance().load(this, getIntStr("pic_url"), head, false);

        etContent.setText(getIntStr("content"));
        // The two text options act as a radio pair: each highlights its own icon, clears the
        // other, and replaces the edit box with its preset text, discarding any edits the user
        // made.
        findViewById(R.id.lay1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv1).setBackgroundResource(R.drawable.choice_icon2_p);
                findViewById(R.id.iv2).setBackgroundResource(R.drawable.choice_icon2);
                etContent.setText(getIntStr("content"));
                if (!isKouling) isKouling = true;
            }
        });
        findViewById(R.id.lay2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv1).setBackgroundResource(R.drawable.choice_icon2);
                findViewById(R.id.iv2).setBackgroundResource(R.drawable.choice_icon2_p);
                etContent.setText(getIntStr("url_content"));
                if (isKouling) isKouling = false;
            }
        });

        // Logs an analytics event, then copies whatever is in the edit box, including user edits,
        // to the clipboard and also stores it through SharePreUtil.setClip.
        findViewById(R.id.ok).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                MobclickAgent.onEvent(ShareActivity.this, "XN_COUPON_COPY_TEXT_TIMES");
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Label", etContent.getText().toString());

                SharePreUtil.getInstance(ShareActivity.this).setClip(etContent.getText().toString());

                myClipboard.setPrimaryClip(myClip);

                showToast("分享文案已复制到粘贴板！");
            }
        });
        // Snapshots the card. On M and later, isQQ is cleared before checkPermission so
        // doPermissinosSuc saves instead of sharing; earlier versions save at once as yhq_ plus
        // the ID extra, e.g. yhq_123.jpg.
        findViewById(R.id.save).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                MobclickAgent.onEvent(ShareActivity.this, "XN_COUPON_SAVE_PIC_TIMES");
                layShare.setDrawingCacheEnabled(true);
                layShare.buildDrawingCache();
                bmp = layShare.getDrawingCache();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isQQ = false;
                    checkPermission();
                } else {
                    savePicture(bmp, "yhq_" + getIntStr("ID") + ".jpg");
                }

            }
        });

        // Sends the card snapshot as an image message to a WeChat chat, with a thumbnail encoded
        // by Util.bmpToByteArray; nothing is written to storage, so no permission check is made.
        findViewById(R.id.share_wx).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                layShare.setDrawingCacheEnabled(true);
                layShare.buildDrawingCache();
                bmp = layShare.getDrawingCache();

                WXImageObject imgObj = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // createScaledBitmap stretches the snapshot to exactly 150x150 whatever its aspect
                // ratio.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = mTargetScene;
                api.sendReq(req);
            }
        });
        // Same flow as share_wx, but posted to the timeline scene with a 150x400 thumbnail
        // instead.
        findViewById(R.id.share_friend).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                layShare.setDrawingCacheEnabled(true);
                layShare.buildDrawingCache();
                bmp = layShare.getDrawingCache();

                WXImageObject imgObj = new WXImageObject(bmp);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 400, true);
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = mTargetTimeLine;
                api.sendReq(req);
            }
        });

        // The QQ share takes a local file, so the card is saved first. On M and later, isQQ is set
        // so doPermissinosSuc saves and shares after the storage permission; below M both happen
        // here directly.
        findViewById(R.id.share_qqfriend).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                layShare.setDrawingCacheEnabled(true);
                layShare.buildDrawingCache();
                bmp = layShare.getDrawingCache();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isQQ = true;
                    checkPermission();
                } else {
                    Bundle params = new Bundle();
                    // imageLocalUrl is the saved file path, or null when the media-store insert or
                    // the path lookup fails.
                    params.putString("imageLocalUrl", savePictureqq(bmp, "yhq_" + getIntStr("ID") + ".jpg"));
                    params.putString("appName", "返回" + getResources().getString(R.string.app_name));
                    params.putInt("req_type", 5);
                    params.putInt("cflag", 2);
                    mTencent.shareToQQ(ShareActivity.this, params, new BaseUiListener());
                }

            }
        });

        // This button saves the card rather than sharing it: on M and later through the permission
        // path with isQQ cleared, below M directly.
        findViewById(R.id.share_qzone).setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                MobclickAgent.onEvent(ShareActivity.this, "XN_COUPON_COPY_TEXT_TIMES");
                layShare.setDrawingCacheEnabled(true);
                layShare.buildDrawingCache();
                bmp = layShare.getDrawingCache();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isQQ = false;
                    checkPermission();
                } else {
                    savePicture(bmp, "");
                }

            }
        });

    }

    /**
     * Receives the QQ share outcome. Completion logs the share event, while error and cancel both
     * log the same failure event, so analytics cannot tell those two apart.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            MobclickAgent.onEvent(ShareActivity.this, "XN_COUPON_SHARE_TIMES");
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

            MobclickAgent.onEvent(ShareActivity.this, "XN_COUPON_SHARE_FAIL_TIMES");
        }

        @Override
        public void onCancel() {

            MobclickAgent.onEvent(ShareActivity.this, "XN_COUPON_SHARE_FAIL_TIMES");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_share;
    }

    /**
     * ARGB colours for QR cells: opaque white for light cells, opaque black for dark ones.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /***
     * 生成二维码
     *
     * @param url
     * @param qrcodeWidth
     * @param qrcodeHeight
     * @return
     */
    public static Bitmap createQRImage(String url, int qrcodeWidth, int qrcodeHeight) {
        // The outer try turns any other exception into a null return.
        try {
            if (url == null) {
                return null;
            }
            // 生成二维码
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            //该属性设置生成的二维码的白边大小
            //如果不设置该属性，那么白边会非常大，不符合要求
            //修改白边大小到0
            hints.put(EncodeHintType.MARGIN, 0);

            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = null;
            try {
                // qrcodeWidth is passed for both sides, so the code is square; the sizes used
                // below are read back from the matrix.
                matrix = writer.encode(url, BarcodeFormat.QR_CODE, qrcodeWidth, qrcodeWidth, hints);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // Row-major pixel array: cell (x, y) goes to y*width + x, e.g. in a 200x200 matrix,
            // (5, 2) lands at index 405 of 40000.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
                }
            }
            // setPixels with a stride of width copies the whole array into the bitmap in one call.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The transaction tag is the type plus the current time in ms, e.g. "img" at 12345 gives
     * "img12345"; a null type yields just the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 把bitmap保存为图片
     *
     * @param bitmap
     */
    public String savePicture(Bitmap bitmap, String imgName) {
        // insertImage stores the image under imgName and returns a content URI string, or null when
        // it fails. It is resolved to a file path for the scanner broadcast and the toast.
        String url = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, imgName, "description");
        String path = url == null ? null : CommonUtil.getRealPathFromURI(this, Uri.parse(url));
        if (path == null) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
            return null;
        }
        // 最后通知图库更新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        Toast.makeText(this, "图片已保存到" + path, Toast.LENGTH_LONG).show();
        return path;
    }

    /**
     * Same steps as savePicture but without any toast. Used by both QQ share paths, which pass the
     * returned file path, or null, to the QQ SDK.
     */
    public String savePictureqq(Bitmap bitmap, String imgName) {
        String url = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, imgName, "description");
        String path = url == null ? null : CommonUtil.getRealPathFromURI(this, Uri.parse(url));
        if (path == null) {
            return null;
        }
        // 最后通知图库更新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return path;
    }


    @Override
    protected String[] getPermissions() {
        return PermissionConstant.PERMS_STORAGE;
    }

    @Override
    protected void doPermissinosSuc() {
        if (isQQ) {
            Bundle params = new Bundle();
            params.putString("imageLocalUrl", savePictureqq(bmp, "yhq_" + getIntStr("ID") + ".jpg"));
            params.putString("appName", "返回" + getResources().getString(R.string.app_name));
            params.putInt("req_type", 5);
            params.putInt("cflag", 2);
            mTencent.shareToQQ(ShareActivity.this, params, new BaseUiListener());
            isQQ = false;
        } else {
            savePicture(bmp, "yhq_" + getIntStr("ID") + ".jpg");
        }
    }
}
