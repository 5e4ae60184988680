/*
 * Binds the activity_login layout, a FrameLayout root, to typed final fields: text views and a
 * ShapeTextView used as buttons, an ImageView, a Button, two ShapeLinearLayout containers and
 * three EditText inputs. inflate builds the layout and passes its root to bind. bind resolves 13
 * ids in a fixed order and returns a binding only when every one is found. The first missing id
 * ends binding with a NullPointerException that names it.
 */
package com.selretro.fagonglvshi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.allen.library.shape.ShapeTextView;
import com.selretro.fagonglvshi.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The FrameLayout root, reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAcLogin;

  @NonNull
  public final ImageView btnAgree;

  @NonNull
  public final TextView btnCodeLogin;

  @NonNull
  public final TextView btnForget;

  @NonNull
  public final ShapeTextView btnLogin;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final Button codeBtn;

  /**
   * One of two ShapeLinearLayout containers; codeView and passwordView share a type, so their
   * places in the constructor must stay matched with bind.
   */
  @NonNull
  public final ShapeLinearLayout codeView;

  @NonNull
  public final TextView oneKeyLoginRule;

  @NonNull
  public final ShapeLinearLayout passwordView;

  @NonNull
  public final EditText tvAccount;

  @NonNull
  public final EditText tvCode;

  @NonNull
  public final EditText tvPassword;

  /**
   * Private, so a binding exists only after bind has checked every view. Several parameters share
   * a type, such as five TextView parameters and three EditText parameters, so their order must
   * match the call in bind or fields would swap without a compile error.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAcLogin,
      @NonNull ImageView btnAgree, @NonNull TextView btnCodeLogin, @NonNull TextView btnForget,
      @NonNull ShapeTextView btnLogin, @NonNull TextView btnRegister, @NonNull Button codeBtn,
      @NonNull ShapeLinearLayout codeView, @NonNull TextView oneKeyLoginRule,
      @NonNull ShapeLinearLayout passwordView, @NonNull EditText tvAccount,
      @NonNull EditText tvCode, @NonNull EditText tvPassword) {
    this.rootView = rootView;
    this.btnAcLogin = btnAcLogin;
    this.btnAgree = btnAgree;
    this.btnCodeLogin = btnCodeLogin;
    this.btnForget = btnForget;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.codeBtn = codeBtn;
    this.codeView = codeView;
    this.oneKeyLoginRule = oneKeyLoginRule;
    this.passwordView = passwordView;
    this.tvAccount = tvAccount;
    this.tvCode = tvCode;
    this.tvPassword = tvPassword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no parent layout params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the FrameLayout root, not the
    // parent; the parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching is done by hand and needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root and a FrameLayout; the cast runs only in the constructor
   * call, after all lookups succeed.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the error message names the view that was absent.
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor; because the order
    // is fixed, a layout missing both btn_forget and tv_code reports only btn_forget.
    missingId: {
      id = R.id.btn_ac_login;
      TextView btnAcLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnAcLogin == null) {
        break missingId;
      }

      id = R.id.btn_agree;
      ImageView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_code_login;
      TextView btnCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnCodeLogin == null) {
        break missingId;
      }

      id = R.id.btn_forget;
      TextView btnForget = ViewBindings.findChildViewById(rootView, id);
      if (btnForget == null) {
        break missingId;
      }

      id = R.id.btn_login;
      ShapeTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.codeBtn;
      // The generic result is assigned to Button without a check, so a view of another type under
      // this id throws ClassCastException here.
      Button codeBtn = ViewBindings.findChildViewById(rootView, id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.codeView;
      ShapeLinearLayout codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.one_key_login_rule;
      TextView oneKeyLoginRule = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyLoginRule == null) {
        break missingId;
      }

      id = R.id.passwordView;
      ShapeLinearLayout passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.tv_account;
      EditText tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_code;
      EditText tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_password;
      EditText tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      // Reached only after all 13 lookups returned views, so no field of the binding is null.
      return new ActivityLoginBinding((FrameLayout) rootView, btnAcLogin, btnAgree, btnCodeLogin,
          btnForget, btnLogin, btnRegister, codeBtn, codeView, oneKeyLoginRule, passwordView,
          tvAccount, tvCode, tvPassword);
    }
    // Converts the failed id to its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
