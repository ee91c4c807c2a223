/*
 * Binds AddBankCardActivity's annotated fields to views in its layout. The activity's
 * ButterKnife.bind call drives bind to fill every field, and unbind clears them. Each field takes
 * two steps. findRequiredView fails with the quoted field description if the id is absent.
 * castView then converts the view to the declared widget type and reports the same description if
 * the type does not match.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.Garvimex.garvimex.R;

public class AddBankCardActivity$$ViewBinder<T extends com.Garvimex.garvimex.ui.activity.mysix.AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The five lookups run in field order. If a required view is missing, bind fails at that lookup
   * and does not assign the remaining fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bank_card_number, "field 'mBankCardNumber'");
    target.mBankCardNumber = (EditText) finder.castView(view, R.id.bank_card_number, "field 'mBankCardNumber'");
    view = (View) finder.findRequiredView(source, R.id.bank_name, "field 'mBankName'");
    target.mBankName = (EditText) finder.castView(view, R.id.bank_name, "field 'mBankName'");
    view = (View) finder.findRequiredView(source, R.id.real_name, "field 'mRealName'");
    target.mRealName = (EditText) finder.castView(view, R.id.real_name, "field 'mRealName'");
    view = (View) finder.findRequiredView(source, R.id.open_account_address_et, "field 'mopenAddress'");
    target.mopenAddress = (EditText) finder.castView(view, R.id.open_account_address_et, "field 'mopenAddress'");
    view = (View) finder.findRequiredView(source, R.id.save_bankcard_info_btn, "field 'mSaveBankcardInfoBtn'");
    target.mSaveBankcardInfoBtn = (ImageView) finder.castView(view, R.id.save_bankcard_info_btn, "field 'mSaveBankcardInfoBtn'");
  }

  /**
   * Nulls all five view references so the activity no longer holds views from the inflated layout.
   */
  @Override public void unbind(T target) {
    target.mBankCardNumber = null;
    target.mBankName = null;
    target.mRealName = null;
    target.mopenAddress = null;
    target.mSaveBankcardInfoBtn = null;
  }
}
