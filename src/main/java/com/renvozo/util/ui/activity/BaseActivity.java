package com.renvozo.util.ui.activity;

import android.app.Activity;

/**
 * 用于定制特殊Activity功能
 */
public abstract class BaseActivity extends Activity {


}
