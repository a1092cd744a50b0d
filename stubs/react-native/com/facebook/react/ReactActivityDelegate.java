// Stand-in for React Native's ReactActivityDelegate: it keeps the main component's name and, on
// create, starts the application's ReactHost; it renders no root view.
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {

  private final ReactActivity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mMainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    ((ReactApplication) mActivity.getApplication()).getReactHost().start();
  }
}
