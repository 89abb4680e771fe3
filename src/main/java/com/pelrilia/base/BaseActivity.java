package com.pelrilia.base;

import android.app.Activity;

/**
 * Base of the product grid.
 */
public class BaseActivity extends Activity {
}
