/*
 * Gives typed access to the main layout: a FrameLayout root holding a Main view, an AdView and a
 * textCanvas view. The inflate overloads inflate the layout and pass the root to bind. bind treats
 * the root itself as the FrameLayoutMain field and looks up the three children by id. The first
 * missing child ends the search with a NullPointerException that names its id.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import net.galbetro.dungeon_f.Main;
import net.galbetro.dungeon_f.R;
import net.galbetro.mylib.textCanvas;

public final class MainBinding implements ViewBinding {
    /**
     * getRoot returns this as a FrameLayout, so callers need no cast to use FrameLayout methods.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout FrameLayoutMain;

    @NonNull
    public final Main Main;

    @NonNull
    public final AdView adView;

    @NonNull
    public final textCanvas textCanvas;

    private MainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout FrameLayoutMain,
                        @NonNull Main Main, @NonNull AdView adView, @NonNull textCanvas textCanvas) {
        this.rootView = rootView;
        this.FrameLayoutMain = FrameLayoutMain;
        this.Main = Main;
        this.adView = adView;
        this.textCanvas = textCanvas;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // parent only supplies layout params to the inflater; the addView below attaches the root
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId:
        {
            // The root is cast, not looked up, so it is never reported as missing; a root that is
            // not a FrameLayout throws ClassCastException here before any child lookup.
            FrameLayout FrameLayoutMain = (FrameLayout) rootView;

            id = R.id.Main;
            Main Main = ViewBindings.findChildViewById(rootView, id);
            if (Main == null) {
                break missingId;
            }

            id = R.id.adView;
            AdView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.textCanvas;
            textCanvas textCanvas = ViewBindings.findChildViewById(rootView, id);
            if (textCanvas == null) {
                break missingId;
            }

            // rootView and FrameLayoutMain end up referring to the same object, so changes made
            // through either field show up in the other.
            return new MainBinding((FrameLayout) rootView, FrameLayoutMain, Main, adView,
                                    textCanvas);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
