package ic.lunar.ios7theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for a phone's home-screen launcher, which is not available here: it opens the app
 * from its launcher entry, then applies it as theme and icon pack, reading its resources by name,
 * and prints what it got. Start it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/**
	 * getLaunchIntentForPackage returns null when the package has no launcher entry, so this fails
	 * with a NullPointerException rather than a clear message.
	 */
	static Activity open(Context context) throws Exception {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches the window so the decor view gets a size; with a zero width or
		// height, createBitmap in run() throws.
		return Robolectric.buildActivity(activity, intent).setup().visible().get();
	}

	static ResolveInfo findTheme(Context context) {
		// Only the first activity answering the theme action is used; if none declares it, get(0)
		// throws.
		return context.getPackageManager().queryIntentActivities(new Intent("com.anddoes.launcher.THEME"), 0).get(0);
	}

	/** Every icon the theme names (appfilter, icon_pack, wallpapers and their _small), loaded by name. */
	static Map<String, Drawable> icons(Resources res, String pkg) throws Exception {
		// A LinkedHashMap prints in first-seen order, and a name found twice is kept once, so the
		// size counts distinct names.
		Map<String, Drawable> icons = new LinkedHashMap<>();
		// A missing resource makes getIdentifier return 0, and getXml(0) then throws
		// Resources.NotFoundException.
		XmlResourceParser xml = res.getXml(res.getIdentifier("appfilter", "xml", pkg));
		for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
			if (event != XmlResourceParser.START_TAG) continue;
			for (String attribute : new String[] {"drawable", "img1", "img2"}) {
				String name = xml.getAttributeValue(null, attribute);
				// Every start tag is checked for all three attributes, not only item tags.
				if (name != null) icons.put(name, load(res, pkg, name));
			}
			// Only item tags are printed as component-to-drawable mappings.
			if (xml.getName().equals("item")) System.out.println(xml.getAttributeValue(null, "component") + " -> " + xml.getAttributeValue(null, "drawable"));
		}
		for (String name : res.getStringArray(res.getIdentifier("icon_pack", "array", pkg))) icons.put(name, load(res, pkg, name));
		for (String name : res.getStringArray(res.getIdentifier("wallpapers", "array", pkg))) {
			icons.put(name, load(res, pkg, name));
			// Each wallpaper needs a matching _small drawable, or getDrawable throws here.
			icons.put(name + "_small", load(res, pkg, name + "_small"));
		}
		return icons;
	}

	static Drawable load(Resources res, String pkg, String name) {
		return res.getDrawable(res.getIdentifier(name, "drawable", pkg), null);
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		View screen = open(context).getWindow().getDecorView();
		// Same order as the views array in MainActivityTest.
		for (int id : new int[] {R.id.textView3, R.id.textView4, R.id.textView1, R.id.textView2, R.id.textView5, R.id.textView6}) {
			System.out.println(((TextView) screen.findViewById(id)).getText());
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/mainui.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		ResolveInfo theme = findTheme(context);
		String pkg = theme.activityInfo.packageName;
		// Resources are read through the theme's package, the way a launcher would.
		Resources res = context.getPackageManager().getResourcesForApplication(pkg);
		System.out.println("theme: " + theme.activityInfo.name);
		for (String name : new String[] {"config_iconpack", "config_apexskin"}) {
			System.out.println(name + " = " + res.getBoolean(res.getIdentifier(name, "bool", pkg)));
		}
		for (String name : new String[] {"theme_title", "theme_description", "developer_name", "developer_link", "default_wallpaper"}) {
			System.out.println(name + " = " + res.getString(res.getIdentifier(name, "string", pkg)));
		}
		for (String name : new String[] {"homescreen_icon_text_color", "drawer_background_color", "bubble_text_color"}) {
			// %08X shows the signed ARGB int as 8 unsigned hex digits, for example -1 gives
			// #FFFFFFFF.
			System.out.printf("%s = #%08X%n", name, res.getColor(res.getIdentifier(name, "color", pkg), null));
		}
		for (Map.Entry<String, Drawable> icon : icons(res, pkg).entrySet()) {
			System.out.println(icon.getKey() + ": " + icon.getValue().getIntrinsicWidth() + "x" + icon.getValue().getIntrinsicHeight());
		}
	}
}
