package common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import common.callbacks.ErrorListener;
import common.db.tables.FormsOptionsT;
import common.ui.adapters.OptionsAdapter;

/**
 * List dialog of form options (FormsOptionsT).
 */
public class DropdownDialogBuilder {

    /**
     * Returns the dialog unshown. A pick gives the listener "optionVal;fieldId" and closes the
     * dialog.
     */
    public Dialog createDialog(Activity activity, ArrayList<Object> options, final ErrorListener listener, String title, String viewType, String selectedValue) {
        final ArrayList<FormsOptionsT> formOptions = new ArrayList<FormsOptionsT>();
        for (Object option : options) {
            formOptions.add((FormsOptionsT) option);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(new OptionsAdapter(activity, formOptions, viewType, selectedValue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormsOptionsT option = formOptions.get(which);
                        dialog.dismiss();
                        listener.onError(option.getOptionVal() + ";" + option.getFieldId());
                    }
                })
                .create();
    }
}
