/*
 * Wraps the checkdialog_vc layout: inflate builds the view tree, and bind resolves seven children
 * (back, board, frame and icon images, OK and CANCEL buttons and a text label) into public final
 * fields. The root is held as a plain View rather than cast to a layout class, so any root element
 * type is accepted. Every child is required; bind stops at the first absent id and throws a
 * NullPointerException naming it.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class CheckdialogVcBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView checkDialogVCBackView;

  @NonNull
  public final ImageView checkDialogVCBoardView;

  @NonNull
  public final Button checkDialogVCButtonCANCEL;

  @NonNull
  public final Button checkDialogVCButtonOK;

  @NonNull
  public final ImageView checkDialogVCFrameView;

  @NonNull
  public final ImageView checkDialogVCIconImage;

  @NonNull
  public final TextView checkDialogVCText;

  /**
   * Only bind calls this, and only after all seven lookups returned non-null views.
   */
  private CheckdialogVcBinding(@NonNull View rootView, @NonNull ImageView checkDialogVCBackView,
      @NonNull ImageView checkDialogVCBoardView, @NonNull Button checkDialogVCButtonCANCEL,
      @NonNull Button checkDialogVCButtonOK, @NonNull ImageView checkDialogVCFrameView,
      @NonNull ImageView checkDialogVCIconImage, @NonNull TextView checkDialogVCText) {
    this.rootView = rootView;
    this.checkDialogVCBackView = checkDialogVCBackView;
    this.checkDialogVCBoardView = checkDialogVCBoardView;
    this.checkDialogVCButtonCANCEL = checkDialogVCButtonCANCEL;
    this.checkDialogVCButtonOK = checkDialogVCButtonOK;
    this.checkDialogVCFrameView = checkDialogVCFrameView;
    this.checkDialogVCIconImage = checkDialogVCIconImage;
    this.checkDialogVCText = checkDialogVCText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckdialogVcBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the returned root is detached and has no parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckdialogVcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so it can generate layout params; attachment is done by addView
    // afterwards, so bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.checkdialog_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckdialogVcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order fixes which id is reported when several are missing: the first absent one
    // in this sequence, e.g. checkDialogVC_backView if the layout lacks both the back view and the
    // text.
    missingId: {
      id = R.id.checkDialogVC_backView;
      ImageView checkDialogVCBackView = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCBackView == null) {
        break missingId;
      }

      id = R.id.checkDialogVC_boardView;
      ImageView checkDialogVCBoardView = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCBoardView == null) {
        break missingId;
      }

      id = R.id.checkDialogVC_buttonCANCEL;
      Button checkDialogVCButtonCANCEL = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCButtonCANCEL == null) {
        break missingId;
      }

      id = R.id.checkDialogVC_buttonOK;
      Button checkDialogVCButtonOK = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCButtonOK == null) {
        break missingId;
      }

      id = R.id.checkDialogVC_frameView;
      ImageView checkDialogVCFrameView = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCFrameView == null) {
        break missingId;
      }

      id = R.id.checkDialogVC_iconImage;
      ImageView checkDialogVCIconImage = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCIconImage == null) {
        break missingId;
      }

      id = R.id.checkDialogVC_text;
      TextView checkDialogVCText = ViewBindings.findChildViewById(rootView, id);
      if (checkDialogVCText == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so whatever View subclass the layout uses as
      // its root is accepted.
      return new CheckdialogVcBinding(rootView, checkDialogVCBackView, checkDialogVCBoardView,
          checkDialogVCButtonCANCEL, checkDialogVCButtonOK, checkDialogVCFrameView,
          checkDialogVCIconImage, checkDialogVCText);
    }
    // id still holds the id of the lookup that broke out of the block, so the exception message
    // names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
