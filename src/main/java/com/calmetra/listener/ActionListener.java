package com.calmetra.listener;

/**
 * 列表的操作回调：由页面交给列表的 adapter 保存（adapter 本身不调用它）
 */
public interface ActionListener {
}
