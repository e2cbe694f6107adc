/*
 * Abstract tab-screen base that inherits everything from FdBaseTabActivity unchanged.
 */
package com.belriria.yunbang.djy.base;

import com.belriria.utils.activity.FdBaseTabActivity;

public abstract class BaseTabActivity extends FdBaseTabActivity {
}
