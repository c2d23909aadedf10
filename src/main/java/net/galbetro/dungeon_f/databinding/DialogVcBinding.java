/*
 * Binds the dialog_vc layout, a dialog with three buttons, a frame, an icon and a text view, plus
 * an optional board image. Inflation goes through bind, which resolves the board image without
 * checking it and then requires the remaining six children in order, throwing a
 * NullPointerException that names the first id it cannot find. Code using this binding must test
 * boardView for null before touching it; every other field is non-null once bind returns.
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

public final class DialogVcBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ImageView boardView;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final ImageView frameView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView text;

  /**
   * Private; bind is the only caller and passes boardView through whether or not it was found.
   */
  private DialogVcBinding(@NonNull View rootView, @Nullable ImageView boardView,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull ImageView frameView, @NonNull ImageView iconImage, @NonNull TextView text) {
    this.rootView = rootView;
    this.boardView = boardView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.frameView = frameView;
    this.iconImage = iconImage;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVcBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent, no attachment and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching with addView rather than through the inflater keeps the binding's root equal to
    // the inflated view.
    View root = inflater.inflate(R.layout.dialog_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The board image is looked up without assigning id, so a missing board never affects which id
    // a later failure reports; id always names one of the six required children.
    missingId: {
      // boardView is optional in the layout, so it is not checked
      ImageView boardView = ViewBindings.findChildViewById(rootView, R.id.boardView);

      id = R.id.button0;
      Button button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.frameView;
      ImageView frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DialogVcBinding(rootView, boardView, button0, button1, button2, frameView,
          iconImage, text);
    }
    // Reached only through a break, so the message always names button0, button1, button2,
    // frameView, iconImage or text, never boardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
