/*
 * Stand-in for the app-base SDK's FrontiaApplication: a plain android.app.Application that the
 * app's own Application class extends.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
