/*
 * Declares no members of its own; all its behavior comes from WebViewActivity.
 */
package com.alroza.android.rutengoods.rutenbid;

import com.alroza.android.rutengoods.rutenbid.activity.WebViewActivity;

public class MainActivity extends WebViewActivity {
}
