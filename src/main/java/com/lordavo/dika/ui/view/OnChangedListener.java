/*
 * Declares one callback method, which receives the new state as a boolean.
 */
package com.lordavo.dika.ui.view;

/**
 * SlipButton 的开关监听：用户拨动开关后回调新的状态。
 */
public interface OnChangedListener {
    void OnChanged(boolean checkState);
}
