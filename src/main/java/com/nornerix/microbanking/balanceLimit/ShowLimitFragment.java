/*
 * Shows a balance and a per-transaction limit in a simple dialog. newInstance wraps the
 * LimitDetails into the fragment arguments, so onCreateDialog can read them again after the
 * fragment is recreated.
 */
package com.nornerix.microbanking.balanceLimit;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.nornerix.microbanking.R;

import org.parceler.Parcels;

public class ShowLimitFragment extends DialogFragment {

    public static ShowLimitFragment newInstance(LimitDetails limitDetails) {
        ShowLimitFragment fragment = new ShowLimitFragment();
        Bundle args = new Bundle();
        args.putParcelable("limit", Parcels.wrap(limitDetails));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LimitDetails limit = Parcels.unwrap(requireArguments().getParcelable("limit"));
        // The two values fill the format arguments of R.string.limit_details in order; OK has no
        // listener and only dismisses.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Balance and limits")
                .setMessage(getString(R.string.limit_details, limit.balance, limit.perTransactionLimit))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
