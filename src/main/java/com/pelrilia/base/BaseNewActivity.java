package com.pelrilia.base;

import android.app.Activity;

/**
 * Base of the product page.
 */
public class BaseNewActivity extends Activity {
}
