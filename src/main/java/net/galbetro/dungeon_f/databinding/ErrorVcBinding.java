/*
 * Gives typed access to the three views of the error_vc layout: a background View, an OK Button
 * and a TextView. Both inflate overloads end in bind, and callers that already hold an inflated
 * view can call bind directly. bind looks the views up by id in a fixed order and stops at the
 * first one it cannot find. It then throws a NullPointerException naming that id, so every binding
 * it returns has all fields set.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class ErrorVcBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot; it is kept as a plain View because bind never casts the root.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View errorVCBackground;

    @NonNull
    public final Button errorVCButtonOK;

    @NonNull
    public final TextView errorVCText;

    private ErrorVcBinding(@NonNull View rootView, @NonNull View errorVCBackground,
                           @NonNull Button errorVCButtonOK, @NonNull TextView errorVCText) {
        this.rootView = rootView;
        this.errorVCBackground = errorVCBackground;
        this.errorVCButtonOK = errorVCButtonOK;
        this.errorVCText = errorVCText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorVcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorVcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent
        // without adding it; the addView below does the attaching, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.error_vc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorVcBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each break leaves this block with id still holding the failed lookup. For example, a
        // missing errorVC_buttonOK skips the text lookup, and that id is the one reported.
        missingId:
        {
            id = R.id.errorVC_background;
            View errorVCBackground = ViewBindings.findChildViewById(rootView, id);
            if (errorVCBackground == null) {
                break missingId;
            }

            id = R.id.errorVC_buttonOK;
            Button errorVCButtonOK = ViewBindings.findChildViewById(rootView, id);
            if (errorVCButtonOK == null) {
                break missingId;
            }

            id = R.id.errorVC_text;
            TextView errorVCText = ViewBindings.findChildViewById(rootView, id);
            if (errorVCText == null) {
                break missingId;
            }

            return new ErrorVcBinding(rootView, errorVCBackground, errorVCButtonOK, errorVCText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
