package com.app.mvp;

import org.jetbrains.annotations.Nullable;

/**
 * 可用于Activity/Fragment 页面MVP模式。
 *
 * @param <V> View 类型
 */
public abstract class BasePresenter<V> {

  /**
   * view 实例
   */
  private @Nullable V view;

  public BasePresenter(V view) {
    this.view = view;
  }

  /**
   * @return 当前绑定的View节点组件
   */
  protected final @Nullable V getView() {
    return this.view;
  }

  /**
   * 解除对 View 的引用。
   */
  public final void detachView() {
    this.view = null;
  }
}
