package com.zendalia.maas.app.base.listener;

import android.text.Editable;

/**
 * All three callbacks default to no-ops, so implementers override only what they need.
 */
public interface TextWatcher extends android.text.TextWatcher {
    /**
     * 当 {@link EditText} 内容变化时会回调这个方法
     *
     * @param s      变化后的内容
     * @param start
     * @param before
     * @param count
     */
    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 当 {@link EditText} 内容变化前会回调这个方法
     *
     * @param s     变化前的内容
     * @param start
     * @param count
     * @param after
     */
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 当 {@link EditText} 内容变化后会回调这个方法
     *
     * @param s 最终的内容
     */
    @Override
    default void afterTextChanged(Editable s) {

    }
}
