/*
 * Network reply listener that keeps an optional progress layout in step with a request. Both
 * success callbacks switch it to its content. The combined status callback can show an error page
 * or an empty page instead. Without a layout, as with the no-argument constructor, each of these
 * display steps is skipped.
 */
package com.fennovik.stocknews.adapter;

import android.view.View;

import com.garraren.widget.UICenterProgressLayout;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;

public class ProgressStateListener extends YTNetReceiveListener {
    private UICenterProgressLayout UICenter;

    public ProgressStateListener() {

    }

    public ProgressStateListener(UICenterProgressLayout UICenter) {
        this.UICenter = UICenter;
    }

    @Override
    protected void onSuccess(NetMsg msg, AProtocol protocol) {
        super.onSuccess(msg, protocol);
        if (UICenter != null) UICenter.showContent();
    }

    @Override
    protected void onSuccess2(int id, NetMsg msg, AProtocol protocol) {
        super.onSuccess2(id, msg, protocol);
        if (UICenter != null) UICenter.showContent();
    }

    /**
     * 自动负责网络错误和数据错误时自动显示空页和错误页，二次处理可能由便携特殊情况实现
     */
    @Override
    protected void onNetAndDataStatus(int netStatus, int dataStatus, NetMsg msg, AProtocol protocol) {
        super.onNetAndDataStatus(netStatus, dataStatus, msg, protocol);
        // Only a data status of 0 changes the page. Net status 1 shows the error page and net
        // status 0 shows the empty page, while any other pair leaves the layout as it was.
        switch (netStatus) {
            case 1:
                if (dataStatus == 0 && UICenter != null)
                    UICenter.showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the error page lands in onNetErrorClick, which does nothing
                            // unless a subclass overrides it, for example to reload.
                            onNetErrorClick(v);
                        }
                    });
                break;

            case 0:
                if (dataStatus == 0 && UICenter != null)
                    UICenter.showEmpty("暂无数据", "");
                break;
        }
    }

    //处理网络错误
    public void onNetErrorClick(View view) {
    }


}
