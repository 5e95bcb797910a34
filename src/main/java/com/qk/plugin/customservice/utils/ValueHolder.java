/*
 * Pairs a value with an integer count, both set in the constructor and exposed through getters.
 */
package com.qk.plugin.customservice.utils;

/**
 * 持有一个值及其计数
 */
public class ValueHolder<T> {

    T value;
    int count;

    public ValueHolder(T value, int count) {
        this.value=value;
        this.count=count;
    }

    public T getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

}
