/*
 * Opens the AreaPicker dialog on a plain activity with 河北 and 唐山 preset, steps the province
 * forward once and confirms. It checks that the result text follows each change and that
 * OnPickedListener receives the final province and city before the dialog closes.
 */
package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.renvozo.meipai.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

	@Test
	public void nextProvinceRefillsCitiesAndConfirmReportsNames() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Holds what onPicked reports, since the anonymous listener can only write into a final
		// array.
		final String[] picked = new String[2];
		AreaPicker.show(activity, "河北", "唐山", new OnPickedListener() {
			@Override
			public void onPicked(String province, String city) {
				picked[0] = province;
				picked[1] = city;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView result = (TextView) dialog.findViewById(R.id.tv_area_picker_result);
		assertEquals("河北 唐山", result.getText().toString());

		// The next province's cities replace the old ones, starting on the middle one of eleven.
		dialog.findViewById(R.id.ibtn_province_next).performClick();
		// Advances the main looper two seconds so the work and animation posted by the click run
		// before the result text is read.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals("山西 朔州", result.getText().toString());

		dialog.findViewById(R.id.btn_area_picker_confirm).performClick();
		assertArrayEquals(new String[] {"山西", "朔州"}, picked);
		// Confirming both reports the pick and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}
}
