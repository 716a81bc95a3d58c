/*
 * An Application subclass that adds nothing beyond the platform default.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Application;

public class HQApplication extends Application {
}
