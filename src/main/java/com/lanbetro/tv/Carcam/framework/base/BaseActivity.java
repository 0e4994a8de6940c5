package com.lanbetro.tv.Carcam.framework.base;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * An activity that sets its content in setRootView, gets its @BindView fields set to their views, then
 * fills them in initData.
 */
public abstract class BaseActivity extends Activity {

    public abstract void setRootView();

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    field.setAccessible(true);
                    try {
                        field.set(this, findViewById(bind.id()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        initData();
    }
}
