/*
 * Manual dial pad. Digit buttons build a number in the input field, the clear icon removes one
 * digit or, on long press, all of them, and the call button passes the trimmed number to
 * placeCall. onViewCreated binds the views first and then wires the listeners. setupListeners also
 * loads the configuration that placeCall reads for login statuses, sid and fid. placeCall either
 * dials directly, or builds a ContactsT for the number, saves it to the buffered dialer contacts
 * and hands it to CustomUtils.dialNumber.
 */
package callcenter.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norrorex.bpo.R;

import common.provider.CallCenterDatabase;
import common.provider.ProviderContract;
import common.db.RecordStore;
import common.db.tables.ConfigurationsT;
import common.db.tables.ContactsT;
import common.utils.CustomUtils;
import common.utils.MyUtilities;
import common.utils.Singleton;

/**
 * <h3>Manual Dial Pad</h3>
 * <p>
 * This class used to place Manual Dail Calls(Dial Pad).
 *
 * @category CallCenter(Manual Dial)
 */
public class DialpadFragment extends Fragment {
    private EditText numberInput;
    private Button oneButton, twoButton, threeButton;
    private Button fourButton, fiveButton, sixButton;
    private Button sevenButton, eightButton, nineButton, zeroButton;
    private ImageButton callButton;
    private ImageView clearButton;
    /**
     * Loaded once in setupListeners. placeCall reads it on every press of the call button.
     */
    private ConfigurationsT configuration;


    public static final DialpadFragment newInstance() {
        return new DialpadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialpad_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: the listeners are attached to fields that bindViews fills.
        bindViews(view);
        setupListeners();
    }

    private void bindViews(View view) {
        try {
            clearButton = (ImageView) view.findViewById(R.id.img_clearNum);
            numberInput = (EditText) view.findViewById(R.id.uiET_entered_Num);
            oneButton = (Button) view.findViewById(R.id.one);
            twoButton = (Button) view.findViewById(R.id.two);
            threeButton = (Button) view.findViewById(R.id.three);
            fourButton = (Button) view.findViewById(R.id.four);
            fiveButton = (Button) view.findViewById(R.id.five);
            sixButton = (Button) view.findViewById(R.id.six);
            sevenButton = (Button) view.findViewById(R.id.seven);
            eightButton = (Button) view.findViewById(R.id.eight);
            nineButton = (Button) view.findViewById(R.id.nine);
            zeroButton = (Button) view.findViewById(R.id.zero);
            callButton = (ImageButton) view.findViewById(R.id.callButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupListeners() {
        // Read before any button can be pressed, so placeCall always sees a loaded configuration
        // reference.
        configuration = RecordStore.getInstance(getContext()).findConfiguration(null);
        oneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Every digit button goes through appendDigit, which keeps the cursor at the end.
                appendDigit("1");
            }
        });
        twoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("2");
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("3");
            }
        });
        fourButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("4");
            }
        });
        fiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("5");
            }
        });
        sixButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("6");
            }
        });
        sevenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("7");
            }
        });
        eightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("8");
            }
        });
        nineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("9");
            }
        });
        zeroButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                appendDigit("0");
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String str = numberInput.getText().toString();
                int length = str.length();

                // Nothing to delete on empty input.
                if (length == 0) {
                    return;
                } else {
                    // Drops the last character and moves the cursor to the end. For example,
                    // "98765" becomes "9876" with the cursor at 4.
                    String result = str.substring(0, length - 1);
                    numberInput.setText("" + result);
                    numberInput.setSelection(result.length());
                }
            }
        });
        clearButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                numberInput.setText("");
                // Returning false leaves the long press unconsumed, so the ordinary click may
                // follow. On the now-empty text, that click returns at once.
                return false;
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Trimmed so stray spaces do not count toward the 10-character minimum.
                String number = numberInput.getText().toString().trim();
                placeCall(number);
            }
        });
    }

    /**
     * Needs a number that passes hasValue and has at least 10 characters. With both login statuses
     * at 0, the call is placed directly and nothing is recorded. With any other pair where neither
     * status is 1, nothing happens. Otherwise the number is buffered as a Manual Dial contact and
     * dialled.
     */
    private void placeCall(String number) {
        try {
            // Worked cases: "98765" has 5 characters and only gets the toast. A 10-digit number
            // with login 1 and audit 0 skips this block and is buffered.
            if (!MyUtilities.hasValue(number) || number.length() < 10 ||
                    (configuration.getLoginStatus() != 1 && configuration.getAuditLoginStatus() != 1)) {
                if (!MyUtilities.hasValue(number) || number.length() < 10) {
                    MyUtilities.showToast(getContext(), "Please enter 10 digit number.");
                    return;
                }
                if (configuration.getLoginStatus() == 0 && configuration.getAuditLoginStatus() == 0) {
                    // Direct dial: the number is called without creating any contact record.
                    MyUtilities.showToast(getContext(), "You are not Logged-In,So call was not recording.");
                    numberInput.setText("");
                    String uri = "tel:" + number;
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(uri));
                    // Without CALL_PHONE permission, the method returns after clearing the input,
                    // so no call starts.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    getActivity().startActivity(intent);
                }
                // Status pairs such as 2 and 0 also end here, without a call.
                return;
            }
            Context applicationContext = getContext();

            ContactsT lookupsT = new ContactsT();
            lookupsT.setMobileNumber(number);

            // One timestamp string serves as both the agent report id and the contact unique id.
            String tmp = "" + System.currentTimeMillis();

            lookupsT.setAgentReportId(tmp);
            lookupsT.setContactUniqueId(tmp);
            lookupsT.setDialerUniqueId(CustomUtils.getDayUniqueNum());

            // Manual dials always carry plan "3", pattern "1", calling type 0, priority 9 and call
            // type 9.
            lookupsT.setPlanId("3");
            lookupsT.setCcPattern("1");

            lookupsT.setUserId(Singleton.getInstance(applicationContext).getUserId());
            lookupsT.setTimeStamp(CustomUtils.getCurrentDateAndTime());
            lookupsT.setOwnerId(Singleton.getInstance(applicationContext).getOwnerId());
            lookupsT.setOwnerName(Singleton.getInstance(applicationContext).getOwnerName());
            lookupsT.setCallingType(0);
            lookupsT.setProjectId(Singleton.getInstance(applicationContext).getProjectId());
            lookupsT.setSid(configuration.getSid());
            lookupsT.setCallPriority(9);
            lookupsT.setCallType(9);
            lookupsT.setFid(configuration.getFid());
            lookupsT.setdName("Manual Dial");
            lookupsT.setCallSource("Manual Dial");

            // The input is cleared before the record is saved and dialed.
            numberInput.setText("");



            // sqlEscapeString quotes the number inside the selection. When the first save (flag
            // false) reports 0 or fewer rows, a second save with flag true and the same selection
            // follows.
            if (CallCenterDatabase.getInstance(applicationContext).save(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, lookupsT, false, "MobileNumber=" + DatabaseUtils.sqlEscapeString("" + lookupsT.getMobileNumber())) <= 0) {
                CallCenterDatabase.getInstance(applicationContext).save(ProviderContract.ContentUris2.BUFFERED_DAILER_CONTACTS, lookupsT, true, "MobileNumber=" + DatabaseUtils.sqlEscapeString("" + lookupsT.getMobileNumber()));
            }

            // Dialing gets the buffered contact, so its ids travel with the call.
            CustomUtils.dialNumber(applicationContext, lookupsT, "");
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one digit to the current text, starting from empty if reading the text throws. For
     * example, "98" plus "7" gives "987" with the cursor at 3.
     */
    private void appendDigit(String number) {
        String input = "";
        try {
            input = numberInput.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String s1 = input + number;
        numberInput.setText(s1);
        numberInput.setSelection(s1.length());
    }
}
