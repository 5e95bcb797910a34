/*
 * Empty marker interface with no methods for implementers.
 */
package com.qg.easyfloat.callback;

public interface FloatTag {
}
