/*
 * Wraps the shortcut_vc layout: inflate builds the view tree from R.layout.shortcut_vc and hands
 * its root to bind, which looks up sixteen child views by id and stores them in public final
 * fields next to the root. Callers either inflate fresh or bind a root that is already inflated,
 * and both paths end in bind, so a returned object has every field filled. If any id is absent,
 * bind stops at the first one in its fixed lookup order and throws instead of returning a partial
 * object. getRoot exposes the root so it can be attached to a parent or window.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class ShortcutVcBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ConstraintLayout because bind casts it to that; it is private, so
   * callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView monFrame0;

  @NonNull
  public final ImageView monFrame1;

  @NonNull
  public final ImageView monFrame2;

  @NonNull
  public final ImageView monFrame3;

  @NonNull
  public final ImageView monImage0;

  @NonNull
  public final ImageView monImage1;

  @NonNull
  public final ImageView monImage2;

  @NonNull
  public final ImageView monImage3;

  @NonNull
  public final ImageView scutBoardView;

  @NonNull
  public final Button scutButton0;

  @NonNull
  public final Button scutButton1;

  @NonNull
  public final Button scutButton2;

  @NonNull
  public final Button scutButton3;

  @NonNull
  public final Button scutButtonClose;

  @NonNull
  public final TextView scutText;

  /**
   * Private, so bind is the only way to build an instance, and bind calls this only after every
   * lookup succeeded, so no field of a built instance is null.
   */
  private ShortcutVcBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guidelineCenter,
      @NonNull ImageView monFrame0, @NonNull ImageView monFrame1, @NonNull ImageView monFrame2,
      @NonNull ImageView monFrame3, @NonNull ImageView monImage0, @NonNull ImageView monImage1,
      @NonNull ImageView monImage2, @NonNull ImageView monImage3, @NonNull ImageView scutBoardView,
      @NonNull Button scutButton0, @NonNull Button scutButton1, @NonNull Button scutButton2,
      @NonNull Button scutButton3, @NonNull Button scutButtonClose, @NonNull TextView scutText) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.monFrame0 = monFrame0;
    this.monFrame1 = monFrame1;
    this.monFrame2 = monFrame2;
    this.monFrame3 = monFrame3;
    this.monImage0 = monImage0;
    this.monImage1 = monImage1;
    this.monImage2 = monImage2;
    this.monImage3 = monImage3;
    this.scutBoardView = scutBoardView;
    this.scutButton0 = scutButton0;
    this.scutButton1 = scutButton1;
    this.scutButton2 = scutButton2;
    this.scutButton3 = scutButton3;
    this.scutButtonClose = scutButtonClose;
    this.scutText = scutText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutVcBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutVcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attachToRoot false so the inflater can build layout params
    // for the root from it, while attaching is done separately below; when attachToParent is true,
    // parent is dereferenced, so it must be non-null then.
    View root = inflater.inflate(R.layout.shortcut_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutVcBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a failure can name the missing view.
    int id;
    // Labelled block: the successful path returns from inside it, so control reaches the code
    // after the block only through a break on a null lookup.
    missingId: {
      id = R.id.guideline_center;
      // findChildViewById searches below rootView rather than rootView itself, so the root's own
      // id never satisfies a lookup.
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.monFrame0;
      ImageView monFrame0 = ViewBindings.findChildViewById(rootView, id);
      if (monFrame0 == null) {
        break missingId;
      }

      id = R.id.monFrame1;
      ImageView monFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (monFrame1 == null) {
        break missingId;
      }

      id = R.id.monFrame2;
      ImageView monFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (monFrame2 == null) {
        break missingId;
      }

      id = R.id.monFrame3;
      ImageView monFrame3 = ViewBindings.findChildViewById(rootView, id);
      if (monFrame3 == null) {
        break missingId;
      }

      id = R.id.monImage0;
      ImageView monImage0 = ViewBindings.findChildViewById(rootView, id);
      if (monImage0 == null) {
        break missingId;
      }

      id = R.id.monImage1;
      ImageView monImage1 = ViewBindings.findChildViewById(rootView, id);
      if (monImage1 == null) {
        break missingId;
      }

      id = R.id.monImage2;
      ImageView monImage2 = ViewBindings.findChildViewById(rootView, id);
      if (monImage2 == null) {
        break missingId;
      }

      id = R.id.monImage3;
      ImageView monImage3 = ViewBindings.findChildViewById(rootView, id);
      if (monImage3 == null) {
        break missingId;
      }

      id = R.id.scut_boardView;
      ImageView scutBoardView = ViewBindings.findChildViewById(rootView, id);
      if (scutBoardView == null) {
        break missingId;
      }

      id = R.id.scut_button0;
      Button scutButton0 = ViewBindings.findChildViewById(rootView, id);
      if (scutButton0 == null) {
        break missingId;
      }

      id = R.id.scut_button1;
      Button scutButton1 = ViewBindings.findChildViewById(rootView, id);
      if (scutButton1 == null) {
        break missingId;
      }

      id = R.id.scut_button2;
      Button scutButton2 = ViewBindings.findChildViewById(rootView, id);
      if (scutButton2 == null) {
        break missingId;
      }

      id = R.id.scut_button3;
      Button scutButton3 = ViewBindings.findChildViewById(rootView, id);
      if (scutButton3 == null) {
        break missingId;
      }

      id = R.id.scut_buttonClose;
      Button scutButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (scutButtonClose == null) {
        break missingId;
      }

      id = R.id.scut_text;
      TextView scutText = ViewBindings.findChildViewById(rootView, id);
      if (scutText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException rather than the missing-view error.
      return new ShortcutVcBinding((ConstraintLayout) rootView, guidelineCenter, monFrame0,
          monFrame1, monFrame2, monFrame3, monImage0, monImage1, monImage2, monImage3,
          scutBoardView, scutButton0, scutButton1, scutButton2, scutButton3, scutButtonClose,
          scutText);
    }
    // id still holds the id of the lookup that failed: if scut_button2 is missing, every earlier
    // check has passed, id is R.id.scut_button2, and getResourceName yields a package:type/entry
    // name such as net.galbetro.dungeon_f:id/scut_button2 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
