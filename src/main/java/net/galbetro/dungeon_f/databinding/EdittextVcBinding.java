/*
 * Binds the edittext_vc layout, a text-entry panel with a background image, a label, an EditText
 * and OK and CANCEL buttons under a ConstraintLayout root. The inflate overloads create the view
 * tree and pass it to bind, which requires all five children and casts the root, so a returned
 * binding has every field set. A missing child stops bind with a NullPointerException naming that
 * id.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class EdittextVcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView edittextVCBack;

  @NonNull
  public final Button edittextVCCANCEL;

  @NonNull
  public final EditText edittextVCEdit;

  @NonNull
  public final TextView edittextVCLabel;

  @NonNull
  public final Button edittextVCOK;

  private EdittextVcBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView edittextVCBack,
      @NonNull Button edittextVCCANCEL, @NonNull EditText edittextVCEdit,
      @NonNull TextView edittextVCLabel, @NonNull Button edittextVCOK) {
    this.rootView = rootView;
    this.edittextVCBack = edittextVCBack;
    this.edittextVCCANCEL = edittextVCCANCEL;
    this.edittextVCEdit = edittextVCEdit;
    this.edittextVCLabel = edittextVCLabel;
    this.edittextVCOK = edittextVCOK;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextVcBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, not attached, and no layout params supplied by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextVcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the
    // inflater still returns the layout's own root.
    View root = inflater.inflate(R.layout.edittext_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittextVcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order back, CANCEL, edit, label, OK; the first one that comes back null
    // is the id reported.
    missingId: {
      id = R.id.edittextVC_back;
      ImageView edittextVCBack = ViewBindings.findChildViewById(rootView, id);
      if (edittextVCBack == null) {
        break missingId;
      }

      id = R.id.edittextVC_CANCEL;
      Button edittextVCCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (edittextVCCANCEL == null) {
        break missingId;
      }

      id = R.id.edittextVC_edit;
      EditText edittextVCEdit = ViewBindings.findChildViewById(rootView, id);
      if (edittextVCEdit == null) {
        break missingId;
      }

      id = R.id.edittextVC_label;
      TextView edittextVCLabel = ViewBindings.findChildViewById(rootView, id);
      if (edittextVCLabel == null) {
        break missingId;
      }

      id = R.id.edittextVC_OK;
      Button edittextVCOK = ViewBindings.findChildViewById(rootView, id);
      if (edittextVCOK == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException
      // instead of the missing-view exception.
      return new EdittextVcBinding((ConstraintLayout) rootView, edittextVCBack, edittextVCCANCEL,
          edittextVCEdit, edittextVCLabel, edittextVCOK);
    }
    // getResourceName turns the failing integer id into its "package:id/name" string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
