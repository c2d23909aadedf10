/*
 * Wraps the table_vc layout, whose root is a LinearLayout: inflate builds the tree from
 * R.layout.table_vc and passes the root to bind, which finds eight child views by id and stores
 * them in public final fields. These views include a ListView, two ConstraintLayout containers,
 * buttons, an image and text labels. Any missing id aborts binding at the first gap in lookup
 * order with an exception, so a returned instance never carries a null view.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class TableVcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout adArea;

  @NonNull
  public final Button buttonAdIntro;

  @NonNull
  public final ImageView imgCloseButton;

  @NonNull
  public final TextView labelAdIntro;

  @NonNull
  public final Button tableVCButtonClose;

  @NonNull
  public final ListView tableVCListView;

  @NonNull
  public final TextView tableVCTitle;

  @NonNull
  public final ConstraintLayout titleContainer;

  /**
   * Reached only from bind, after all eight lookups have succeeded.
   */
  private TableVcBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout adArea,
      @NonNull Button buttonAdIntro, @NonNull ImageView imgCloseButton,
      @NonNull TextView labelAdIntro, @NonNull Button tableVCButtonClose,
      @NonNull ListView tableVCListView, @NonNull TextView tableVCTitle,
      @NonNull ConstraintLayout titleContainer) {
    this.rootView = rootView;
    this.adArea = adArea;
    this.buttonAdIntro = buttonAdIntro;
    this.imgCloseButton = imgCloseButton;
    this.labelAdIntro = labelAdIntro;
    this.tableVCButtonClose = tableVCButtonClose;
    this.tableVCListView = tableVCListView;
    this.tableVCTitle = tableVCTitle;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableVcBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, so the root gets no
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableVcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps one path for both
    // cases; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.table_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableVcBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // Every null check breaks out of this block to the shared error path below; only the final
    // return leaves it normally.
    missingId: {
      id = R.id.adArea;
      // adArea is assigned as a ConstraintLayout, so if the view with this id has another type the
      // assignment fails with ClassCastException, not with the missing-view error.
      ConstraintLayout adArea = ViewBindings.findChildViewById(rootView, id);
      if (adArea == null) {
        break missingId;
      }

      id = R.id.buttonAdIntro;
      Button buttonAdIntro = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdIntro == null) {
        break missingId;
      }

      id = R.id.imgCloseButton;
      ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseButton == null) {
        break missingId;
      }

      id = R.id.labelAdIntro;
      TextView labelAdIntro = ViewBindings.findChildViewById(rootView, id);
      if (labelAdIntro == null) {
        break missingId;
      }

      id = R.id.tableVC_buttonClose;
      Button tableVCButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (tableVCButtonClose == null) {
        break missingId;
      }

      id = R.id.tableVC_listView;
      ListView tableVCListView = ViewBindings.findChildViewById(rootView, id);
      if (tableVCListView == null) {
        break missingId;
      }

      id = R.id.tableVC_title;
      TextView tableVCTitle = ViewBindings.findChildViewById(rootView, id);
      if (tableVCTitle == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast ties this binding to a layout whose root is a LinearLayout.
      return new TableVcBinding((LinearLayout) rootView, adArea, buttonAdIntro, imgCloseButton,
          labelAdIntro, tableVCButtonClose, tableVCListView, tableVCTitle, titleContainer);
    }
    // Here id names the first lookup that returned null; a missing title_container, for example,
    // gives a message ending in id/title_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
