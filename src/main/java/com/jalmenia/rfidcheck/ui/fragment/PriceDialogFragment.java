/*
 * Edits the unit price kept in CommonPrefManager through an AlertDialog: onStart fills the input
 * with the stored value, and Save checks the entry, stores it, has MainActivity recompute the
 * shown price and closes the dialog. The input field is looked up in onStart, after super.onStart
 * has shown the dialog, because the layout given to setView is only inflated then. The Save
 * handler relies on that lookup having run, and it needs the host to be a MainActivity for its
 * cast.
 */
package com.jalmenia.rfidcheck.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.ui.activity.MainActivity;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;
import com.jalmenia.rfidcheck.utils.NumberFormatManager;

import java.math.BigDecimal;

/**
 * 검침단위금액을 설정하기 위한 Dialog를 현시하는 Fragment
 */
public class PriceDialogFragment extends DialogFragment {

    private EditText unit_et;
    private CommonPrefManager prefManager;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.menu_price_unit)
                .setPositiveButton(R.string.saveBtn, (dialog, id) -> {
                    // Empty input falls back to 100. Non-empty text goes through Float.parseFloat;
                    // text that is no number, such as a lone ".", counts as 0 and shows the error.
                    float price;
                    try {
                        if (!TextUtils.isEmpty(unit_et.getText()))
                            price = Float.parseFloat(unit_et.getText().toString());
                        else price = 100;
                    } catch (NumberFormatException e) {
                        price = 0;
                    }

                    // Rejects zero and negatives, including the 0 that unparseable text is mapped
                    // to above; for example, -5 or "." stores nothing.
                    if (price <= 0)
                        Toast.makeText(getContext(), R.string.wrong_unit_err, Toast.LENGTH_SHORT).show();
                    else {
                        if (prefManager == null)
                            prefManager = CommonPrefManager.getInstance(getContext());

                        // 입력값을 검증하여 그 체감단위금액을 지속(persist)하기 위해 입력값을 공유기본설정에 보관한다.
                        prefManager.setPriceUnit(price);

                        Toast.makeText(getContext(), R.string.saveUnitAlert, Toast.LENGTH_SHORT).show();
                        // 체감비용금액을 다시 계산하여 현시
                        ((MainActivity) getActivity()).updatePrice();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancelBtn, (dialog, id) -> getDialog().cancel())
                .setView(R.layout.dialog_price_unit);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        unit_et = getDialog().findViewById(R.id.unit_et);

        // 체감금액정보를 Access하기 위한 Pref매네지를 만들어준다
        if (prefManager == null)
            prefManager = CommonPrefManager.getInstance(getContext());

        float price = prefManager.getPriceUnit();
        // new BigDecimal(float) keeps the float's exact binary value, so a stored 0.1 reaches the
        // formatter as 0.100000001490116119384765625.
        unit_et.setText(NumberFormatManager.getDoubleText(new BigDecimal(price)));

    }
}
