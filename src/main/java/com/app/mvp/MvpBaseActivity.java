package com.app.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xxx.zzz.base.BaseActivity;

/**
 * 简化Activity 页面MVP模式代码。
 *
 * <p>
 * The generic type P must extends on Presenter, typically use a BasePresenter.
 * </p>
 *
 * @param <P> 继承自 BasePresenter 的类
 */
public abstract class MvpBaseActivity<P extends BasePresenter> extends BaseActivity {

  /**
   * 当前Presenter 引用，由 onCreate() 调用 createPresenter() 赋值。
   */
  protected P presenter;

  /**
   * 创建一个新的 Presenter 实例。
   *
   * @return 具体的Presenter
   */
  protected abstract P createPresenter();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = createPresenter();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    if (presenter != null) {
      presenter.detachView();
    }
  }
}
