/*
 * Base activity that saves itself in the public activity field once created, for subclasses to
 * use, and leaves setWindow empty.
 */
package zalravia.mall.ui;

import android.os.Bundle;

import com.privomex.framework.base.BaseActivity;

/**
 * Activity 基类，保存当前 Activity 的引用。
 */
public abstract class CustomWindowActivity extends BaseActivity {
    public CustomWindowActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the field is null until then.
        this.activity = this;
    }

    @Override
    public void setWindow() {

    }
}
