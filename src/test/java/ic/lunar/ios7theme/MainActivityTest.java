package ic.lunar.ios7theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void openingShowsTheInfoAndStartsTheSdk() throws Exception {
		Activity activity = Launcher.open(context);
		// The views and texts arrays are paired by index, so they must keep the same length and
		// order.
		int[] views = {R.id.textView3, R.id.textView4, R.id.textView1, R.id.textView2, R.id.textView5, R.id.textView6};
		int[] texts = {R.string.greetings, R.string.info, R.string.themeversion, R.string.supportedlaunchers, R.string.launchers, R.string.copyright};
		for (int i = 0; i < views.length; i++) {
			assertEquals(activity.getString(texts[i]), ((TextView) activity.findViewById(views[i])).getText().toString());
		}
		// This depends on the first log line under this tag.
		assertEquals("SDK started for ic.lunar.ios7theme", ShadowLog.getLogsForTag("AndroidSDKProvider").get(0).msg);
	}

	@Test
	public void everyRFieldNamesItsResource() throws Exception {
		Resources res = context.getResources();
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				// This catches an R constant whose id no longer resolves to the same type and
				// name.
				assertEquals(type.getSimpleName() + "/" + field.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
			}
		}
	}

	@Test
	public void launcherAppliesTheThemeByName() throws Exception {
		assertEquals(MainActivity.class.getName(), Launcher.findTheme(context).activityInfo.name);
		Resources res = context.getResources();
		assertTrue(res.getBoolean(R.bool.config_iconpack) && res.getBoolean(R.bool.config_apexskin));
		Map<String, Drawable> icons = Launcher.icons(res, context.getPackageName());
		// Counts distinct names only. 4 * 2 is four wallpapers plus their _small versions.
		assertEquals(3 + 21 + 4 * 2, icons.size());
		for (Drawable icon : icons.values()) {
			// A drawable with no intrinsic size reports -1, so this rejects it.
			assertTrue(icon.getIntrinsicWidth() > 0);
		}
	}
}
