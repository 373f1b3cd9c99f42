package common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.norrorex.bpo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help-video grid of the dashboard's "Help Videos" tile. */
@RunWith(RobolectricTestRunner.class)
public class ProcessVideosActivityTest {

    @Test
    public void tappingATileOpensThePlayerOnThatVideo() {
        ProcessVideosActivity activity = Robolectric.buildActivity(ProcessVideosActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.video_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getAdapter().getItemCount());

        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(3);
        assertEquals("Job & Salary Details", ((TextView) tile.itemView.findViewById(R.id.txt_title)).getText().toString());
        tile.itemView.findViewById(R.id.ll_parent_view).performClick();

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("14", player.getStringExtra("vType"));

        CommonVideoActivity playing = Robolectric.buildActivity(CommonVideoActivity.class, player).setup().get();
        assertEquals("Job & Salary Details", ((Toolbar) playing.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
