package common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.norrorex.bpo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.services.ApiUrls;
import common.services.ServerDataSyncer;
import common.utils.AppTypes;
import common.utils.SharedPreferenceUtils;
import server.ReplacementServer;

/** The lead list's filter screen: sort order and stages, kept in the my_spear preferences. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    static {
        ReplacementServer.shared();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeTheDownloadedStages() {
        // as the masters download stores them: two recruitment stages and one master of another kind
        new ServerDataSyncer().onResult(app, ApiUrls.getInstance().mastersDataUrl, "{}",
                "[{\"masters\":[{\"masterId\":\"7\",\"masterName\":\"Shortlisted\",\"masterType\":\"rstage\"},"
                        + "{\"masterId\":\"8\",\"masterName\":\"Rejected\",\"masterType\":\"rstage\"},"
                        + "{\"masterId\":\"1\",\"masterName\":\"New\",\"masterType\":\"1\"}],"
                        + "\"configuration\":{\"rformId\":\"3\"},\"formLabelsArr\":[]}]", 1);
    }

    private FilterActivity open(int appId) {
        Intent intent = new Intent(app, FilterActivity.class).putExtra("appId", appId);
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    private static String pref(String key) {
        return SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).getValueByKey(key);
    }

    @Test
    public void saveStoresTheChosenSortAndStages() {
        FilterActivity activity = open(AppTypes.APP_FIELDFORCE);
        LinearLayout stages = activity.findViewById(R.id.lay_stage_options);
        assertEquals(2, stages.getChildCount());
        assertEquals("Shortlisted", ((CheckBox) stages.getChildAt(0)).getText().toString());

        ((RadioButton) activity.findViewById(R.id.desc_radio_btn)).setChecked(true);
        ((CheckBox) stages.getChildAt(0)).setChecked(true);
        ((CheckBox) stages.getChildAt(1)).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        assertEquals("2", pref("filter_SCREENING_id"));
        assertEquals("7,8", pref("filter_SCREENING_sid"));
        assertEquals("mDate DESC LIMIT ", pref("filter_data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopeningShowsTheSavedFilterAndOtherAppsSaveNothing() {
        FilterActivity first = open(AppTypes.APP_FIELDFORCE);
        ((RadioButton) first.findViewById(R.id.new_old_btn)).setChecked(true);
        ((CheckBox) ((LinearLayout) first.findViewById(R.id.lay_stage_options)).getChildAt(1)).setChecked(true);
        shadowOf(first).clickMenuItem(R.id.menu_save);
        assertEquals("lastFollowUpDate DESC LIMIT ", pref("filter_data"));

        FilterActivity again = open(AppTypes.APP_FIELDFORCE);
        LinearLayout stages = again.findViewById(R.id.lay_stage_options);
        assertTrue(((RadioButton) again.findViewById(R.id.new_old_btn)).isChecked());
        assertFalse(((CheckBox) stages.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) stages.getChildAt(1)).isChecked());

        FilterActivity other = open(AppTypes.APP_SCREENING);
        assertEquals(0, ((LinearLayout) other.findViewById(R.id.lay_stage_options)).getChildCount());
        ((RadioButton) other.findViewById(R.id.asc_radio_btn)).setChecked(true);
        shadowOf(other).clickMenuItem(R.id.menu_save);
        assertEquals("4", pref("filter_SCREENING_id"));
        assertEquals("8", pref("filter_SCREENING_sid"));
        assertFalse(other.isFinishing());
    }
}
