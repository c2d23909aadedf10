/*
 * Gives typed access to the nine child views of the menucell layout: one Button, three ImageViews
 * and five TextViews under a ConstraintLayout root. The inflate overloads inflate the layout and
 * pass the root to bind, which can also be called on an existing view. bind searches for each
 * child by id in field order and stops at the first one missing. It then throws a
 * NullPointerException carrying that id's resource name. Only after all nine are found is the root
 * cast to ConstraintLayout and the binding built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class MenucellBinding implements ViewBinding {
    /**
     * Returned by getRoot as a ConstraintLayout; the field is filled from the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Its id is buttonItem, without the menucell_ prefix the other views use. Because the search
     * covers only this root's views, a buttonItem id in another layout does not interfere.
     */
    @NonNull
    public final Button buttonItem;

    @NonNull
    public final ImageView menucellBackground;

    @NonNull
    public final ImageView menucellFrame;

    @NonNull
    public final ImageView menucellImgView;

    @NonNull
    public final TextView menucellName;

    @NonNull
    public final TextView menucellNum;

    @NonNull
    public final TextView menucellParam0;

    @NonNull
    public final TextView menucellParam1;

    @NonNull
    public final TextView menucellUpgrade;

    /**
     * The five TextView parameters sit next to each other, as do the three ImageViews, so
     * reordering the arguments in bind still compiles but assigns views to the wrong fields.
     */
    private MenucellBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonItem,
                            @NonNull ImageView menucellBackground, @NonNull ImageView menucellFrame,
                            @NonNull ImageView menucellImgView, @NonNull TextView menucellName, @NonNull TextView menucellNum,
                            @NonNull TextView menucellParam0, @NonNull TextView menucellParam1, @NonNull TextView menucellUpgrade) {
        this.rootView = rootView;
        this.buttonItem = buttonItem;
        this.menucellBackground = menucellBackground;
        this.menucellFrame = menucellFrame;
        this.menucellImgView = menucellImgView;
        this.menucellName = menucellName;
        this.menucellNum = menucellNum;
        this.menucellParam0 = menucellParam0;
        this.menucellParam1 = menucellParam1;
        this.menucellUpgrade = menucellUpgrade;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MenucellBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root gets no container layout params and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MenucellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // parent is given to the inflater only for layout params; attaching is done by the addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.menucell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MenucellBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Every lookup first stores its id, so a break leaves id naming the absent view. For
        // example, if menucell_num is missing, the three lookups after it never run.
        missingId:
        {
            id = R.id.buttonItem;
            // The generic lookup casts to Button on assignment; a view with this id of another
            // type throws ClassCastException rather than the missing-view error.
            Button buttonItem = ViewBindings.findChildViewById(rootView, id);
            if (buttonItem == null) {
                break missingId;
            }

            id = R.id.menucell_background;
            ImageView menucellBackground = ViewBindings.findChildViewById(rootView, id);
            if (menucellBackground == null) {
                break missingId;
            }

            id = R.id.menucell_frame;
            ImageView menucellFrame = ViewBindings.findChildViewById(rootView, id);
            if (menucellFrame == null) {
                break missingId;
            }

            // This id is spelled menucell_ImgView with a capital I, and the lookup only matches
            // that exact spelling.
            id = R.id.menucell_ImgView;
            ImageView menucellImgView = ViewBindings.findChildViewById(rootView, id);
            if (menucellImgView == null) {
                break missingId;
            }

            id = R.id.menucell_name;
            TextView menucellName = ViewBindings.findChildViewById(rootView, id);
            if (menucellName == null) {
                break missingId;
            }

            id = R.id.menucell_num;
            TextView menucellNum = ViewBindings.findChildViewById(rootView, id);
            if (menucellNum == null) {
                break missingId;
            }

            id = R.id.menucell_param0;
            TextView menucellParam0 = ViewBindings.findChildViewById(rootView, id);
            if (menucellParam0 == null) {
                break missingId;
            }

            id = R.id.menucell_param1;
            TextView menucellParam1 = ViewBindings.findChildViewById(rootView, id);
            if (menucellParam1 == null) {
                break missingId;
            }

            id = R.id.menucell_upgrade;
            TextView menucellUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (menucellUpgrade == null) {
                break missingId;
            }

            // The root is cast only here, after all nine lookups succeed. A root that is not a
            // ConstraintLayout therefore gets through every child lookup and then throws
            // ClassCastException.
            return new MenucellBinding((ConstraintLayout) rootView, buttonItem, menucellBackground,
                    menucellFrame, menucellImgView, menucellName, menucellNum, menucellParam0,
                    menucellParam1, menucellUpgrade);
        }
        // getResourceName turns the failed id into a name of the form package:id/menucell_num for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
