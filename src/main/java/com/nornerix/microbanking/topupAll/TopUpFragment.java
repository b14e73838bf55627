/*
 * The outer class does nothing; its nested adapter labels each AccountDetail by number and mode,
 * both in the closed spinner and in its drop-down.
 */
package com.nornerix.microbanking.topupAll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornerix.microbanking.model.AccountDetail;

import java.util.ArrayList;

/**
 * Holds the account spinner adapter that the payment screens share.
 */
public class TopUpFragment {

    public static class AccountSpinnerAdapter extends ArrayAdapter<AccountDetail> {

        public AccountSpinnerAdapter(Context context, ArrayList<AccountDetail> accounts) {
            // simple_spinner_dropdown_item is a single-TextView layout, and the cast in label
            // relies on that.
            super(context, android.R.layout.simple_spinner_dropdown_item, accounts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return label(super.getView(position, convertView, parent), position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return label(super.getDropDownView(position, convertView, parent), position);
        }

        private View label(View view, int position) {
            // The label replaces the default text. Number 0010100000001 with mode saving shows as
            // "0010100000001 (saving)".
            AccountDetail account = getItem(position);
            ((TextView) view).setText(account.getAccountNumber() + " (" + account.getAccountMode() + ")");
            return view;
        }
    }
}
