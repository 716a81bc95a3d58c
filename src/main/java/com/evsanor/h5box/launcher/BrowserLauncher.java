/*
 * Launches the browser screen through a fluent builder. The builder collects a title and a
 * title-visibility flag. Then go packs them, with the URL, into a Bundle and hands it to Router to
 * open YtBrowserActivity.
 */
package com.evsanor.h5box.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.evsanor.h5box.ui.YtBrowserActivity;
import com.evsanor.uimain.router.Router;

public class BrowserLauncher {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private Activity activity;
        private String title;
        /**
         * Defaults to false, so the title is hidden unless setTitleShow(true) is called, even
         * though the activity's fallback is true.
         */
        private boolean isShowTitle;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleShow(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
            return this;
        }

        public void go(String url) {
            Bundle bundle = new Bundle();
            // These keys must match the ones YtBrowserActivity reads from its extras.
            bundle.putString("param_title", title);
            bundle.putBoolean("param_title_show", isShowTitle);
            bundle.putString("param_url", url);
            Router.with(activity)
                    .bundingdata(bundle)
                    .go(YtBrowserActivity.class);
        }
    }

}
