/*
 * Wraps the web_vc layout: inflate builds it from R.layout.web_vc and defers to bind, which finds
 * a WebView, a Button and an ImageView by id under a ConstraintLayout root and keeps them in
 * public final fields. A missing id makes bind throw with the name of the first absent view rather
 * than return a partial binding.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class WebVcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final Button tableVCButtonClose;

  @NonNull
  public final WebView webVCWeb;

  /**
   * Private and called only by bind, once all three views are found.
   */
  private WebVcBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCloseButton,
      @NonNull Button tableVCButtonClose, @NonNull WebView webVCWeb) {
    this.rootView = rootView;
    this.imgCloseButton = imgCloseButton;
    this.tableVCButtonClose = tableVCButtonClose;
    this.webVCWeb = webVCWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebVcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebVcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, if given, supplies layout params here; the view is attached below, and only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.web_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebVcBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    missingId: {
      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.tableVC_buttonClose;
      Button tableVCButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (tableVCButtonClose == null) {
        break missingId;
      }

      id = R.id.webVC_web;
      // Found with the same lookup as the other views, so a WebView absent from the layout is
      // reported by its id like any other missing view.
      WebView webVCWeb = ViewBindings.findChildViewById(rootView, id);
      if (webVCWeb == null) {
        break missingId;
      }

      return new WebVcBinding((ConstraintLayout) rootView, imgCloseButton, tableVCButtonClose,
          webVCWeb);
    }
    // With the lookup order imgCloseButton, tableVC_buttonClose, webVC_web, a layout lacking both
    // buttons reports only imgCloseButton, since the first break skips the remaining checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
