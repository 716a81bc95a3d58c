/*
 * Base for the quote screens; each resume initialisation repaints the window background with the
 * current skin's content colour.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.view.View;

import com.fennovik.activity.basephone.BaseSherlockFragment;

import kds.szkingdom.commons.android.skin.SkinManager;

public class BaseHangQingFragment extends BaseSherlockFragment {
    @Override
    public View onCreateView(android.view.LayoutInflater _inflater,
            android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return super.onCreateView(_inflater, container, savedInstanceState);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // The colour is looked up on every resume rather than cached, so a skin changed elsewhere
        // shows on return.
        setWindowBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
    }
}
