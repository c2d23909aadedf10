/*
 * Gives typed access to the 23 child views of the levelup_vc layout: eleven Buttons, eleven
 * TextViews and one ImageView. The inflate overloads inflate the layout and pass its root to bind,
 * which can also bind a view inflated elsewhere. bind looks the children up one by one in field
 * order. The first child that is not found ends the search, and its id is reported by name in a
 * NullPointerException. Otherwise the root and all children are handed to the private constructor,
 * and the result is an object whose public final fields never change after construction.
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

public final class LevelupVcBinding implements ViewBinding {
    /**
     * Handed back by getRoot as a plain View; unlike some bindings, the root here is never cast to
     * a layout class.
     */
    @NonNull
    private final View rootView;

    /**
     * Looked up first; if this id is missing, none of the other 22 lookups run.
     */
    @NonNull
    public final Button lvupVCBOK;

    @NonNull
    public final ImageView lvupVCBack;

    /**
     * mATK to mMP and pATK to pMP form five pairs of Buttons sharing the suffixes ATK, DEF, HP,
     * INT and MP, ten buttons in all.
     */
    @NonNull
    public final Button lvupVCMATK;

    @NonNull
    public final Button lvupVCMDEF;

    @NonNull
    public final Button lvupVCMHP;

    @NonNull
    public final Button lvupVCMINT;

    @NonNull
    public final Button lvupVCMMP;

    @NonNull
    public final Button lvupVCPATK;

    @NonNull
    public final Button lvupVCPDEF;

    @NonNull
    public final Button lvupVCPHP;

    @NonNull
    public final Button lvupVCPINT;

    @NonNull
    public final Button lvupVCPMP;

    /**
     * The five tAdd TextViews use the same five stat suffixes as the button pairs.
     */
    @NonNull
    public final TextView lvupVCTAddAtk;

    @NonNull
    public final TextView lvupVCTAddDef;

    @NonNull
    public final TextView lvupVCTAddHp;

    @NonNull
    public final TextView lvupVCTAddInt;

    @NonNull
    public final TextView lvupVCTAddMp;

    /**
     * tAtk, tDef, tInt, tLeft, tMaxHp and tMaxMp make up the six remaining TextViews.
     */
    @NonNull
    public final TextView lvupVCTAtk;

    @NonNull
    public final TextView lvupVCTDef;

    @NonNull
    public final TextView lvupVCTInt;

    @NonNull
    public final TextView lvupVCTLeft;

    @NonNull
    public final TextView lvupVCTMaxHp;

    @NonNull
    public final TextView lvupVCTMaxMp;

    /**
     * Takes the root plus the 23 children in field order. Because eleven Button and eleven
     * TextView parameters sit next to each other, swapping two of the same type still compiles but
     * stores the wrong view in a field. The call in bind must therefore keep exactly this order.
     */
    private LevelupVcBinding(@NonNull View rootView, @NonNull Button lvupVCBOK,
                                @NonNull ImageView lvupVCBack, @NonNull Button lvupVCMATK, @NonNull Button lvupVCMDEF,
                                @NonNull Button lvupVCMHP, @NonNull Button lvupVCMINT, @NonNull Button lvupVCMMP,
                                @NonNull Button lvupVCPATK, @NonNull Button lvupVCPDEF, @NonNull Button lvupVCPHP,
                                @NonNull Button lvupVCPINT, @NonNull Button lvupVCPMP, @NonNull TextView lvupVCTAddAtk,
                                @NonNull TextView lvupVCTAddDef, @NonNull TextView lvupVCTAddHp,
                                @NonNull TextView lvupVCTAddInt, @NonNull TextView lvupVCTAddMp,
                                @NonNull TextView lvupVCTAtk, @NonNull TextView lvupVCTDef,
                                @NonNull TextView lvupVCTInt, @NonNull TextView lvupVCTLeft,
                                @NonNull TextView lvupVCTMaxHp, @NonNull TextView lvupVCTMaxMp) {
        this.rootView = rootView;
        this.lvupVCBOK = lvupVCBOK;
        this.lvupVCBack = lvupVCBack;
        this.lvupVCMATK = lvupVCMATK;
        this.lvupVCMDEF = lvupVCMDEF;
        this.lvupVCMHP = lvupVCMHP;
        this.lvupVCMINT = lvupVCMINT;
        this.lvupVCMMP = lvupVCMMP;
        this.lvupVCPATK = lvupVCPATK;
        this.lvupVCPDEF = lvupVCPDEF;
        this.lvupVCPHP = lvupVCPHP;
        this.lvupVCPINT = lvupVCPINT;
        this.lvupVCPMP = lvupVCPMP;
        this.lvupVCTAddAtk = lvupVCTAddAtk;
        this.lvupVCTAddDef = lvupVCTAddDef;
        this.lvupVCTAddHp = lvupVCTAddHp;
        this.lvupVCTAddInt = lvupVCTAddInt;
        this.lvupVCTAddMp = lvupVCTAddMp;
        this.lvupVCTAtk = lvupVCTAtk;
        this.lvupVCTDef = lvupVCTDef;
        this.lvupVCTInt = lvupVCTInt;
        this.lvupVCTLeft = lvupVCTLeft;
        this.lvupVCTMaxHp = lvupVCTMaxHp;
        this.lvupVCTMaxMp = lvupVCTMaxMp;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root gets no layout params from a container and is not attached
     * anywhere; the caller adds it itself.
     */
    @NonNull
    public static LevelupVcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LevelupVcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent is passed with false so it only supplies layout params; attachment happens
        // through the explicit addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.levelup_vc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LevelupVcBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name.
        int id;
        // Every lookup below assigns id before searching, so whichever break fires, id names the
        // view that was not found.
        missingId:
        {
            id = R.id.lvupVC_bOK;
            Button lvupVCBOK = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCBOK == null) {
                break missingId;
            }

            id = R.id.lvupVC_back;
            ImageView lvupVCBack = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCBack == null) {
                break missingId;
            }

            // The generic lookup casts to Button on assignment; an existing view with this id that
            // is not a Button throws ClassCastException instead of the missing-view exception.
            id = R.id.lvupVC_mATK;
            Button lvupVCMATK = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCMATK == null) {
                break missingId;
            }

            id = R.id.lvupVC_mDEF;
            Button lvupVCMDEF = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCMDEF == null) {
                break missingId;
            }

            id = R.id.lvupVC_mHP;
            Button lvupVCMHP = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCMHP == null) {
                break missingId;
            }

            id = R.id.lvupVC_mINT;
            Button lvupVCMINT = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCMINT == null) {
                break missingId;
            }

            id = R.id.lvupVC_mMP;
            Button lvupVCMMP = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCMMP == null) {
                break missingId;
            }

            id = R.id.lvupVC_pATK;
            Button lvupVCPATK = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCPATK == null) {
                break missingId;
            }

            id = R.id.lvupVC_pDEF;
            Button lvupVCPDEF = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCPDEF == null) {
                break missingId;
            }

            id = R.id.lvupVC_pHP;
            Button lvupVCPHP = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCPHP == null) {
                break missingId;
            }

            id = R.id.lvupVC_pINT;
            Button lvupVCPINT = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCPINT == null) {
                break missingId;
            }

            id = R.id.lvupVC_pMP;
            Button lvupVCPMP = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCPMP == null) {
                break missingId;
            }

            // The five tAdd lookups run in the order atk, def, hp, int, mp, matching the
            // constructor's parameter order.
            id = R.id.lvupVC_t_add_atk;
            TextView lvupVCTAddAtk = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTAddAtk == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_add_def;
            TextView lvupVCTAddDef = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTAddDef == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_add_hp;
            TextView lvupVCTAddHp = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTAddHp == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_add_int;
            TextView lvupVCTAddInt = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTAddInt == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_add_mp;
            TextView lvupVCTAddMp = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTAddMp == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_atk;
            TextView lvupVCTAtk = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTAtk == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_def;
            TextView lvupVCTDef = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTDef == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_int;
            TextView lvupVCTInt = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTInt == null) {
                break missingId;
            }

            // This id is spelled lvupVC_tLeft, unlike the neighbouring lvupVC_t_ ids, and must
            // match the layout entry exactly to be found.
            id = R.id.lvupVC_tLeft;
            TextView lvupVCTLeft = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTLeft == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_max_hp;
            TextView lvupVCTMaxHp = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTMaxHp == null) {
                break missingId;
            }

            id = R.id.lvupVC_t_max_mp;
            TextView lvupVCTMaxMp = ViewBindings.findChildViewById(rootView, id);
            if (lvupVCTMaxMp == null) {
                break missingId;
            }

            // The argument order must mirror the constructor's parameter list one for one.
            return new LevelupVcBinding(rootView, lvupVCBOK, lvupVCBack, lvupVCMATK, lvupVCMDEF,
                    lvupVCMHP, lvupVCMINT, lvupVCMMP, lvupVCPATK, lvupVCPDEF, lvupVCPHP, lvupVCPINT,
                    lvupVCPMP, lvupVCTAddAtk, lvupVCTAddDef, lvupVCTAddHp, lvupVCTAddInt, lvupVCTAddMp,
                    lvupVCTAtk, lvupVCTDef, lvupVCTInt, lvupVCTLeft, lvupVCTMaxHp, lvupVCTMaxMp);
        }
        // Reached only through a break; getResourceName yields a full name of the form
        // package:id/lvupVC_mHP, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
