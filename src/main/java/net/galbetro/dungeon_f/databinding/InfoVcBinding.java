/*
 * Gives typed access to the four views of the info_vc layout: two ImageViews, a plain frame View
 * and a TextView. The inflate overloads inflate the layout and hand the root to bind; bind can
 * also be called on a view inflated elsewhere. The views are looked up by id in declaration order,
 * and the first missing one aborts the lookup. That id is then reported by resource name in a
 * NullPointerException, so a binding is only built when all four views exist.
 */
package net.galbetro.dungeon_f.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetro.dungeon_f.R;

public final class InfoVcBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView infoVCBackView;

    /**
     * Typed only as View, so callers get no image or text methods through this field.
     */
    @NonNull
    public final View infoVCFrameView;

    @NonNull
    public final ImageView infoVCImgView;

    @NonNull
    public final TextView infoVCTxtView;

    private InfoVcBinding(@NonNull View rootView, @NonNull ImageView infoVCBackView,
                          @NonNull View infoVCFrameView, @NonNull ImageView infoVCImgView, @NonNull TextView infoVCTxtView) {
        this.rootView = rootView;
        this.infoVCBackView = infoVCBackView;
        this.infoVCFrameView = infoVCFrameView;
        this.infoVCImgView = infoVCImgView;
        this.infoVCTxtView = infoVCTxtView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoVcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoVcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // The inflater uses parent only to create the root's layout params, and attaching is done
        // by the addView below; calling with attachToParent true and a null parent fails there.
        View root = inflater.inflate(R.layout.info_vc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoVcBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // A break lands after this block, skipping the remaining lookups, and id holds the one
        // that failed. With infoVC_frameView missing, for example, the image and text lookups
        // never run.
        missingId:
        {
            id = R.id.infoVC_backView;
            // findChildViewById returns a generic type, so this assignment casts; a view with this
            // id that is not an ImageView raises ClassCastException here rather than the
            // missing-view error.
            ImageView infoVCBackView = ViewBindings.findChildViewById(rootView, id);
            if (infoVCBackView == null) {
                break missingId;
            }

            id = R.id.infoVC_frameView;
            View infoVCFrameView = ViewBindings.findChildViewById(rootView, id);
            if (infoVCFrameView == null) {
                break missingId;
            }

            id = R.id.infoVC_imgView;
            ImageView infoVCImgView = ViewBindings.findChildViewById(rootView, id);
            if (infoVCImgView == null) {
                break missingId;
            }

            id = R.id.infoVC_txtView;
            TextView infoVCTxtView = ViewBindings.findChildViewById(rootView, id);
            if (infoVCTxtView == null) {
                break missingId;
            }

            return new InfoVcBinding(rootView, infoVCBackView, infoVCFrameView, infoVCImgView, infoVCTxtView);
        }
        // getResourceName turns the numeric id into a full name of the form
        // package:id/infoVC_frameView, so the message shows which layout entry is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
