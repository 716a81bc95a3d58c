/*
 * Builds a news screen fragment and hands its view and lifecycle to KDS_ViewMain, which is given
 * two channel lists read from a JSON asset. onCreateView must run first, because it creates the
 * KDS_ViewMain instance that every later callback forwards to. onPause and onDestroy forward only
 * when that instance exists.
 */
package com.fennovik.android.phone.zixun2_0;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.commons.util.file.AssetsUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.stocknews.mainview.KDS_ViewMain;

import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.config.JsonConfigParser;

public class KDS_FragmentMain_519 extends BaseSherlockFragment {

    private KDS_ViewMain mKDS_View_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //读取配置文件的频道数据
        String result = AssetsUtils.getFromAssets(getActivity(),"QuanShang/zixun2_0/config/column_config");

        // Both lists come from the same config string, one from its "myChannel" key and one from
        // "recommendChannel", and keep only the funName and funType fields of each entry.
        List<Map<String, String>> configChannelList = JsonConfigParser.getJsonConfigInfo(result, "myChannel", new String[]{"funName", "funType"});
        List<Map<String, String>> configRecommend = JsonConfigParser.getJsonConfigInfo(result, "recommendChannel", new String[]{"funName", "funType"});
        mKDS_View_main = new KDS_ViewMain(getActivity(),configChannelList,configRecommend);
        // KDS_ViewMain builds the whole view hierarchy, so this fragment inflates no layout of its
        // own.
        return mKDS_View_main.onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKDS_View_main.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be a KingDomFragmentActivity. Resume work runs
        // only when the activity reports this fragment as its current one.
        if(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof KDS_FragmentMain_519) {
            // This unbraced if guards only the next statement. The view's onResume and the action
            // bar hiding below run whenever the fragment is current, with or without the isHQfrom
            // extra.
            if(getIntent() != null && getIntent().getBooleanExtra("isHQfrom", false))
            mKDS_View_main.setSelectItem(mKDS_View_main.nameToIndex("\u81ea\u9009"));
            mKDS_View_main.onResume();
            mActionBar.hide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mKDS_View_main != null){
            mKDS_View_main.onPause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mKDS_View_main != null){
            mKDS_View_main.onDestroy();
        }
    }
}
