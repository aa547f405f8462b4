/*
 * Binds SplashActivity's two ImageView fields to their views by id and clears them on unbind.
 * findRequiredView fails with the quoted field name when an id is absent from the layout.
 */
package com.minotra.yrpiao;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.splash_img, "field 'splashImg'");
    target.splashImg = (ImageView) finder.castView(view, R.id.splash_img, "field 'splashImg'");
    view = (View) finder.findRequiredView(source, R.id.splash_skip, "field 'splashSkip'");
    target.splashSkip = (ImageView) finder.castView(view, R.id.splash_skip, "field 'splashSkip'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, SplashActivity's late callbacks skip the views and do not start the
    // countdown.
    target.splashImg = null;
    target.splashSkip = null;
  }
}
