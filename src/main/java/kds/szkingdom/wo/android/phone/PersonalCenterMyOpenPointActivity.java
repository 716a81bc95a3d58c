/*
 * Shows the logged-in user's branch details and a fixed about-us text. onCreate binds the two text
 * views, and then setData fills the branch view with four empty labels and sets the about-us text.
 * When UserSession.userPoint is not null, setData also sends a point-info request. The request's
 * listener later rebuilds the branch text from the returned network name, hours, phone and
 * address. The messageOpen field is shared: setData builds the placeholder in it, and the listener
 * resets it and rebuilds it from the response.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.garraren.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.PersonalReq;
import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.PersonalPointInfoProtocol;
import com.fennovik.modeWO.android.phone.R;

import kds.szkingdom.commons.android.config.UserSession;

/**
 * 我的开户-》我的营业部页面
 */
public class PersonalCenterMyOpenPointActivity extends BaseSherlockActivity {

    private TextView openMessage;//营业部信息
    private TextView aboutUsMessage;//关于我们
    /**
     * Starts empty because setData appends to it instead of assigning it.
     */
    private String messageOpen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_other_open_layout);
        openMessage = (TextView) findViewById(R.id.txt_personal_open_message);
        aboutUsMessage = (TextView) findViewById(R.id.txt_personal_our_message);
        // setData uses openMessage and aboutUsMessage, so it has to run after both views are bound
        // above.
        setData();
        setCustomActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置数据
     */
    private void setData() {
        Logger.d("登录用户营业部代码：", UserSession.userPoint);
        // These are the placeholder labels, shown until a response arrives or for good when there
        // is no branch code. The four lines are joined by newlines, with no newline after the
        // address.
        messageOpen = messageOpen + "开户网点：" + "\n";
        messageOpen = messageOpen + "营业时间：" + "\n";
        messageOpen = messageOpen + "联系电话：" + "\n";
        messageOpen = messageOpen + "联系地址：";
        Logger.d("登录用户营业部信息：", messageOpen);
        openMessage.setText(messageOpen);

        String str2 = getResources().getString(R.string.personal_other_us_message);
        // 前两个字符设为透明色，用作首行缩进
        SpannableStringBuilder ssb = new SpannableStringBuilder("缩进" + str2);
        // The span covers indices 0 to 2 (end exclusive), which are exactly the two prepended
        // characters. Alpha 0 keeps them taking up space while invisible.
        ssb.setSpan(new ForegroundColorSpan(0x00000000), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        aboutUsMessage.setText(ssb);

        /**有营业部代码时请求营业部信息*/
        if (UserSession.userPoint == null) {
            // Only null counts as missing here; an empty branch code still goes to the request
            // below.
            SysInfo.showMessage(getCurrentAct(), "暂无营业网点信息");
        } else {
            // The reply arrives later through PointInfoListener.onSuccess, which overwrites the
            // placeholder text.
            PersonalReq.req_pointInfo(UserSession.userPoint, new PointInfoListener(getCurrentAct()), "point_info");
        }

    }

    /**
     * 设置自定义标题栏
     */
    private void setCustomActionBar() {
        final ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(-1, -1, Gravity.CENTER);
        final View customNav = LayoutInflater.from(this).inflate(R.layout.personal_center_business_bar, null);
        final ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setCustomView(customNav, lp1);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
        TextView title = (TextView) findViewById(R.id.txt_personal_center_title);
        title.setText("我的网点");
        ImageView imgView = (ImageView) findViewById(R.id.imgView_personal_left_back);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("点击返回", "success!");
                finish();
            }
        });
    }

    @Override
    public void backKeyCallBack() {
        finish();
    }

    /**
     * Declared as a non-static inner class so that it can write the enclosing activity's
     * messageOpen and openMessage.
     */
    private class PointInfoListener extends UINetReceiveListener {

        public PointInfoListener(Activity currentAct) {
            super(currentAct);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol response) {
            super.onSuccess(netMsg, response);
            // The cast assumes that this request always answers with PersonalPointInfoProtocol;
            // any other type would throw ClassCastException.
            PersonalPointInfoProtocol resp = (PersonalPointInfoProtocol) response;
            Logger.d("获取营业网点信息结果：", resp.resp_salesNetwork);
            // Resetting first makes the response replace the placeholder instead of being appended
            // after it. A null response field would show up as the text "null".
            messageOpen = "";
            messageOpen = messageOpen + "开户网点：" + resp.resp_salesNetwork + "\n";
            messageOpen = messageOpen + "营业时间：" + resp.resp_businessHours + "\n";
            messageOpen = messageOpen + "联系电话：" + resp.resp_telephone + "\n";
            messageOpen = messageOpen + "联系地址：" + resp.resp_address;
            Logger.d("登录用户营业部信息：", messageOpen);
            openMessage.setText(messageOpen);
        }

    }
}
