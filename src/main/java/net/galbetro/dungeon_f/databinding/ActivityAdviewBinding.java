/*
 * Inflates the activity_adview layout and holds typed references to its fourteen id-bearing
 * children plus the root ConstraintLayout. Both inflate overloads funnel into bind, which looks up
 * each child by id beneath the root in a fixed order and builds the binding only once every lookup
 * succeeds. The first lookup that returns null aborts the search, and bind throws a
 * NullPointerException naming that resource, so a returned binding never holds a null field.
 * Callers reach the views through the public final fields and use getRoot as the view to host.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class ActivityAdviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonArea;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonWatchStart;

  @NonNull
  public final ConstraintLayout headerArea;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgButton;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final ConstraintLayout infoArea;

  @NonNull
  public final RecyclerView itemListRecyclerView;

  @NonNull
  public final TextView labelInfo;

  @NonNull
  public final TextView labelLeftTime;

  @NonNull
  public final TextView labelPoint;

  @NonNull
  public final ConstraintLayout leftTimeArea;

  @NonNull
  public final LinearLayout topArea;

  /**
   * Private so that instances come only from bind, after every child view has been checked
   * non-null.
   */
  private ActivityAdviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonArea, @NonNull Button buttonClose,
      @NonNull Button buttonWatchStart, @NonNull ConstraintLayout headerArea,
      @NonNull ImageView imageView, @NonNull ImageView imgButton, @NonNull ImageView imgCloseButton,
      @NonNull ConstraintLayout infoArea, @NonNull RecyclerView itemListRecyclerView,
      @NonNull TextView labelInfo, @NonNull TextView labelLeftTime, @NonNull TextView labelPoint,
      @NonNull ConstraintLayout leftTimeArea, @NonNull LinearLayout topArea) {
    this.rootView = rootView;
    this.buttonArea = buttonArea;
    this.buttonClose = buttonClose;
    this.buttonWatchStart = buttonWatchStart;
    this.headerArea = headerArea;
    this.imageView = imageView;
    this.imgButton = imgButton;
    this.imgCloseButton = imgCloseButton;
    this.infoArea = infoArea;
    this.itemListRecyclerView = itemListRecyclerView;
    this.labelInfo = labelInfo;
    this.labelLeftTime = labelLeftTime;
    this.labelPoint = labelPoint;
    this.leftTimeArea = leftTimeArea;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root whose layout params come from no parent; the
    // caller must still place it in a hierarchy or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater even though attachToRoot is false, so the root gets layout
    // params generated by that parent. Attaching happens separately through addView so that bind
    // always receives the inflated root and not the parent, which the inflater would return if it
    // attached.
    View root = inflater.inflate(R.layout.activity_adview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so when a break leaves this block it still holds the id
    // that failed; for example a layout without buttonClose stops at the second lookup and the
    // message names buttonClose.
    missingId: {
      id = R.id.buttonArea;
      ConstraintLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonWatchStart;
      Button buttonWatchStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonWatchStart == null) {
        break missingId;
      }

      id = R.id.headerArea;
      ConstraintLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgButton;
      ImageView imgButton = ViewBindings.findChildViewById(rootView, id);
      if (imgButton == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.infoArea;
      ConstraintLayout infoArea = ViewBindings.findChildViewById(rootView, id);
      if (infoArea == null) {
        break missingId;
      }

      id = R.id.itemListRecyclerView;
      RecyclerView itemListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemListRecyclerView == null) {
        break missingId;
      }

      id = R.id.labelInfo;
      TextView labelInfo = ViewBindings.findChildViewById(rootView, id);
      if (labelInfo == null) {
        break missingId;
      }

      id = R.id.labelLeftTime;
      TextView labelLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (labelLeftTime == null) {
        break missingId;
      }

      id = R.id.labelPoint;
      TextView labelPoint = ViewBindings.findChildViewById(rootView, id);
      if (labelPoint == null) {
        break missingId;
      }

      id = R.id.leftTimeArea;
      ConstraintLayout leftTimeArea = ViewBindings.findChildViewById(rootView, id);
      if (leftTimeArea == null) {
        break missingId;
      }

      id = R.id.topArea;
      LinearLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // makes this line throw ClassCastException instead of the missing-view exception.
      return new ActivityAdviewBinding((ConstraintLayout) rootView, buttonArea, buttonClose,
          buttonWatchStart, headerArea, imageView, imgButton, imgCloseButton, infoArea,
          itemListRecyclerView, labelInfo, labelLeftTime, labelPoint, leftTimeArea, topArea);
    }
    // getResourceName gives the full "package:id/name" form, which is appended to the message;
    // this line is reached only when one of the fourteen lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
