/*
 * Connects TtChooseClassActivity to its layout. bind looks up eight views by id and stores each in
 * the activity field of the same name. It gives each view a click listener that calls one activity
 * method, and unbind clears those fields again. The finder resolves ids against source, and each
 * description string is the text used in the error raised when a required view is missing. The
 * listeners are DebouncingOnClickListener instances, so rapid repeated taps are suppressed rather
 * than each calling the method.
 */
package com.talrolor.xxtt;

import android.view.View;

public class TtChooseClassActivity$$ViewBinder<T extends TtChooseClassActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup, so each listener must be attached before
    // view is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.secondary, "field 'secondary' and method 'getSecondary'");
    // castView checks the view against the field's type: ImageView for every field except back,
    // which is a Button.
    target.secondary = finder.castView(view, R.id.secondary, "field 'secondary'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getSecondary();
        }
      });
    view = finder.findRequiredView(source, R.id.status, "field 'status' and method 'getStatus'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getStatus();
        }
      });
    view = finder.findRequiredView(source, R.id.app_progress, "field 'app_progress' and method 'getApp_progress'");
    target.app_progress = finder.castView(view, R.id.app_progress, "field 'app_progress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getApp_progress();
        }
      });
    view = finder.findRequiredView(source, R.id.abroad, "field 'abroad' and method 'getAbroad'");
    target.abroad = finder.castView(view, R.id.abroad, "field 'abroad'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAbroad();
        }
      });
    view = finder.findRequiredView(source, R.id.language, "field 'language' and method 'getLanguage'");
    target.language = finder.castView(view, R.id.language, "field 'language'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getLanguage();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.college, "field 'college' and method 'getCollege'");
    target.college = finder.castView(view, R.id.college, "field 'college'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getCollege();
        }
      });
    // The parent view calls getParents, not a method named after the field. Renaming either side
    // must keep this pairing.
    view = finder.findRequiredView(source, R.id.parent, "field 'parent' and method 'getParents'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getParents();
        }
      });
  }

  /**
   * Only the eight fields are nulled. The click listeners stay on the views and still reference
   * the target.
   */
  @Override public void unbind(T target) {
    target.secondary = null;
    target.status = null;
    target.app_progress = null;
    target.abroad = null;
    target.language = null;
    target.back = null;
    target.college = null;
    target.parent = null;
  }
}
